package graphics.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The matrix as Camera, Device3D and MyPanel use it.
 */
public class MatTest
{
	public static void assertV(float x, float y, float z, v a) {
		assertEquals(x, a.x, 1e-4f);
		assertEquals(y, a.y, 1e-4f);
		assertEquals(z, a.z, 1e-4f);
	}

	@Test
	public void resetCameraTakesItsCentreFifteenUnitsAhead() {
		Camera cam = new Camera();
		cam.vcp.set(2, 3, 4);
		cam.vp.set(v.sub(cam.vcp, v.mul(cam.vd, cam.vpd)));
		mat view = cam.getMatrix();
		assertV(0, 0, -15, view.mul(cam.vcp));
		// a point to the right of the centre stays to the right in eye space
		assertV(1, 0, -15, mat.mul(view, new v(3, 3, 4)));
	}

	@Test
	public void inverseUndoesATurnedView() {
		Camera cam = new Camera();
		cam.moveWorld(40, 25, true, false);
		cam.moveWorld(0, 30, false, true);
		mat view = cam.getMatrix();
		mat inv = view.Inverse();
		v p = new v(1.5f, -2, 7);
		assertV(p.x, p.y, p.z, inv.mul(view.mul(p)));
		// the eye maps back to the camera position, as Device3D uses it
		v eye = mat.mul(inv, new v(0, 0, 0));
		assertV(cam.vp.x, cam.vp.y, cam.vp.z, eye);
		// directions take only the 3x3 part: the view direction is -z in eye space
		assertV(cam.vd.x, cam.vd.y, cam.vd.z, mat.mul3x3(inv, new v(0, 0, -1)));
	}

	@Test
	public void orbitingKeepsTheDistanceToTheCentre() {
		Camera cam = new Camera();
		cam.moveWorld(60, -20, true, false);
		assertEquals(15, v.Distance(cam.vp, cam.vcp), 1e-3f);
		assertV(0, 0, -15, cam.getMatrix().mul(cam.vcp));
	}

	@Test
	public void translateScaleAndMulActOnThePointFirst() {
		mat view = new Camera().getMatrix();
		mat m = new mat();
		m.set(view);
		m.Translate(-15, 15, 15);
		assertV(-15, 15, 0, m.mul(new v(0, 0, 0)));

		// MyPanel's shadow: y flattened to 0 and leaned along x and -z
		mat mt = new mat();
		mt.Scale(1, 0, 1);
		mt.m12 = 0.5f;
		mt.m32 = -0.5f;
		m.set(view);
		m.mul(mt);
		assertV(1, 0, -16, m.mul(new v(0, 2, 0)));

		// the turtles put the rows of MakeMatrix onto the columns by Transpose
		mat t = new mat();
		t.MakeMatrix(new v(0, 0, 1), new v(1, 0, 0), new v(0, 1, 0));
		assertV(0, 0, 1, mat.Transpose(t).mul(new v(1, 0, 0)));
	}
}
