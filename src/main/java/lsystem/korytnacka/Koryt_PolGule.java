/*
 * Builds hemisphere caps for the turtle's segments and draws them with OpenGL. A unit hemisphere
 * template of rings around +z is computed once. Dokonc_polGulu copies the template through a
 * matrix built from a saved turtle state (orientation, radius, position) into the drawn list. zO1
 * and zO2 snapshot the current state, zO1 with left, heading and minrot reversed. A snapshot waits
 * until the next zO call, Dokonci or Koncove_vypocty finishes it, while the overloads taking a
 * width finish it at once.
 */
package lsystem.korytnacka;

import graphics.math.mat;
import graphics.math.v;

import java.util.Vector;

public class Koryt_PolGule extends Koryt
{

  //----------------------------------------
  public Koryt_PolGule()
  //----------------------------------------
  {
    super();
    vypoc_polGula.del_x = 0;
    vypoc_polGula.pocet_pasov = 0;
    // With 16 divisions and 4 bands, the template gets del_x = 17 points per ring and 4*17+1 = 69
    // points, with the pole at index 68. The template itself is also placed in polGule, where
    // Reset removes it.
    Vypocitaj_body_na_polGuli( 16, 4);
    polGule.add( vypoc_polGula);
  }

  //----------------------------------------
  public void Vypocitaj_body_na_polGuli(int delenie_uhla, int pocet_pasov)
  //----------------------------------------
  {
    int x, z;
    int i;
    v a = new v();
    v b = new v();


    // Unchanged parameters keep the existing arrays.
    if( (vypoc_polGula.del_x == delenie_uhla+1) && (vypoc_polGula.pocet_pasov == pocet_pasov))
      return;


    vypoc_polGula.del_x = delenie_uhla+1;
    vypoc_polGula.pocet_pasov = pocet_pasov;
    final int count_points = (vypoc_polGula.pocet_pasov*vypoc_polGula.del_x)+1;
    vypoc_polGula.v = new z_vnt[count_points];
    for(z=0;z<count_points;z++)
      vypoc_polGula.v[z] = new z_vnt();

    i = vypoc_polGula.del_x*vypoc_polGula.pocet_pasov;
    vypoc_polGula.v[i].ve = new v( 0,0,1);
    vypoc_polGula.v[i].n  = new v( 0,0,1);

    for(z=0; z<vypoc_polGula.pocet_pasov; z++)
    {
      a.set(1,0,0);
      // Ring z is turned by 90*z/pocet_pasov degrees about Y, so with 4 bands the rings sit at 0,
      // 22.5, 45 and 67.5 degrees, and the pole at index 68 closes the cap.
      a.RotY( -90.0f*(float)z/(float)vypoc_polGula.pocet_pasov);
      for(x=0; x<vypoc_polGula.del_x; x++){
        b.set(a);
        // Dividing by del_x-1 makes the last point of each ring land on the first (x = 16 gives
        // -360 degrees), duplicating the seam. Points lie on the unit sphere, so each normal
        // equals its position.
        b.RotZ(-360*(float)x/(float)(vypoc_polGula.del_x-1));
        i = z*vypoc_polGula.del_x+x;
        vypoc_polGula.v[i].ve = new v(b);
        vypoc_polGula.v[i].n  = new v(b);
      }
    }

    vypoc_polGula.mat = null;

  }//Vypocitaj_body_na_polGuli

  private Vector polGule = new Vector();
  boolean nedokoncena_polGula = false;
  //----------------------------------------
  Kstav stav_polGula;
  //----------------------------------------
  z_PolGula vypoc_polGula = new z_PolGula();
  //----------------------------------------

  //------------------------------------------------
  public void Kresli( boolean Outline, boolean Shading)
  //------------------------------------------------
  {

    super.Kresli(Outline, Shading);

    int e;
    int i;
    int pas;
    int j;
    int k;

    for(i=0;i<polGule.size();i++){
      gl.glMaterial( ((z_PolGula)polGule.get(i)).mat);
      gl.material.diffuse = ((z_PolGula)polGule.get(i)).colorDiffuse;
      e = ((z_PolGula)polGule.get(i)).pocet_pasov-1;
      // Each strip joins ring pas to ring pas+1 by alternating their points; pocet_pasov-1 strips
      // cover the rings, and the fan below closes the top.
      for(pas=0; pas < e; pas++){
        gl.glBegin(gl.GL_TRIANGLE_STRIP);
        k = (pas+1)*((z_PolGula)polGule.get(i)).del_x;
        for(j=pas*((z_PolGula)polGule.get(i)).del_x;j<k;j++)
        {
          gl.glNormal3fv(((z_PolGula)polGule.get(i)).v[j].n);
          gl.glVertex3fv( ((z_PolGula)polGule.get(i)).v[j].ve);
          {
            int jj=j+((z_PolGula)polGule.get(i)).del_x;
            gl.glNormal3fv(((z_PolGula)polGule.get(i)).v[jj].n);
            gl.glVertex3fv( ((z_PolGula)polGule.get(i)).v[jj].ve);
          }
        }
        gl.glEnd();
      }
      gl.glBegin(gl.GL_TRIANGLE_FAN);
      j = ((z_PolGula)polGule.get(i)).del_x*((z_PolGula)polGule.get(i)).pocet_pasov;
      gl.glNormal3fv(((z_PolGula)polGule.get(i)).v[j].n);
      gl.glVertex3fv( ((z_PolGula)polGule.get(i)).v[j].ve);
      e = (((z_PolGula)polGule.get(i)).pocet_pasov-1)*((z_PolGula)polGule.get(i)).del_x;
      // The fan centre is the pole. Indices then run from the pole down to the first point of the
      // last ring, so with 4 bands and del_x 17 it emits 68, then 68 down to 51; the repeated pole
      // gives one empty triangle.
      for(j=((z_PolGula)polGule.get(i)).del_x*((z_PolGula)polGule.get(i)).pocet_pasov; j>=e; j--){
        gl.glNormal3fv(((z_PolGula)polGule.get(i)).v[j].n);
        gl.glVertex3fv( ((z_PolGula)polGule.get(i)).v[j].ve);
      }
      gl.glEnd();
    }

  }// Kresli

  //----------------------------------------
  public void Reset()
  //----------------------------------------
  {
    super.Reset();
	polGule.clear();
  }

  //----------------------------------------
  void Dokonc_polGulu( float hrubka)
  //----------------------------------------
  {
    z_PolGula G = new z_PolGula();
    mat vt = new mat();
    mat nt = new mat();

    // The transposed l,u,h matrix turns template directions into the saved frame. Normals use it
    // alone, while points also get the radius scale and the saved position.
    nt.MakeMatrix( stav_polGula.l, stav_polGula.u, stav_polGula.h);
    nt = mat.Transpose(nt);

    vt.set( nt);

    // Only with prisposob_sirku does the radius come from the caller, which usually passes a value
    // from the state at finishing time; otherwise the snapshot's radius is used.
    if(prisposob_sirku)
      vt.Scale( hrubka, hrubka, hrubka);
    else
      vt.Scale( stav_polGula.hrubka, stav_polGula.hrubka, stav_polGula.hrubka);

    vt.m14 = stav_polGula.p.x;
    vt.m24 = stav_polGula.p.y;
    vt.m34 = stav_polGula.p.z;

    G.del_x = vypoc_polGula.del_x;
    G.pocet_pasov = vypoc_polGula.pocet_pasov;
    G.mat = stav_polGula.mat;
    G.colorDiffuse = stav_polGula.color;


    final int count_points = (G.pocet_pasov*G.del_x)+1;
    G.v = new z_vnt[count_points];
    for(int i=0; i<count_points;i++)
    {
      G.v[i] = new z_vnt();
      G.v[i].n  = nt.mul(vypoc_polGula.v[i].n);
      G.v[i].ve  = vt.mul( vypoc_polGula.v[i].ve );
    }

    polGule.add( G);

    nedokoncena_polGula = false;

  }//Dokonc_polGulu

  //----------------------------------------
  public void Koncove_vypocty()
  //----------------------------------------
  {
    super.Koncove_vypocty();
    if(nedokoncena_polGula)
    {
      Dokonc_polGulu( 0.5f*stav.hrubka*stav.dlzka);
    }
  }

  //----------------------------------------
  public void Dokonci()
  //----------------------------------------
  {
    super.Dokonci();
    if(nedokoncena_polGula)
    {
      Dokonc_polGulu( 0.5f*stav.hrubka*stav.dlzka);
    }
  }//Dokonci

  //----------------------------------------
  public void zO1()
  //----------------------------------------
  {
    if(nedokoncena_polGula)
    {
      Dokonc_polGulu( 0.5f*stav.hrubka*stav.dlzka);
    }
    stav_polGula = new Kstav(stav);
    // The stored radius is half the width times dlzka, e.g. 0.5*0.3*1 = 0.15 with default state.
    stav_polGula.hrubka = 0.5f*stav.hrubka*stav.dlzka;
    stav_polGula.l.neg();
    stav_polGula.h.neg();
    stav_polGula.minrot.neg();
    nedokoncena_polGula = true;
  }

  //----------------------------------------
  public void zO1( float hrubka)
  //----------------------------------------
  {
    if(nedokoncena_polGula)
    {
      Dokonc_polGulu( 0.5f*stav.hrubka*stav.dlzka);
    }
    stav_polGula = new Kstav(stav);
    stav_polGula.l.neg();
    stav_polGula.h.neg();
    stav_polGula.minrot.neg();
    stav_polGula.hrubka = 0.5f*hrubka*stav.dlzka;
    Dokonc_polGulu( stav_polGula.hrubka);
  }//zO1

  //----------------------------------------
  public void zO2()
  //----------------------------------------
  {
    if(nedokoncena_polGula)
    {
      Dokonc_polGulu( 0.5f*stav.hrubka*stav.dlzka);
    }
    stav_polGula = new Kstav(stav);
    stav_polGula.hrubka = 0.5f*stav.hrubka*stav.dlzka;
    nedokoncena_polGula = true;
  }

  //----------------------------------------
  public void zO2( float hrubka)
  //----------------------------------------
  {
    if(nedokoncena_polGula)
    {
      Dokonc_polGulu( 0.5f*stav.hrubka*stav.dlzka);
    }
    stav_polGula = new Kstav(stav);
    stav_polGula.hrubka = 0.5f*hrubka*stav.dlzka;
    Dokonc_polGulu( stav_polGula.hrubka);
  }//zO2
}
