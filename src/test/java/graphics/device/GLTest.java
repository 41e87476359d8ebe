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
}
