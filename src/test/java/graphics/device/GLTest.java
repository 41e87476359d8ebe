package graphics.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import graphics.math.Camera;
import graphics.math.col;
import graphics.math.v;

import lsystem.Lsystem;

import org.junit.Test;

/**
 * A frame drawn through GL from a turtle, set up the way MyPanel sets it up.
 */
public class GLTest
{
	static final int BG = 0x97cbff;

	static GL kresli(String text, boolean valce) {
		Lsystem l = new Lsystem();
		l.Nacitaj(text);
		l.Generuj(0);
		if (valce) l.Valce(); else l.Ciary();

		GL gl = new GL(100, 100);
		Camera cam = new Camera();
		cam.vcp.set(l.stred);
		cam.vp.set(v.sub(cam.vcp, v.mul(cam.vd, cam.vpd)));
		gl.glLoadViewMatrix(cam.getMatrix());
		gl.glLightModelAmbient(0x303030);
		Light light = new Light();
		light.specular = 0xFFFFFF;
		gl.glAddLight(light);
		l.kk.gl = gl;
		if (valce) {
			gl.clearColorBufferZbuf(BG);
			gl.glEnableZBuffer();
			gl.glEnableCullFace();
			gl.glCullFaceFront();
			gl.glShadeModel(gl.GL_SMOOTH);
			gl.glRecomputeLightPositions();
			gl.glEnableLighting();
			l.kk.Kresli(true, true);
		} else {
			gl.clearColorBuffer(BG);
			gl.glShadeModel(gl.GL_FLAT);
			l.kk.Kresli_line(true);
		}
		return gl;
	}

	static int pixel(GL gl, int x, int y) {
		return gl.cBuf[y * gl.sizeX + x] & 0xFFFFFF;
	}

	@Test
	public void aLineIsDrawnWhereTheModelIs() {
		GL gl = kresli("axiom F", false);
		// the segment runs up the middle of the view, in the turtle's white
		assertEquals(0xFFFFFF, pixel(gl, 50, 50));
		assertEquals(0xFFFFFF, pixel(gl, 50, 30));
		assertEquals(BG, pixel(gl, 40, 50));
		assertEquals(BG, pixel(gl, 50, 5));
	}

	@Test
	public void aCylinderIsLitGreenAndHidesTheBackground() {
		GL gl = kresli("axiom F", true);
		int c = pixel(gl, 50, 50);
		assertTrue(Integer.toHexString(c), col.getG(c) > 150 && col.getR(c) < 80 && col.getB(c) < 80);
		// lit from the front: the middle is brighter than the edge of the cylinder
		int x = 50;
		while (pixel(gl, x + 1, 50) != BG) x++;
		assertTrue("edge " + x, x > 55 && x < 70);
		assertTrue(col.getG(pixel(gl, x, 50)) < col.getG(c));
		assertEquals(BG, pixel(gl, 5, 5));
	}

	@Test
	public void aDepthTestedLineTakesTheDepthOfItsPoints() {
		// near to far and back, mostly across and mostly down, in eye space (the view is identity)
		float[][] ciary = { { -2, 0.3f, -3, 2, -0.2f, -6 }, { 2, -0.2f, -6, -2, 0.3f, -3 },
				{ 0.3f, -2, -3, -0.2f, 2, -6 }, { -0.2f, 2, -6, 0.3f, -2, -3 } };
		for (int shade = 0; shade < 2; shade++)
			for (float[] c : ciary) {
				GL gl = new GL(100, 100);
				gl.clearColorBufferZbuf(0);
				gl.glEnableZBuffer();
				gl.glShadeModel(shade);
				gl.glBegin(gl.GL_LINES);
				gl.glVertex3f(c[0], c[1], c[2]);
				gl.glVertex3f(c[3], c[4], c[5]);
				gl.glEnd();
				boolean napriec = Math.abs(c[3] - c[0]) > Math.abs(c[4] - c[1]);
				int n = 0;
				for (int y = 0; y < 100; y++)
					for (int x = 0; x < 100; x++) {
						if (gl.cBuf[y * 100 + x] == 0) continue;
						// the point of the line that this pixel's column (row) shows
						float u = napriec ? (x - gl.viewAddX) / gl.viewMulX : (y - gl.viewAddY) / gl.viewMulY;
						int k = napriec ? 0 : 1;
						float t = (-u * c[2] - c[k]) / (c[k + 3] - c[k] + u * (c[5] - c[2]));
						assertEquals(-1 / (c[2] + t * (c[5] - c[2])), gl.zBuf[y * 100 + x], 0.01f);
						n++;
					}
				assertTrue(n > 20);
			}
	}
}
