/*
 * Holds one recorded line segment: its endpoints as separate vectors, an int color defaulting to
 * 0x00ffffff, and a width.
 */
package lsystem.korytnacka;

import graphics.math.v;

class z_Line
{
  //--------------------------------------------------
  v start;
  //--------------------------------------------------
  v end;
  //--------------------------------------------------
  int color;
  //--------------------------------------------------
  float hrubka;

  public z_Line()
  {
    super();
    start = new v();
    end = new v();

    color = 0x00ffffff;
  }

}//zLine
