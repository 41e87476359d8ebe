package lsystem.korytnacka;

import graphics.math.mat;
import graphics.math.v;

import java.util.Vector;

public class Koryt_Gule extends Koryt_PolGule 
{
	private Vector gule = new Vector();
	boolean nedokoncena_gula=false;
	Kstav stav_gula;
	z_gula vypoc_gula=new z_gula();		// vypocitana jednotkova gula

	public Koryt_Gule() 
	{
		// Zero values make the cache check fail, so the first computation always runs.
		vypoc_gula.del_x=0;
		vypoc_gula.pocet_pasov=0;
		// 24 divisions and 11 bands give 25 points per band and 11*25+2 = 277 points.
		Vypocitaj_body_na_guli(24,11);
	}

	// vypocitaj body gule pre dane delenie uhla a pocet pasov
	// gula ma polomer 1.0 a nie je v ziadnej matici
	public void Vypocitaj_body_na_guli(int delenie_uhla, int pocet_pasov)
	{
		v a = new v();
		v b = new v();

		if ( (this.vypoc_gula.del_x==(delenie_uhla+1)) && (this.vypoc_gula.pocet_pasov==pocet_pasov)) 
		  return;

		// The extra point repeats 0 degrees at 360 so the seam of each band closes.
		vypoc_gula.del_x = delenie_uhla + 1;	// pocet bodov v jednom pase
		vypoc_gula.pocet_pasov=pocet_pasov;

		int count_points = (pocet_pasov*(delenie_uhla+1)) +2;
		vypoc_gula.v = new z_vnt[count_points];
		int i;
		for(int z=0;z<count_points;z++) vypoc_gula.v[z] = new z_vnt();

		// Index 0 is the south pole and the last index is the north pole. Band z occupies indices
		// z*del_x+1 to (z+1)*del_x.
		vypoc_gula.v[0].ve = new v(0,0,-1);
		vypoc_gula.v[0].n = new v(0,0,-1);

		i = ((delenie_uhla+1)*pocet_pasov)+1;
		vypoc_gula.v[i].ve = new v(0,0,1);
		vypoc_gula.v[i].n = new v(0,0,1);

		for(int z = 0; z<pocet_pasov;z++)	// vo vysku
		{		
			a.set(0,0,-1);
			// Bands sit at even latitude steps excluding the poles; with 11 bands that is every
			// 180/12 = 15 degrees.
			a.RotY(-180.0f * (z+1) / (pocet_pasov+1));
			
			for(int x = 0; x < vypoc_gula.del_x ; x++)	// body v pase
			{
			  b.set(a);
			  b.RotZ(-360.0f*x/(vypoc_gula.del_x-1));
			  
			  i=z*vypoc_gula.del_x+x+1;

			  // On a unit sphere the normal equals the position.
			  vypoc_gula.v[i].ve = new v( b );
			  vypoc_gula.v[i].n = new v ( b );
			}
		} 

		vypoc_gula.mat = null;
		// gula je vypocitana a nie je v ziadnej matici
	}	// end public void Vypocitaj_body_na_guli(int delenie_uhla, int pocet_pasov) 

z_gula gule(int i) {return (z_gula)gule.get(i);}

public void Reset()
{
 super.Reset();
 gule.clear();
}

public void Kresli(boolean color, boolean light) 
{	
 super.Kresli(color, light);

 for(int i=0;i<gule.size();i++)
  {
	gl.glMaterial(((z_gula)gule.get(i)).mat);
	//   ************* spodny vrchol a prvy pas
	int end = ((z_gula)(gule.get(i))).del_x+1;

	gl.material.diffuse = ((z_gula)(gule.get(i))).colorDiffuse;

	gl.glBegin(gl.GL_TRIANGLE_FAN);
	for(int j=0; j< end; j++) 
	{
	   gl.glNormal3fv(((z_gula)(gule.get(i))).v[j].n);
	   gl.glVertex3fv(((z_gula)(gule.get(i))).v[j].ve);
	}
	gl.glEnd();

	//   ************* pasy
	end = ((z_gula)(gule.get(i))).pocet_pasov-1;
	// Each point of band pas is paired with the same point of band pas+1, giving pocet_pasov-1
	// strips.
	for(int pas=0; pas < end; pas++)
	{
	  gl.glBegin(gl.GL_TRIANGLE_STRIP);

	  int endj = ((pas+1)* ((z_gula)(gule.get(i))).del_x)+1;
	  for(int j = (pas * ((z_gula)(gule.get(i))).del_x)+1, jj; j < endj; j++) 
	  {
		jj = j + ((z_gula)(gule.get(i))).del_x;

		gl.glNormal3fv(((z_gula)(gule.get(i))).v[j].n );
		gl.glVertex3fv(((z_gula)(gule.get(i))).v[j].ve);
		gl.glNormal3fv(((z_gula)(gule.get(i))).v[jj].n );
		gl.glVertex3fv(((z_gula)(gule.get(i))).v[jj].ve);
	  }

	  gl.glEnd();
	}

	//   ************* horny vrchol a posledny pas
	end = (( ((z_gula)(gule.get(i))).pocet_pasov-1 )*(((z_gula)(gule.get(i))).del_x))+1;
	int j =   (((z_gula)(gule.get(i))).del_x * ((z_gula)(gule.get(i))).pocet_pasov)+1;
	gl.glBegin(gl.GL_TRIANGLE_FAN);
	gl.glNormal3fv(((z_gula)(gule.get(i))).v[j].n );
	gl.glVertex3fv(((z_gula)(gule.get(i))).v[ j].ve);
	for(j = (((z_gula)(gule.get(i))).del_x *  ((z_gula)(gule.get(i))).pocet_pasov)+1 ; j >= end; j--) 
	{
	   gl.glNormal3fv(((z_gula)(gule.get(i))).v[j].n );
	   gl.glVertex3fv(((z_gula)(gule.get(i))).v[j].ve);
	}
	gl.glEnd();
  }
}// end public void Kresli(boolean color, boolean light)

// transformuj vypocitanu jednotkovu gulu podla stav_gula a pridaj ju do zoznamu gul
private void Dokonc_gulu(float hrubka) 
{
	z_gula a = new z_gula();
	mat vt = new mat();
	mat nt = new mat();		// matica rotacie pre normaly

	// nt is the rotation alone, used for normals. vt adds the scale and the translation to
	// stav_gula.p.
	nt.MakeMatrix(stav_gula.l, stav_gula.u, stav_gula.h);
	nt = mat.Transpose(nt);
	vt.set(nt);

	// With prisposob_sirku the radius is the argument. For a deferred sphere, that argument comes
	// from the state at finishing time, not from when zO was called.
	if (prisposob_sirku) vt.Scale(hrubka, hrubka, hrubka);
	else vt.Scale(stav_gula.hrubka, stav_gula.hrubka, stav_gula.hrubka);

	vt.m14= stav_gula.p.x;
	vt.m24= stav_gula.p.y;
	vt.m34= stav_gula.p.z;

	a.del_x = vypoc_gula.del_x;
	a.pocet_pasov = vypoc_gula.pocet_pasov;
	a.mat = stav_gula.mat;
	a.colorDiffuse = stav_gula.color;

	int count_points = (a.pocet_pasov*a.del_x)+2;
	a.v = new z_vnt[count_points];
	for(int i=0;i<count_points;i++) 
	{
		a.v[i] = new z_vnt();
		a.v[i].n = nt.mul(vypoc_gula.v[i].n);
		a.v[i].ve = vt.mul(vypoc_gula.v[i].ve);
	}
	gule.add(a);
	nedokoncena_gula=false;
}

public void Koncove_vypocty()
{
	super.Koncove_vypocty();
	// This finishes a pending sphere. Dokonc_gulu clears the flag, so a later Dokonci does not add
	// it again.
	if (nedokoncena_gula) Dokonc_gulu(0.5f*stav.hrubka*stav.dlzka);
}

public void Dokonci()
{
	super.Dokonci();
	if (nedokoncena_gula) Dokonc_gulu(0.5f*stav.hrubka*stav.dlzka);
}

public void zO()	// gula sa dokonci az pri dalsom prikaze alebo na konci
{
	// At most one sphere is pending, because any earlier one is finished before a new state is
	// captured.
	if (nedokoncena_gula) Dokonc_gulu(0.5f*stav.hrubka*stav.dlzka);
	stav_gula = new Kstav(stav);
	stav_gula.hrubka = 0.5f*stav.hrubka*stav.dlzka;
	nedokoncena_gula=true;
}

public void zO(float hrubka)	// gula so zadanou hrubkou sa dokonci hned
{
	if (nedokoncena_gula) Dokonc_gulu(0.5f*stav.hrubka*stav.dlzka);
	stav_gula = new Kstav(stav);
	// The radius is half the thickness times the step length, e.g. hrubka 2 and dlzka 1 give 1.
	stav_gula.hrubka = 0.5f*hrubka*stav.dlzka;
	Dokonc_gulu(stav_gula.hrubka);
}
}
