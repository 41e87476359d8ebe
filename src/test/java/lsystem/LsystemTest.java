package lsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static graphics.math.MatTest.assertV;

import graphics.device.GL;
import graphics.math.v;

import java.util.Vector;

import org.junit.Test;

/**
 * Reading and generating each kind of production, and building the geometry from the string.
 */
public class LsystemTest
{
	/** Keeps every vertex a turtle sends, instead of drawing it. */
	static class Zaznam extends GL {
		Vector body = new Vector();
		public void glVertex3fv(v vertex) {
			body.add(new v(vertex));
		}
	}

	static Lsystem generuj(String text, int iteracia) {
		Lsystem l = new Lsystem();
		l.Nacitaj(text);
		assertEquals(iteracia, l.Generuj(iteracia));
		return l;
	}

	static Vector body(Lsystem l, boolean valce) {
		Zaznam gl = new Zaznam();
		l.kk.gl = gl;
		if (valce)
			l.kk.Kresli(true, true);
		else
			l.kk.Kresli_line(true);
		return gl.body;
	}

	@Test
	public void contextsSkipIgnoredSymbolsAndSideBranches() {
		String signal = "axiom BA+A+A\n#B<A->B\n#B->C";
		assertEquals("CC+B+A", generuj("ignore +\n" + signal, 2).r.toString());
		// without ignore the '+' stands between B and A, so the signal stops
		assertEquals("CC+A+A", generuj(signal, 2).r.toString());
		assertEquals("X[B]C", generuj("axiom A[B]C\n#A>C->X", 1).r.toString());
		assertEquals("AB", generuj("axiom AB\n#A>C->X", 1).r.toString());
		// a '<' on the right side is a turtle symbol, not the end of a left context
		assertEquals("F<GF", generuj("axiom A\n#A->F<GF", 1).r.toString());
	}

	@Test
	public void conditionsAndConstantsChooseTheProduction() {
		Lsystem l = generuj("define t = 2\naxiom A(1)A(3)F(t*3)\n#A(x):x<t->B(x*t)\n#A(x):x>=t->C", 1);
		assertEquals("B(2.0)CF(6.0)", l.r.toString());
		assertTrue(l.je_parametricky);
		// - and / go left to right, % takes the truncated quotient, cos may be negative, ! negates
		// and a define may hold an expression
		l = generuj("define n = 2*3\naxiom F(5-2-1)F(8/4*2)F(5%3)F(cos(180))F(n)\n#F(x):!(x>3)->G(x)", 1);
		assertEquals("G(2.0)F(4.0)G(2.0)G(-1.0)F(6.0)", l.r.toString());
	}

	@Test
	public void stochasticProductionsShareTheSymbolByWeight() {
		StringBuffer axiom = new StringBuffer();
		for (int i = 0; i < 2000; i++)
			axiom.append('F');
		String r = generuj("axiom " + axiom + "\n#F->(1)A\n#F->(3)B", 1).r.toString();
		int a = r.length() - r.replace("A", "").length();
		int b = r.length() - r.replace("B", "").length();
		assertEquals(2000, a + b);
		// the weights are normalised: 1 of 4 becomes A
		assertTrue("A " + a, a > 350 && a < 650);

		// every use of an alternative reads the context values at its own place
		StringBuffer ocakavane = new StringBuffer();
		axiom = new StringBuffer();
		for (int i = 1; i <= 20; i++) {
			axiom.append("B(" + i + ")A");
			ocakavane.append("B(" + i + ".0)C(" + i + ".0)");
		}
		r = generuj("axiom " + axiom + "\n#B(x)<A->(1)C(x)\n#B(x)<A->(1)C(x)", 1).r.toString();
		assertEquals(ocakavane.toString(), r);
	}

	@Test
	public void homomorphismRewritesTheResultOnce() {
		Lsystem l = generuj("axiom A\n#A->AB\nhomomorphism\n#A->F\n#B->G(2)", 2);
		assertEquals("ABB", l.r.toString());
		assertEquals("FG(2.0)G(2.0)", l.rh.toString());
		l = generuj("axiom A(1)\n#A(x)->A(x+1)B(x)\nhomo\n#B(y):y>1->F(y)", 3);
		assertEquals("A(4.0)F(3.0)F(2.0)B(1.0)", l.rh.toString());
	}

	@Test
	public void linesAreScaledToTenAndCentred() {
		Lsystem l = generuj("axiom F+F\nangle 90", 1);
		l.Ciary();
		assertV(-1, 0, 0, l.kminmax.min);
		assertV(0, 1, 0, l.kminmax.max);
		assertV(-5, 5, 0, l.stred);
		Vector b = body(l, false);
		assertEquals(4, b.size());
		assertV(0, 0, 0, (v) b.get(0));
		assertV(0, 10, 0, (v) b.get(1));
		assertV(0, 10, 0, (v) b.get(2));
		assertV(-10, 10, 0, (v) b.get(3));
	}

	@Test
	public void theHomomorphismStringIsDrawnOnlyWhenChosen() {
		Lsystem l = generuj("axiom A\nhomomorphism\n#A->F", 0);
		l.Ciary();
		assertEquals(2, body(l, false).size());
		l.pouzi_hom = false;
		l.Ciary();
		assertEquals(0, body(l, false).size());
	}

	@Test
	public void cylindersRingTheSegments() {
		Lsystem l = generuj("axiom F+F\nangle 90", 1);
		l.Valce();
		assertV(-5, 5, 0, l.stred);
		Vector b = body(l, true);
		// two cylinders of 16 points at each end, radius 0.5 * 0.3 * 10
		assertEquals(64, b.size());
		for (int i = 0; i < 32; i++) {
			v p = (v) b.get(i);
			assertEquals(1.5f, (float) Math.sqrt(p.x * p.x + p.z * p.z), 1e-3f);
			assertEquals(i % 2 == 0 ? 0 : 10, p.y, 1e-3f);
		}
		for (int i = 32; i < 64; i++) {
			v p = (v) b.get(i);
			assertEquals(1.5f, (float) Math.sqrt((p.y - 10) * (p.y - 10) + p.z * p.z), 1e-3f);
			assertEquals(i % 2 == 0 ? 0 : -10, p.x, 1e-3f);
		}
	}

	@Test
	public void spheresHalfSpheresAndLeavesSitAtTheTurtle() {
		v stred = new v(0, 10, 0);
		String[] gula = { "f@O", "f@O1", "f@O2" };
		for (int k = 0; k < gula.length; k++) {
			Lsystem l = generuj("axiom " + gula[k], 0);
			l.Valce();
			Vector b = body(l, true);
			assertTrue(b.size() > 60);
			for (int i = 0; i < b.size(); i++) {
				v p = (v) b.get(i);
				assertEquals(1.5f, v.Distance(p, stred), 1e-3f);
				// @O1 faces back along the heading, @O2 forward
				if (k == 1) assertTrue(p.y < 10.001f);
				if (k == 2) assertTrue(p.y > 9.999f);
			}
		}

		Lsystem l = generuj("axiom {.f+f}\nangle 90", 0);
		l.Valce();
		Vector b = body(l, true);
		// the front face, then the back face with the winding turned
		assertEquals(6, b.size());
		assertV(0, 10, 0, (v) b.get(1));
		assertV(-10, 10, 0, (v) b.get(2));
		assertV(-10, 10, 0, (v) b.get(4));
		assertV(0, 10, 0, (v) b.get(5));

		// an empty leaf draws nothing
		l = generuj("axiom {}f@O", 0);
		l.Valce();
		assertTrue(body(l, true).size() > 60);
	}
}
