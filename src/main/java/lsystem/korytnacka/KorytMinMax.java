package lsystem.korytnacka;

import graphics.math.v;

// KorytMinMax: je to Koryt, ktore pocita MIN a MAX bounding-box-u pre kreslenu L-system scenu

public class KorytMinMax extends Koryt 
{
	public v min = new v();
	public v max = new v();

	public void Reset()
	{	
		super.Reset();
		min.clear();
		max.clear();		
	}
	
	/**
	 * Only positions reached by moves are compared. The box also includes whatever min and max
	 * hold after Reset.
	 */
	void porovnaj()	// porovnaj momentalnu polohu s MIN a MAX
	{
	   if (stav.p.x > max.x) max.x = stav.p.x;
	   if (stav.p.y > max.y) max.y = stav.p.y;
	   if (stav.p.z > max.z) max.z = stav.p.z;

	   if (stav.p.x < min.x) min.x=  stav.p.x;
	   if (stav.p.y < min.y) min.y=  stav.p.y;
	   if (stav.p.z < min.z) min.z=  stav.p.z;
	}

	/**
	 * The base F(), f(), G() and g() call these overloads by dynamic dispatch, so moves without an
	 * argument are tracked too.
	 */
	public void F(float dlzka) 		
	{
		super.F(dlzka);
		porovnaj();
	}

	public void F(float dlzka, float hrubka) 		
	{
		super.F(dlzka, hrubka);
		porovnaj();
	}

	public void f(float dlzka) 		
	{
	    super.f(dlzka);
		porovnaj();
	}

		public void G(float dlzka) 		
		{
		    super.G(dlzka);
			porovnaj();
		}

		public void g(float dlzka) 		
		{
		    super.g(dlzka);
			porovnaj();
		}
	}	// end public class KorytMinMax extends Koryt
