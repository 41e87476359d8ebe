/*
 * Holds one turtle state: position, a frame of heading, left and up, length and width factors, a
 * turn angle, the minrot direction used to orient cylinders without roll, a profile and materials.
 * The copy constructor gives each vector its own new object but shares kontura and both materials
 * by reference.
 */
package lsystem.korytnacka;

import graphics.device.Material;
import graphics.math.v;

public class Kstav
{
  //---------------------------------------------------------
  public v p;        // position
  public v h;        // heading
  public v l;        // left
  public v u;        // up vector

  public float dlzka;     // dlzka
  public float hrubka;     // hrubka
  public float uhol;      // uhol
  public v minrot;   // rotacia okolo smeru strmosti najvacsieho stupna k osi z
  public z_kontura kontura;  // spoloocny profil pre valce a strom
  // materialy
  public Material mat;
  public Material mat_back;
  public int color;


  //----------------------------------------------------------
  public Kstav()
  //----------------------------------------------------------
  {
    p = new v();
    h = new v();
    l = new v();
    u = new v();
    minrot = new v();
    clear();
  }

  //----------------------------------------------------------
  public Kstav( Kstav t)
  //----------------------------------------------------------
  {
    p = new v(t.p);
    h = new v(t.h);
    l = new v(t.l);
    u = new v(t.u);
    dlzka = t.dlzka;
    hrubka = t.hrubka;
    uhol = t.uhol;
    minrot = new v(t.minrot);
    kontura = t.kontura;
    mat = t.mat;
    mat_back = t.mat_back;
    color = t.color;
  }

  //----------------------------------------------------------
  public void clear()
  //----------------------------------------------------------
  {
    dlzka = 1.0f;
    p.clear();
    h.clear();
    l.clear();
    u.clear();
    // The defaults are heading +y, up +z, left -x, width 0.3 and angle 90.
    h.y = 1.0f;
    u.z = 1.0f;
    l.x = -1.0f;
    dlzka = 1.0f;
    hrubka = 0.3f;
    uhol = 90.0f;
    minrot.set( 1,0,0);
    kontura = null;
    mat = null;
    mat_back = null;
    color = 0x00ffffff;
  }
}
