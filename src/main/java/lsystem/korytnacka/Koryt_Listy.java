/*
 * Collects polygons from turtle moves and draws them two-sided. Opening a group pushes an empty
 * polygon that carries the current material and color. Each F, f and bodka then appends the
 * turtle's new position to the polygon on top of the stack, and closing the group moves that
 * polygon into the finished list. Final computations give each polygon a normal, and Kresli draws
 * a front fan and a reversed back fan for each polygon.
 */
package lsystem.korytnacka;

import graphics.math.v;

import java.util.Stack;
import java.util.Vector;

public class Koryt_Listy extends Koryt_Gule
{

  //------------------------------------------------
  Vector listy = new Vector();
  /**
   * Open groups nest: only the top polygon receives vertices, so an outer group gains none while
   * an inner one is open.
   */
  Stack  zas_list = new Stack();
  //------------------------------------------------

  //------------------------------------------------
  public void Reset()
  //------------------------------------------------
  {
    super.Reset();
    listy.clear();
    zas_list.clear();
  }

  //------------------------------------------------
  z_list listy( int n)
  //------------------------------------------------
  {
    return (z_list)listy.get(n);
  }

  //------------------------------------------------
  public void Kresli( boolean Outline, boolean Shading)
  //------------------------------------------------
  {
    super.Kresli(Outline, Shading);
    // Culling is switched on so each side of a polygon shows only its own fan, and the previous
    // flag is put back at the end.
    boolean e = gl.cullFace;
    gl.glEnableCullFace();

    int i;
    for(i=0;i<listy.size();i++){
      // a group closed with no vertex draws nothing
      if(listy(i).ve.size() == 0)
        continue;
      gl.glMaterial( ((z_list)listy.get(i)).mat);
      gl.material.diffuse = ((z_list)listy.get(i)).colorDiffuse;
      gl.glBegin(gl.GL_TRIANGLE_FAN);
      gl.glNormal3fv(((z_list)listy.get(i)).n);
      int k;
      for(k=0;k<((z_list)listy.get(i)).ve.size();k++)
        gl.glVertex3fv( (v)((z_list)listy.get(i)).ve.get(k));
      gl.glEnd();
      if(listy(i).mat_back != null)
        gl.glMaterial( ((z_list)listy.get(i)).mat_back);
      gl.glBegin(gl.GL_TRIANGLE_FAN);
      // The back face uses the negated normal and the reverse winding: for vertices 0,1,2,3 it
      // emits 0,3,2,1. With no back material, the front material stays in effect.
      gl.glNormal3fv( v.neg(((z_list)listy.get(i)).n));
      gl.glVertex3fv( (v)((z_list)listy.get(i)).ve.get(0));
      for(k=((z_list)listy.get(i)).ve.size()-1;k>0;k--)
        gl. glVertex3fv( (v)((z_list)listy.get(i)).ve.get(k));
      gl.glEnd();
    }

    gl.cullFace = e;
  }

  //------------------------------------------------
  void Vypocitaj_nomaly()
  //------------------------------------------------
  {
    z_list t;
    int i;
    for(i=0;i<listy.size();i++){
      t = (z_list)listy.get(i);
      // Fewer than three vertices cannot define a plane, so the normal defaults to +z; otherwise
      // it comes from the first three vertices only.
      if( t.ve.size()<3){
        t.n.set(0,0,1);
      }else{
        t.n.set( v.MakeNormal(
                    (v)t.ve.get(0),
                    (v)t.ve.get(1),
                    (v)t.ve.get(2) )
               );
      }
    }
  }

  //------------------------------------------------
  public void Koncove_vypocty()
  //------------------------------------------------
  {
    super.Koncove_vypocty();
    Vypocitaj_nomaly();
  }

  //------------------------------------------------
  public void F(float d)
  //------------------------------------------------
  {
    super.F(d);
    Pridaj_vrchol();
  }

  //------------------------------------------------
  public void F(float d, float hrubka)
  //------------------------------------------------
  {
    super.F(d,hrubka);
    Pridaj_vrchol();
  }

  //------------------------------------------------
  public void f(float d)
  //------------------------------------------------
  {
    super.f(d);
    Pridaj_vrchol();
  }

  //------------------------------------------------
  public void zat_zloz_otv()
  //------------------------------------------------
  {
    super.zat_zloz_otv();
    z_list l = new z_list();
    l.mat          = stav.mat;
    l.mat_back     = stav.mat_back;
    l.colorDiffuse = stav.color;
    zas_list.push(l);
  }

  //------------------------------------------------
  public void zat_zloz_zat()
  //------------------------------------------------
  {
    super.zat_zloz_zat();
    // Closing when no group is open is ignored.
    if(!zas_list.empty()){
      listy.add(zas_list.peek());
      zas_list.pop();
    }
  }

  //------------------------------------------------
  public void bodka()
  //------------------------------------------------
  {
    super.bodka();
    Pridaj_vrchol();
  }

  //------------------------------------------------
  public void Pridaj_vrchol()
  //------------------------------------------------
  {

    if(!zas_list.empty()){
      // h and r are updated only from the second vertex on, so they hold the heading and negated
      // left at the last vertex added, unless the polygon has just one vertex.
      if( ((z_list)zas_list.peek()).ve.size() != 0){
        ((z_list)zas_list.peek()).h.set(stav.h);
        ((z_list)zas_list.peek()).r.set(v.neg(stav.l));
      }
      ((z_list)zas_list.peek()).ve.add( new v( stav.p));
    }
  }

}// zat class
