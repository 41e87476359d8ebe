/*
 * Turns turtle moves into cylinders swept along a profile and draws them as triangle strips. F and
 * G start a cylinder by placing stav.kontura as a bottom ring at the current position, then move.
 * The top ring is placed at the end position when the cylinder is finished by the next F, f, G or
 * g, a bracket close, Dokonci or Koncove_vypocty. Only one cylinder is pending at a time, tracked
 * by nedokonceny_valec, akt_valec and the start-state copy akt_valec_stav.
 */
package lsystem.korytnacka;

import graphics.math.mat;
import graphics.math.v;

import java.util.Vector;

public class Koryt_Valce extends Koryt_Listy
{
  //--------------------------------------------------
  private Vector valce = new Vector();
  //--------------------------------------------------
  z_valec akt_valec;
  //--------------------------------------------------
  Kstav  akt_valec_stav;
  //--------------------------------------------------
  boolean nedokonceny_valec = false;

  public void Reset()
  {
    // Finishing before the base reset clears the pending flag, so a cylinder begun before the
    // reset is not closed against the new state.
    Dokonci();
    super.Reset();
	valce.clear();
  }

  z_valec valce( int n)
  {
    return (z_valec)valce.get(n);
  }

  //------------------------------------------------
  public void Kresli( boolean Outline, boolean Shading)
  //------------------------------------------------
  {
    super.Kresli(Outline, Shading);
    for(int i=0; i<valce.size(); i++)
    {
      gl.glMaterial(valce(i).mat);
      gl.material.diffuse = valce(i).colorDiffuse;
      gl.glBegin(gl.GL_TRIANGLE_STRIP);
      try{
        // Each strip alternates bottom and top points; glEnd still runs if emitting a vertex
        // throws.
        for(int k=0; k<((z_valec)valce.get(i)).poc_bodov; k++)
        {
          { gl.glNormal3fv(((z_valec)valce.get(i)).dolna[k].n);
            gl.glVertex3fv((((z_valec)valce.get(i))).dolna[k].ve);}
          { gl.glNormal3fv((((z_valec)valce.get(i))).horna[k].n);
            gl.glVertex3fv((((z_valec)valce.get(i))).horna[k].ve);}
        }
      }catch(Exception ee){}
      gl.glEnd();
    }
  }

  public void Koncove_vypocty()
  {
    if( this.nedokonceny_valec == true)
      this.KoniecValca( 0.5f*stav.hrubka*stav.dlzka);
    super.Koncove_vypocty();
  }//Koncove_vypocty

  public void Dokonci()
  {
    super.Dokonci();
    if( this.nedokonceny_valec == true)
      this.KoniecValca();
  }

  public void F(float d)
  {
    // super.Dokonci skips this class's Dokonci, so the pending cylinder is closed here with this
    // move's width before a new one starts at the current position.
    super.Dokonci();
    if( this.nedokonceny_valec == true)
      this.KoniecValca( 0.5f*stav.hrubka*stav.dlzka);
    this.ZaciatokValca( 0.5f*stav.hrubka*stav.dlzka);
    super.F(d);
  }

  public void F(float d, float hrubka)
  {
    super.Dokonci();
    if( this.nedokonceny_valec == true)
      this.KoniecValca( 0.5f*hrubka*stav.dlzka);
    this.ZaciatokValca( 0.5f*hrubka*stav.dlzka);
    super.F(d, hrubka);
  }

  public void f(float d)
  {
    // f and g move without drawing: any pending cylinder is finished first and none is started,
    // whereas G starts one like F.
    this.Dokonci();
    super.f(d);
  }

  public void G(float d)
  {
    this.Dokonci();
    this.ZaciatokValca( 0.5f*stav.hrubka*stav.dlzka);
    super.G(d);
  }

  public void g(float d)
  {
    this.Dokonci();
    super.g(d);
  }

  public void zat_hran_zat()
  {
    this.Dokonci();
    super.zat_hran_zat();
  }

  //------------------------------------------------
  public void ZaciatokValca()
  //------------------------------------------------
  {
    this.ZaciatokValca( 0.5f*stav.hrubka*stav.dlzka);
  }

  //------------------------------------------------
  public void ZaciatokValca( float hrubka)
  //------------------------------------------------
  {
    mat nt;
    mat vt;


      vt = new mat();
      nt = new mat();

      akt_valec = new z_valec();


      // With twist_of_cylinders, the ring frame follows the turtle's roll through -l and u;
      // otherwise it is built from minrot and minrot x h, so rolling the turtle does not turn the
      // profile.
      if(twist_of_cylinders)
        nt.MakeMatrix( v.neg(stav.l), stav.u, stav.h);
      else
        nt.MakeMatrix( stav.minrot, v.CROSS(stav.minrot, stav.h), stav.h);

      nt = mat.Transpose(nt);


      vt.set(nt);

      // Widths below 0.0001 are raised to it so the scaled ring never collapses to a point.
      if(hrubka < 0.0001f) hrubka = 0.0001f;
      vt.Scale( hrubka, hrubka, hrubka);

      vt.m14 = stav.p.x;
      vt.m24 = stav.p.y;
      vt.m34 = stav.p.z;

      // The ring size comes from the contour, which must be set; top points are allocated now but
      // filled only by KoniecValca.
      akt_valec.poc_bodov = stav.kontura.pocet;
      akt_valec.dolna = new z_vnt[akt_valec.poc_bodov];
      akt_valec.horna = new z_vnt[akt_valec.poc_bodov];

      for(int i=0; i<akt_valec.poc_bodov; i++)
      {
        akt_valec.dolna[i] = new z_vnt();
        akt_valec.horna[i] = new z_vnt();

        akt_valec.dolna[i].ve = mat.mul( vt, stav.kontura.v[i].ve);
        akt_valec.dolna[i].n = mat.mul( nt, stav.kontura.v[i].n);
      }

      akt_valec.mat = stav.mat;
      akt_valec.colorDiffuse = stav.color;
      akt_valec_stav = new Kstav(stav);
      akt_valec_stav.hrubka = hrubka;
      nedokonceny_valec = true;
  }//ZaciatokValca

  //----------------------------------------
  public void KoniecValca()
  //----------------------------------------
  {
    KoniecValca( 0.5f*stav.hrubka*stav.dlzka);
  }

  //------------------------------------------------
  public void KoniecValca( float hrubka)
  //------------------------------------------------
  {
    mat vt = new mat();
    mat nt = new mat();

      // The top ring reuses the start frame, so both rings face the same way, but it takes its
      // position and profile from the current state.
      if(twist_of_cylinders)
        nt.MakeMatrix( v.neg(akt_valec_stav.l), akt_valec_stav.u, akt_valec_stav.h);
      else
        nt.MakeMatrix( akt_valec_stav.minrot, v.CROSS(akt_valec_stav.minrot, akt_valec_stav.h), akt_valec_stav.h);

      nt = mat.Transpose(nt);

      vt.set(nt);

      // Without prisposob_sirku, the top reuses the start width, so both ends match; with it, the
      // given width can taper the cylinder.
      if(prisposob_sirku)
      {
        if(hrubka < 0.0001f) hrubka = 0.0001f;
        vt.Scale( hrubka, hrubka, hrubka);
      }else
        vt.Scale( akt_valec_stav.hrubka, akt_valec_stav.hrubka, akt_valec_stav.hrubka);

      vt.m14 = stav.p.x;
      vt.m24 = stav.p.y;
      vt.m34 = stav.p.z;

      for(int i=0; i<akt_valec.poc_bodov; i++)
      {
        akt_valec.horna[i].ve = mat.mul(vt,stav.kontura.v[i].ve);
      }
      for(int i=0; i<akt_valec.poc_bodov; i++)
      {
         akt_valec.horna[i].n = mat.mul(nt,stav.kontura.v[i].n);
      }
      nedokonceny_valec = false;
      valce.add(akt_valec);

  }//KoniecValca

 //------------------------------------------------
 public void VypocitajNormaloveVektory()
 //------------------------------------------------
 {
   if(valce.size() < 1)
     return;
   int i,j;
   // Face and buffer counts come from the first cylinder, so every cylinder must have that many
   // points. A ring of n points has n-1 quads, each split into two triangles: with k = j/2, even j
   // is (bottom k, top k, bottom k+1) and odd j is (bottom k+1, top k, top k+1).
   final int faces = 2*(valce(0).poc_bodov-1);
   v[] fn = new v[faces];

   for(i=0;i<valce.size();i++)
   {
     // vypocita normaloveh vektory facov
     for(j=0;j<faces;j+=2)
     {
       fn[j] = v.MakeNormal(valce(i).dolna[j/2].ve,
                             valce(i).horna[j/2].ve,
                             valce(i).dolna[j/2+1].ve );
     }
     for(j=1;j<faces;j+=2)
     {
       fn[j] = v.MakeNormal(valce(i).dolna[j/2+1].ve,
                             valce(i).horna[j/2].ve,
                             valce(i).horna[j/2+1].ve );
     }

     //vypocita normalove vektory vrcholov
     if(valce(i).obojstranne_osvetlenie)
     {
        //zak obojstranne osvetlenie
        valce(i).dolna[0].n = fn[0];
        valce(i).dolna[valce(i).poc_bodov-1].n = v.add(fn[faces-2],fn[faces-1]);
        valce(i).dolna[valce(i).poc_bodov-1].n.mul(0.5f);
     }else{
        // On the seam, the first and last points average fn[0] with the last two faces, treating
        // the ring as closed. With two-sided lighting, the first point keeps fn[0] and the last
        // averages only the last two faces.
        valce(i).dolna[0].n = v.add( fn[0], v.add(fn[faces-1],fn[faces-2]));
        valce(i).dolna[0].n.mul(0.33333333f);
        valce(i).dolna[valce(i).poc_bodov-1].n = v.add(fn[faces-2],v.add(fn[faces-1],fn[0]));
        valce(i).dolna[valce(i).poc_bodov-1].n.mul(0.33333333f);
     }
     // An inner point averages the three triangles touching it; with 5 points, bottom 2 gets
     // (fn[2]+fn[3]+fn[4])/3.
     for(j=1;j<valce(i).poc_bodov-1;j++)
     {
	      valce(i).dolna[j].n = v.add( fn[2*j-2],
                                     v.add(fn[2*j-1],fn[2*j]));
        valce(i).dolna[j].n.mul(0.33333333f);
     }

     for(j=0;j<valce(i).poc_bodov;j++)
     {
       // Top normals are the same objects as the bottom ones, so changing one changes both.
       valce(i).horna[j].n = valce(i).dolna[j].n;
     }
   }

 }//VypocitajNormaloveVektory


 //------------------------------------------------
 public void VypocitajNormaloveVektory( z_valec t)
 //------------------------------------------------
 {
   int j;
   // This repeats the computation for one cylinder; it needs at least two points, since
   // fn[faces-2] is read.
   final int faces = 2*(t.poc_bodov-1);
   v[] fn = new v[faces];


     // vypocita normaloveh vektory facov
     for(j=0;j<faces;j+=2)
     {
       fn[j] = v.MakeNormal(t.dolna[j/2].ve,
                             t.horna[j/2].ve,
                             t.dolna[j/2+1].ve );
     }
     for(j=1;j<faces;j+=2)
     {
       fn[j] = v.MakeNormal(t.dolna[j/2+1].ve,
                             t.horna[j/2].ve,
                             t.horna[j/2+1].ve );
     }

     //vypocita normalove vektory vrcholov
     if(t.obojstranne_osvetlenie)
     {
        //zak obojstranne osvetlenie
        t.dolna[0].n = fn[0];
        t.dolna[t.poc_bodov-1].n = v.add(fn[faces-2],fn[faces-1]);
        t.dolna[t.poc_bodov-1].n.mul(0.5f);
     }else{
        t.dolna[0].n = v.add( fn[0], v.add(fn[faces-1],fn[faces-2]));
        t.dolna[0].n.mul(0.33333333f);
        t.dolna[t.poc_bodov-1].n = v.add(fn[faces-2],v.add(fn[faces-1],fn[0]));
        t.dolna[t.poc_bodov-1].n.mul(0.33333333f);
     }
     for(j=1;j<t.poc_bodov-1;j++)
     {
	      t.dolna[j].n = v.add( fn[2*j-2],
                                     v.add(fn[2*j-1],fn[2*j]));
        t.dolna[j].n.mul(0.33333333f);
     }

     for(j=0;j<t.poc_bodov;j++)
     {
       t.horna[j].n = t.dolna[j].n;
     }

 }//VypocitajNormaloveVektory


}//Koryt_Valce
