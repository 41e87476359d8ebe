/*
 * Checks the example catalogue that Subory reads when it is built: the category and example
 * counts, the names in both languages, and the directives taken out of each grammar text into
 * fields. JUnit makes a fresh test object for each test method, so each test reads the catalogue
 * anew.
 */
package lsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import graphics.math.col;

import org.junit.Test;

/**
 * The example catalogue lsystem/priklady as both programs read it at start.
 */
public class SuboryTest
{
	Subory s = new Subory();

	@Test
	public void categoriesAndExamplesCarryBothLanguages() {
		assertEquals(2, s.kategorie.length);
		assertEquals("Rastliny", s.kategorie[0].nazov);
		assertEquals("Plants", s.kategorie[0].nazov_eng);
		assertEquals("Curves", s.kategorie[1].nazov_eng);
		assertEquals(2, s.kategorie[1].priklady.length);
		assertEquals("Signal v retazci", s.kategorie[1].priklady[0].popis);
		assertEquals("Sierpinski triangle", s.kategorie[1].priklady[1].popis_eng);
	}

	@Test
	public void directivesAreTakenOutOfTheGrammarText() {
		Subory.Lsystem strom = s.kategorie[0].priklady[0];
		assertEquals(6, strom.default_iteracia);
		// The background directive is kept as the one packed value col.make gives for these three
		// components.
		assertEquals(col.make(0.59f, 0.8f, 1f), strom.bg_color);
		assertTrue(strom.valce);
		assertTrue(strom.draw_ground);
		// the rest stays, lines joined by CR LF and no directive among them
		assertTrue(strom.lsystem.startsWith("/* parametricky strom"));
		// A define line stays in the grammar with line breaks on both sides.
		assertTrue(strom.lsystem.contains("\r\ndefine r = 0.7\r\n"));
		assertFalse(strom.lsystem.contains("title"));
		assertFalse(strom.lsystem.contains("iter "));
		assertFalse(strom.lsystem.contains("cylinders"));

		Subory.Lsystem trojuholnik = s.kategorie[1].priklady[1];
		// Lines rather than cylinders still allow ground.
		assertFalse(trojuholnik.valce);
		assertTrue(trojuholnik.draw_ground);
	}

	@Test
	public void aMissingDirectiveKeepsItsDefault() {
		// the signal example names no background colour
		Subory.Lsystem signal = s.kategorie[1].priklady[0];
		// Zero stands when no background is named.
		assertEquals(0, signal.bg_color);
		assertEquals(8, signal.default_iteracia);
		assertFalse(signal.draw_ground);
	}
}
