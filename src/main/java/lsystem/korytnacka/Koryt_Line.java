/*
 * Records each turtle move as a straight segment and draws the segments as OpenGL lines. F and G
 * snapshot the position before the base move and again after it, so each segment runs from where
 * the move began to where it ended. Reset empties the list, and Kresli_line replays it in
 * insertion order, one colored line per move.
 */
package lsystem.korytnacka;

import java.util.Vector;

public class Koryt_Line extends Koryt
{

  //------------------------------------------------
  public Koryt_Line()
  //------------------------------------------------
  {
  }

  //------------------------------------------------
  public void Reset()
  //------------------------------------------------
  {
    super.Reset();
    line.clear();
  }

  //------------------------------------------------
  public void Kresli_line( boolean Outline)
  //------------------------------------------------
  {
    for (int i = 0; i < line.size(); i++)
    {
      gl.glColor3fv(((z_Line) line.get(i)).color);

      gl.glBegin(gl.GL_LINES);
      gl.glVertex3fv( ((z_Line) line.get(i)).start);
      gl.glVertex3fv( ((z_Line) line.get(i)).end);
      gl.glEnd();
    }
  }

  //------------------------------------------------
  public void F(float d)
  //------------------------------------------------
  {
    z_Line t = new z_Line();
    // The start must be copied before super.F moves stav.p and the end after it; swapping the two
    // would give a zero-length segment. The stored width is, for example, 0.3*2*1 = 0.6 for d = 2
    // with default state.
    t.start.set(stav.p);
    t.color = stav.color;
    t.hrubka = stav.hrubka*d*stav.dlzka;
    super.F(d);
    t.end.set(stav.p);
    line.add(t);
  }

  //------------------------------------------------
  public void F(float d, float hrubka)
  //------------------------------------------------
  {
    z_Line t = new z_Line();
    t.start.set(stav.p);
    t.color = stav.color;
    t.hrubka = hrubka*d*stav.dlzka;
    super.F(d,hrubka);
    t.end.set(stav.p);
    line.add(t);
  }

  //------------------------------------------------
  public void G(float d)
  //------------------------------------------------
  {
    z_Line t = new z_Line();
    t.start.set(stav.p);
    t.color = stav.color;
    t.hrubka = stav.hrubka*d*stav.dlzka;
    super.G(d);
    t.end.set(stav.p);
    line.add(t);
  }


  //------------------------------------------------
  private Vector line = new Vector();

}
