package lsystem.korytnacka;

import graphics.device.GL;
import graphics.math.col;
import graphics.math.v;

import java.util.Stack;

// Koryt: zakladny objekt korytnacky, nikdy ho netvor, ale odvodene triedy

public class Koryt 
{
	public Kstav stav;			// aktualny stav korytnacky
	public Stack s_stav;			// zasobnik stavov korytnacky
	public boolean prisposob_sirku=true;
	public boolean twist_of_cylinders=false;
	public int texture_id=0;
	public GL gl;
	
	public void Reset()
	{
	   // vyprazdni zasobnik a vynuluj stav
	   s_stav.clear();
	   stav.clear();
	}

	public void Kresli_line() 
	{
		Kresli_line(true);
	}
	public void Kresli_line(boolean color) 
	{
	}

	public void Kresli() 
	{
		Kresli(true, true);
	}
	public void Kresli(boolean color) 
	{
		Kresli(color, true);
	}
	public void Kresli(boolean color, boolean light) 
	{
	}
	
	public void Koncove_vypocty() {}		// aby sa vykonali pred Kresli
	public void Dokonci() {}		// vykona finalne vypocty

	public void F() 		// posun o jednotkovu dlzku
	{
		F(1.0f);
	}

	public void F(float dlzka)		// posun dopredu o dlzka * stav.dlzka
	{
       // The length is scaled by the current step length, e.g. F(2) with dlzka 0.9 moves 1.8 along
       // h. F, f, G and g move identically here.
       dlzka*=stav.dlzka;
	   stav.p.add( v.mul(dlzka, stav.h     )      );
	}
		
	public void F(float dlzka, float hrubka)		// posun dopredu a nastav zadanu hrubku
	{
       dlzka *= stav.dlzka;
	   stav.p.add( v.mul(dlzka, stav.h     )      ); 
	   // Thickness changes only after the move.
	   stav.hrubka = hrubka;
	}

	public void f() 
	{
		f(1.0f);
	}

	public void f(float dlzka)		// posun dopredu
	{
       dlzka*=stav.dlzka;
	   stav.p.add( v.mul(dlzka, stav.h     )      );
	}
	
	public void G() 
	{
		G(1f);
	}
	
	public void G(float dlzka)		// posun dopredu
	{
       dlzka*=stav.dlzka;
	   stav.p.add( v.mul(dlzka, stav.h     )      );
	}

	public void g() 
	{
		g(1f);
	}
	
	public void g(float dlzka)		// posun dopredu
	{
       dlzka*=stav.dlzka;
	   stav.p.add( v.mul(dlzka, stav.h     )      );
	}

	public void plus()		// rotacia okolo U o uhol
	{
		plus(stav.uhol);
	}

	public void minus()		// rotacia okolo U o -uhol
	{
		minus(stav.uhol);
	}
	
	public void xor()			// rotacia okolo L o -uhol
	{
		xor(stav.uhol);
	}

	public void and()		// rotacia okolo L o uhol
	{
		and(stav.uhol);
	}

	public void del()		// rotacia okolo H o -uhol
	{
		del(stav.uhol);
	}
	public void odel()		// rotacia okolo H o uhol
	{
		odel(stav.uhol);
	}

	public void plus(float uhol)		// rotacia okolo U o uhol
	{
		stav.l.ArbitraryRotate(uhol, stav.u   );
		stav.h.ArbitraryRotate(uhol, stav.u   );
		// minrot turns with l and h on yaw and pitch. Roll about H (del/odel) leaves it unchanged.
		stav.minrot.ArbitraryRotate(uhol, stav.u   );
	}

	public void minus(float uhol)		// rotacia okolo U o -uhol
	{
		stav.l.ArbitraryRotate(-uhol, stav.u   );
		stav.h.ArbitraryRotate(-uhol, stav.u   );
		stav.minrot.ArbitraryRotate(-uhol, stav.u   );
	}
	
	public void xor(float uhol)			// rotacia okolo L o -uhol
	{	
		stav.u.ArbitraryRotate(-uhol, stav.l   );
		stav.h.ArbitraryRotate(-uhol, stav.l   );
		stav.minrot.ArbitraryRotate(-uhol, stav.l   );
	}

	public void and(float uhol)		// rotacia okolo L o uhol
	{
		stav.u.ArbitraryRotate(uhol, stav.l   );
		stav.h.ArbitraryRotate(uhol, stav.l   );
		stav.minrot.ArbitraryRotate(uhol, stav.l   );
   }

	public void del(float uhol)		// rotacia okolo H o -uhol
	{
		// Rolling about H changes only u and l; h and minrot stay.
		stav.u.ArbitraryRotate(-uhol, stav.h);
		stav.l.ArbitraryRotate(-uhol, stav.h);
	}
	public void odel(float uhol)		// rotacia okolo H o uhol
	{
		stav.u.ArbitraryRotate(uhol, stav.h);
		stav.l.ArbitraryRotate(uhol, stav.h);
	}

	public void or()			// spatna orientacia o 180
	{
		// l, h and minrot are reversed while u is kept, turning the frame 180 degrees about U.
		stav.l.neg();
		stav.h.neg();
		stav.minrot.neg();
	}

	public void dolar()			// narovnaj korytnacku tak, aby L bolo vodorovne, zachovaj H
	{
	  // This runs only when L has a vertical component. The new L is Y × H and U is H × L, so H is
	  // kept and L lies in the horizontal plane.
	  if (Math.abs(stav.l.y)>0)
	  {
			v ve = new v(0,1,0);

			stav.l = v.CROSS(ve, stav.h);
			stav.l.Normalize();
			stav.u = v.CROSS(stav.h, stav.l);
			stav.u.Normalize();
	  }
	}
	
public void zat_hran_otv()
{
	// A copy is pushed so later changes to stav do not alter the saved state.
	s_stav.push(new Kstav(stav) );
}
public void zat_hran_zat()
{
	// A closing bracket without a matching open is ignored.
	if (s_stav.empty()) return;

	// The popped object itself becomes the current state. Its earlier copy at push time keeps it
	// independent of the state it replaced.
	stav = (Kstav)s_stav.peek();
	s_stav.pop();
}
public void zat_zloz_otv() {}
public void zat_zloz_zat() {}

	public void bodka() 
	{

	}
	
//   nastav farbu
	public void dvoj_bodka(float r, float g, float b)		
	{  
	   stav.color = col.make(r,g,b);
	}

//   nastav farbu
	public void bodko_ciarka(float r, float g, float b)	
	{
	   stav.color = col.make(r,g,b);
	}
public void ciarka(float r, float g, float b)
{
	 stav.color = col.make(r,g,b);
}
public void uvodzovka()
{
	   // These factors are not inverses: one of each scales dlzka by 0.9*1.1 = 0.99.
	   uvodzovka(0.9f);		// default
}
public void uvodzovka(float d)
{
	stav.dlzka *= d;
}
public void uvodzovka_dvojita()
{
	   uvodzovka_dvojita(1.1f);
}
public void uvodzovka_dvojita(float d)
{
	stav.dlzka *= d;
}

// zmen hrubku ciary
public void vykricnik() 
{		
	  // 10/11 is the inverse of the 1.1 factor in mriezka, so one of each restores the thickness.
	  stav.hrubka *= 10.0f / 11.0f;
}
public void vykricnik(float hrubka) 
{		
	  stav.hrubka = hrubka;
}	
public void mriezka() 
{
	  stav.hrubka *= 1.1f;
}
public void mriezka(float hrubka) 
{
	  stav.hrubka = hrubka;
}
// ******************************************************************************************************
// dalej su prikazy pre geometriu, v tejto triede prazdne

public void zc1()		// bez parametra - aktualna hrubka
{
	zc1(stav.hrubka);
}
public void zc1(float hrubka)
{
}

public void zc2()		// bez parametra - aktualna hrubka
{
	zc2(stav.hrubka);
}
public void zc2(float hrubka)
{
}

public void zO()
{
}
public void zO(float hrubka)
{
}

public void zO1()	// bez parametra - aktualna hrubka
{
	zO1(stav.hrubka);
}
public void zO1(float hrubka)
{
}

public void zO2()	// bez parametra - aktualna hrubka
{
	zO2(stav.hrubka);
}
public void zO2(float hrubka)
{
}

public void zGs()
{
}
public void zGc(){	// default n=4
	zGc(4);
}
public void zGc(int n){
}
public void zGe(){	// default n=4
	zGe(4);
}
public void zGe(int n){
}
public void zGt(float s){	// default e = 1.2
	zGt(s, 1.2f);
}
public void zGt(){	// default s = e = 1.2
	zGt(1.2f, 1.2f);
}
public void zGt(float s, float e)
{
}
public void zGr(float angle1, float length, float angle2, float length2){
}
public void zGr(){		// default flag = 0
	zGr(0);
}
public void zGr(int flag){
}

public void z_mriezka()		// default contour_id = 0
{
	z_mriezka( 0.0f ); 
}
public void z_mriezka(float contour_id)
{
}

public Koryt()
{
	  s_stav = new Stack();
	  stav = new Kstav();
}
}
