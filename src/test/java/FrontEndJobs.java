/*
 * Shared test steps for the desktop window and the applet, run against whichever front end a
 * subclass's @BeforeClass stores in ui. Every helper reaches that object's private controls by
 * field name through reflection, changes them on the Swing event thread through onEdt, and then
 * calls pockaj, which polls the generating flag, the click worker thread and the panel's drawing
 * thread until all are idle, so each assert reads a settled screen. prvyPriklad puts the
 * checkboxes, the settings dialog and the category back before each test, so the tests do not
 * depend on their order. Pictures are checked by painting the panel into an image and counting the
 * pixels that match a colour or a predicate.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import graphics.math.v;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import lsystem.Subory;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that the desktop window and the applet share, driven through their own controls. Both
 * classes name their controls alike, so the steps are written once and each subclass starts its
 * front end into ui.
 */
public abstract class FrontEndJobs
{
	/**
	 * The front end under test, set by a subclass before any test and read by every helper; being
	 * static, it stays the same object across all the tests of one class.
	 */
	static Object ui;

	// ---------------------------------------------------------------- helpers

	static Object pole(Object o, String meno) {
		// getDeclaredField looks only at the runtime class's own fields, private ones included, so
		// a field inherited from a superclass is not found. Any failure, such as a renamed
		// control, becomes an AssertionError that carries the field name.
		try {
			Field f = o.getClass().getDeclaredField(meno);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(meno, e);
		}
	}

	static Object ui(String meno) {
		return pole(ui, meno);
	}

	static MyPanel pan() {
		return (MyPanel) ui("pan");
	}

	/**
	 * Buttons, labels and text components share no common getText type, so each kind is cast in
	 * turn; any other kind of control ends in a ClassCastException.
	 */
	static String text(String meno) {
		Object o = ui(meno);
		if (o instanceof AbstractButton) return ((AbstractButton) o).getText();
		if (o instanceof JLabel) return ((JLabel) o).getText();
		return ((JTextComponent) o).getText();
	}

	/**
	 * invokeAndWait blocks until the event thread has run r, and an exception thrown inside r
	 * comes back wrapped and is rethrown as an AssertionError. It throws when called from the
	 * event thread itself, so these helpers must run on the test thread.
	 */
	static void onEdt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void klik(final String meno) {
		// doClick fires the button's action listeners as a real press would; klik does not wait
		// for any work the click starts.
		onEdt(() -> ((AbstractButton) ui(meno)).doClick());
	}

	static void zaskrtni(String meno, boolean ano) {
		// Clicks only when the state differs, so the listener runs only for a real change and a
		// box already in the wanted state is left alone.
		if (((AbstractButton) ui(meno)).isSelected() != ano) klik(meno);
	}

	static void vyber(final String zoznam, final int index) {
		// setSelectedIndex notifies the combo's listeners as a user's choice would, and pockaj
		// then waits for whatever they start.
		onEdt(() -> ((JComboBox) ui(zoznam)).setSelectedIndex(index));
		pockaj();
	}

	static void pis(final String pole, final String text) {
		// Only sets the text; nothing is generated until Generuj is pressed.
		onEdt(() -> ((JTextComponent) ui(pole)).setText(text));
	}

	/** Types the grammar and the order, presses Generuj and waits for the drawing. */
	static void generuj(String lsystem, String iter) {
		pis("text_lsystem", lsystem);
		pis("text_iter", iter);
		klik("Generuj");
		// The click only starts the work, so the output fields are read only after pockaj reports
		// everything idle.
		pockaj();
	}

	/**
	 * Item texts in list order, taken through toString, so callers compare them with
	 * Arrays.toString against a bracketed list.
	 */
	static String[] polozky(String zoznam) {
		JComboBox c = (JComboBox) ui(zoznam);
		String[] s = new String[c.getItemCount()];
		for (int i = 0; i < s.length; i++) s[i] = c.getItemAt(i).toString();
		return s;
	}

	/** Waits until the string is generated, the geometry built and the frame drawn. */
	static void pockaj() {
		MyPanel pan = pan();
		// generuje_sa is a one-element array shared with the front end, so reading element 0 each
		// round sees its current value.
		boolean[] generuje_sa = (boolean[]) ui("generuje_sa");
		Object click = ui("click");
		// Gives up after 30 seconds, so a hung generation fails the test instead of blocking the
		// whole run.
		long koniec = System.currentTimeMillis() + 30000;
		while (true) {
			// An empty job on the event thread lets every event queued before it run first, so
			// flags set by those events are seen in this round.
			onEdt(() -> {});
			// The worker thread is read again each round, because a later click may have replaced
			// it with a new thread.
			Thread t = (Thread) pole(click, "thread"), p = pan._thread;
			// Idle means not generating, the panel not drawing, no live worker thread, and the
			// panel's thread either not running or running while rotuj is set, so a rotating view
			// does not make pockaj time out.
			if (!generuje_sa[0] && !pan.vykresluje_sa && (t == null || !t.isAlive())
					&& (p == null || !p.isAlive() || pan.rotuj)) break;
			// The error shows both flags and both threads' stack traces, so it tells where the
			// work is stuck.
			if (System.currentTimeMillis() > koniec)
				throw new AssertionError("still working: " + generuje_sa[0] + " " + pan.vykresluje_sa + " "
						+ (t == null ? null : java.util.Arrays.asList(t.getStackTrace())) + " "
						+ (p == null ? null : java.util.Arrays.asList(p.getStackTrace())));
			spi(20);
		}
		// One more pass through the event queue, so events posted by the finished work are handled
		// before the caller asserts.
		onEdt(() -> {});
	}

	static void spi(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {}
	}

	/** The view as its paint shows it. */
	static BufferedImage obraz() {
		// Paints the panel into an off-screen RGB image of its current size on the event thread,
		// so the pixels are those its paint draws, without reading the screen. A panel of width or
		// height 0 makes the BufferedImage constructor throw.
		final MyPanel pan = pan();
		final BufferedImage img = new BufferedImage(pan.getWidth(), pan.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> {
			Graphics g = img.getGraphics();
			pan.paint(g);
			g.dispose();
		});
		return img;
	}

	/**
	 * Test for one pixel, given its red, green and blue parts, each from 0 to 255.
	 */
	interface Farba { boolean je(int r, int g, int b); }

	static int pocet(BufferedImage img, Farba f) {
		int n = 0;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++) {
				int c = img.getRGB(x, y);
				// getRGB returns 0xAARRGGBB; the shifts and masks split out the three colour bytes
				// and drop alpha, so 0xff204060 gives r = 0x20, g = 0x40, b = 0x60.
				if (f.je((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff)) n++;
			}
		return n;
	}

	static int pocet(BufferedImage img, final int farba) {
		// Rebuilds 0xRRGGBB without alpha, so farba is written as six hex digits: 0x204060 matches
		// only r = 0x20, g = 0x40, b = 0x60.
		return pocet(img, (r, g, b) -> ((r << 16) | (g << 8) | b) == farba);
	}

	/** The first component of the type, and with the text when one is given. */
	static Component najdi(Container c, Class typ, String text) {
		// Depth-first: each child is checked before its own children, so the first match in that
		// order is returned, and null when nothing matches. With a text given, the match is cast
		// to AbstractButton, so text may only be used with button types.
		for (Component k : c.getComponents()) {
			if (typ.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) return k;
			if (k instanceof Container) {
				Component n = najdi((Container) k, typ, text);
				if (n != null) return n;
			}
		}
		return null;
	}

	/** Does the action, which opens a modal dialog, and returns that dialog, still open. */
	static JDialog dialog(Runnable akcia) {
		// invokeLater rather than invokeAndWait, because a modal dialog's setVisible does not
		// return until the dialog closes and would block this thread. The loop polls all windows
		// for up to 10 seconds and returns the first showing JDialog, so a dialog left open
		// earlier would be taken instead.
		SwingUtilities.invokeLater(akcia);
		long koniec = System.currentTimeMillis() + 10000;
		while (true) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
			assertTrue("no dialog", System.currentTimeMillis() < koniec);
			spi(20);
		}
	}

	/** The title and message of the message box that the action opens; closed with its button. */
	static String sprava(Runnable akcia) {
		final JDialog d = dialog(akcia);
		// The returned text is the dialog title, a colon and the JOptionPane's message, as in
		// "Chyba: Iteracia musi byt minimalne 0".
		JOptionPane op = (JOptionPane) najdi(d.getContentPane(), JOptionPane.class, null);
		String s = d.getTitle() + ": " + op.getMessage();
		// The first JButton found closes the box; the empty job after it lets the closing and the
		// rest of the action finish.
		onEdt(() -> ((JButton) najdi(d.getContentPane(), JButton.class, null)).doClick());
		onEdt(() -> {});
		return s;
	}

	/**
	 * Press at (100,100), one drag to (100+dx, 100+dy) and the release all go in one event-thread
	 * job, so no other event comes between them. The tests use the left button to turn, the right
	 * button to move nearer and both together to pan; the release carries no button.
	 */
	static void tahaj(final int modifikatory, final int dx, final int dy) {
		final MyPanel pan = pan();
		final long t = System.currentTimeMillis();
		onEdt(() -> {
			pan.dispatchEvent(new MouseEvent(pan, MouseEvent.MOUSE_PRESSED, t, modifikatory, 100, 100, 1, false));
			pan.dispatchEvent(new MouseEvent(pan, MouseEvent.MOUSE_DRAGGED, t + 10, modifikatory, 100 + dx, 100 + dy, 0, false));
			pan.dispatchEvent(new MouseEvent(pan, MouseEvent.MOUSE_RELEASED, t + 20, 0, 100 + dx, 100 + dy, 1, false));
		});
		pockaj();
	}

	static void koliesko(final String zoznam, final int smer) {
		final JComboBox c = (JComboBox) ui(zoznam);
		// One wheel notch of one unit at (5,5) on the combo itself; the tests expect smer = 1 to
		// move to the next item and -1 back to the previous one.
		onEdt(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(),
				0, 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, smer)));
		pockaj();
	}

	static Nastavenia nastavenia() {
		// The front end keeps the settings dialog in dial_nast even while it is hidden, so its
		// applied values can be read between tests.
		return (Nastavenia) ui("dial_nast");
	}

	/** Opens the settings, clicks the named boxes there, then the named button. */
	static void nastav(String tlacidlo, String... prepni) {
		// tlacidlo and prepni are field names of the dialog, such as OK and kreslit_zem. Each box
		// is clicked, so it toggles from its current state rather than being set to a value.
		klik("nastavenia");
		final Nastavenia n = nastavenia();
		assertTrue(n.isVisible());
		for (final String box : prepni)
			onEdt(() -> ((AbstractButton) pole(n, box)).doClick());
		onEdt(() -> ((AbstractButton) pole(n, tlacidlo)).doClick());
		pockaj();
	}

	static boolean rovnake(v a, v b) {
		// Two vectors from float arithmetic count as equal when they are closer than 1e-4.
		return v.Distance(a, b) < 1e-4f;
	}

	// ---------------------------------------------------------------- every test starts here

	@Before
	public void prvyPriklad() {
		// Known state before each test: Slovak texts, no rotation or antialiasing, homomorphism
		// used, and the grammar and output panes shown with the homomorphism pane hidden.
		zaskrtni("jazyk_slovak", true);
		zaskrtni("rotuj", false);
		zaskrtni("antialiasing", false);
		zaskrtni("pouzi_hom", true);
		zaskrtni("zobr_lsys", true);
		zaskrtni("zobr_ret", true);
		zaskrtni("zobr_homo", false);
		Nastavenia n = nastavenia();
		// The dialog is opened only when an applied setting differs from its default; the bool_
		// fields hold the last applied values, not the boxes' current ticks.
		if (n.bool_farba_pozadia || !n.bool_zobrazovat_tiene || !n.bool_default_iter || !n.bool_kreslit_zem
				|| !n.bool_default_valce || !n.bool_urychlovanie) {
			klik("nastavenia");
			// setSelected puts each box to the wanted value whatever it was, unlike doClick, which
			// would toggle it; OK then applies them all at once.
			onEdt(() -> {
				n.farba_pozadia.setSelected(false);
				n.zobrazovat_tiene.setSelected(true);
				n.default_iter.setSelected(true);
				n.kreslit_zem.setSelected(true);
				n.default_valce.setSelected(true);
				n.urychlovanie.setSelected(true);
				n.OK.doClick();
			});
		}
		pockaj();
		// Each test starts from the first category, whose first example
		// startShowsTheCatalogueAndDrawsTheFirstExample describes.
		vyber("kategoria", 0);
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void startShowsTheCatalogueAndDrawsTheFirstExample() {
		// The expected texts, the 8081 length and the output prefix hold only for the first
		// example at order 6.
		assertEquals("[Rastliny, Krivky]", java.util.Arrays.toString(polozky("kategoria")));
		assertEquals("[Strom s listami, Stochasticky ker]", java.util.Arrays.toString(polozky("combo")));
		assertEquals(new Subory().kategorie[0].priklady[0].lsystem, text("text_lsystem"));
		assertEquals("6", text("text_iter"));
		assertTrue(text("text_vystup").startsWith(";(56.0)!(0.4)F(1.0)[&!(0.5)F(0.7)["));
		assertEquals("8081 znakov", text("dlzka_ret1"));
		assertEquals("Generuj", text("Generuj"));
		BufferedImage img = obraz();
		assertTrue(pocet(img, 0x96ccff) > 1000);   // sky
		assertTrue(pocet(img, 0xcc9100) > 1000);   // ground
		assertTrue(pocet(img, (r, g, b) -> r > 150 && g < 60 && b < 60) > 50);   // fruit
	}

	@Test
	public void aCategoryFillsTheExamplesAndDrawsTheFirst() {
		vyber("kategoria", 1);
		assertEquals("[Signal v retazci, Sierpinskeho trojuholnik]", java.util.Arrays.toString(polozky("combo")));
		// Changing category also resets the example list to its first item.
		assertEquals(0, ((JComboBox) ui("combo")).getSelectedIndex());
		assertTrue(text("text_lsystem").contains("#B<A->B"));
		assertEquals("8", text("text_iter"));
		assertTrue(text("text_vystup").endsWith("F+BF"));
		assertEquals("90 znakov", text("dlzka_ret1"));
		// the example wants lines, no ground and keeps the black background
		assertFalse(((AbstractButton) ui("valce")).isSelected());
		assertFalse(pan().ground);
		BufferedImage img = obraz();
		// pocet(img, 0) counts pure black pixels; over half the image black shows that the
		// background stayed black.
		assertTrue(pocet(img, 0) > img.getWidth() * img.getHeight() / 2);
		assertTrue(pocet(img, 0xffffff) > 100);
	}

	@Test
	public void anExampleIsChosenByWheelOrClick() {
		// A wheel notch on the example combo works like a click: the second example brings its own
		// order, background and ground setting, and -1 brings back order 6.
		koliesko("combo", 1);
		assertEquals(1, ((JComboBox) ui("combo")).getSelectedIndex());
		assertEquals("4", text("text_iter"));
		assertEquals(0xffffd8, pan().bgcolor);
		assertFalse(pan().ground);
		assertTrue(pocet(obraz(), 0xffffd8) > 1000);
		koliesko("combo", -1);
		assertEquals("6", text("text_iter"));

		// The wheel on the category combo also moves to the next category and selects its first
		// example.
		koliesko("kategoria", 1);
		assertEquals("Signal v retazci", ((JComboBox) ui("combo")).getSelectedItem().toString());
		vyber("combo", 1);
		assertEquals("5", text("text_iter"));
		assertTrue(text("text_homo").startsWith(";(116.0)F-F-F+F+F+F"));
		assertTrue(pan().ground);
		assertEquals(0x19194c, pan().bgcolor);
	}

	@Test
	public void generujReadsTheEditedGrammar() {
		// The rule F->F+F turns F into F+F at order 1 and F+F+F+F at order 2, 7 characters. With
		// no homomorphism section text_homo stays empty, and the new grammar resets cam.vd to
		// (0,0,-1).
		generuj("axiom F\nangle 90\n#F->F+F", "2");
		assertEquals("F+F+F+F", text("text_vystup"));
		assertEquals("7 znakov", text("dlzka_ret1"));
		assertEquals("", text("text_homo"));
		assertEquals("2", text("text_iter"));
		assertTrue(rovnake(new v(0, 0, -1), pan().cam.vd));

		// Slovak counts: 1 znak, 2 to 4 znaky
		pis("text_iter", "0");
		klik("Generuj");
		pockaj();
		assertEquals("1 znak", text("dlzka_ret1"));
		// A->AB gives AB, then ABB at order 2; the homomorphism maps A to F only in text_homo,
		// giving FBB.
		generuj("axiom A\n#A->AB\nhomomorphism\n#A->F", "2");
		assertEquals("ABB", text("text_vystup"));
		assertEquals("3 znaky", text("dlzka_ret1"));
		assertEquals("FBB", text("text_homo"));
	}

	@Test
	public void aBadOrderShowsTheErrorDialogAndAnEmptyTextClears() {
		String vystup = text("text_vystup");
		// A non-number and a negative order each open a message box and leave the output as it
		// was; sprava presses Generuj through invokeLater because the box is modal.
		pis("text_iter", "abc");
		assertEquals("Chyba: Zadaj platne cele cislo v kolonke \"Iteracia\"",
				sprava(() -> ((AbstractButton) ui("Generuj")).doClick()));
		pis("text_iter", "-1");
		assertEquals("Chyba: Iteracia musi byt minimalne 0", sprava(() -> ((AbstractButton) ui("Generuj")).doClick()));
		pockaj();
		assertEquals(vystup, text("text_vystup"));

		// An empty grammar produces an empty string instead of an error box.
		generuj("", "2");
		assertEquals("", text("text_vystup"));
	}

	@Test
	public void generujAgainCancelsALongStringAndRestoresTheOutput() {
		String vystup = text("text_vystup");
		// A->AA doubles the string each step, so order 23 gives 2^23 = 8388608 characters. The
		// test expects generation still to be running after 300 ms, with the button reading Stop.
		pis("text_lsystem", "axiom A\n#A->AA");
		pis("text_iter", "23");
		klik("Generuj");
		spi(300);
		assertEquals("Generujem retazec...", text("text_vystup"));
		assertEquals("Stop", text("Generuj"));
		assertTrue(((boolean[]) ui("generuje_sa"))[0]);
		// A second press while generating cancels; the output, the order and the button label
		// return to those of the last finished generation.
		klik("Generuj");
		pockaj();
		assertEquals(vystup, text("text_vystup"));
		assertEquals("6", text("text_iter"));
		assertEquals("Generuj", text("Generuj"));
	}

	@Test
	public void aCategoryChosenWhileGeneratingGetsItsWholeString() {
		for (int i = 0; i < 10; i++) {   // the run is stopped at a different point each time
			pis("text_lsystem", "axiom A\n#A->AA");
			pis("text_iter", "22");
			klik("Generuj");
			spi(100 + 30 * i);
			// Choosing a category while a 2^22-character string is being generated must still give
			// the new example its whole string, 90 characters.
			vyber("kategoria", 1);
			assertEquals("90 znakov", text("dlzka_ret1"));
			assertTrue(text("text_vystup").endsWith("F+BF"));
			vyber("kategoria", 0);
		}
	}

	@Test
	public void plusMinusAndZeroRegenerateKeepingTheView() {
		// The view is turned first, so the test can check that regenerating keeps cam.vd.
		tahaj(InputEvent.BUTTON1_DOWN_MASK, 40, 10);
		v vd = new v(pan().cam.vd);
		assertFalse(rovnake(new v(0, 0, -1), vd));

		klik("minus_iter");
		pockaj();
		assertEquals("5", text("text_iter"));
		int dlzka = text("text_vystup").length();
		// Order 5 gives fewer characters than the 8081 of order 6.
		assertTrue(dlzka < 8081);
		assertTrue(rovnake(vd, pan().cam.vd));

		klik("plus_iter");
		pockaj();
		assertEquals("6", text("text_iter"));
		assertEquals("8081 znakov", text("dlzka_ret1"));

		// reset sets the order to 0, so the output is only the axiom with its parameters.
		klik("reset");
		pockaj();
		assertEquals("0", text("text_iter"));
		assertEquals(";(56.0)!(0.4)A(1.0)", text("text_vystup"));
		assertTrue(rovnake(vd, pan().cam.vd));
	}

	@Test
	public void rotateTurnsTheViewUntilUnticked() {
		// While rotuj is ticked cam.vd keeps changing without input; unticking it ends the panel
		// thread, after which cam.vd stays put.
		klik("rotuj");
		assertTrue(pan().rotuj);
		spi(500);
		v vd = new v(pan().cam.vd);
		assertFalse(rovnake(new v(0, 0, -1), vd));
		// it turns one way from the first frame, with no jump back before the rate is measured
		assertTrue("x " + vd.x, vd.x > 0.1f);
		spi(300);
		assertFalse(rovnake(vd, pan().cam.vd));
		klik("rotuj");
		pockaj();
		assertFalse(pan()._thread.isAlive());
		vd = new v(pan().cam.vd);
		spi(200);
		assertTrue(rovnake(vd, pan().cam.vd));
	}

	@Test
	public void antialiasingBlendsTheEdges() {
		vyber("kategoria", 1);
		// siva matches any pixel that is neither pure black nor pure white, so on a white-on-black
		// drawing it counts only blended edge pixels.
		Farba siva = (r, g, b) -> (r | g | b) != 0 && (r & g & b) != 255;
		assertEquals(0, pocet(obraz(), siva));
		klik("antialiasing");
		pockaj();
		assertTrue(pan().antialiasing);
		assertTrue(pocet(obraz(), siva) > 50);
	}

	@Test
	public void cylindersDrawSolidsWithGroundAndShadowLinesDoNot() {
		BufferedImage img = obraz();
		assertTrue(pocet(img, 0x7a5700) > 300);   // shadow on the ground
		assertTrue(pocet(img, (r, g, b) -> r > 150 && g < 60 && b < 60) > 50);   // spheres
		assertTrue(pocet(img, (r, g, b) -> g > r + 40 && g > b + 40) > 300);   // leaves
		// Unticking valce switches to lines: the shadow colour and the sphere red disappear and
		// the line colour appears; ticking it again brings the shadow back.
		klik("valce");
		pockaj();
		assertFalse(pan().valce);
		img = obraz();
		assertEquals(0, pocet(img, 0x7a5700));
		assertEquals(0, pocet(img, (r, g, b) -> r > 150 && g < 60 && b < 60));
		assertTrue(pocet(img, 0x814203) > 100);   // the trunk and branches as lines
		klik("valce");
		pockaj();
		assertTrue(pocet(obraz(), 0x7a5700) > 300);
	}

	@Test
	public void homomorphismTickChoosesTheDrawnString() {
		// The second curve example draws 0xffc003 only while its homomorphism string is used, so
		// unticking pouzi_hom removes that colour.
		vyber("kategoria", 1);
		vyber("combo", 1);
		assertTrue(pocet(obraz(), 0xffc003) > 100);
		klik("pouzi_hom");
		pockaj();
		assertEquals(0, pocet(obraz(), 0xffc003));
		klik("pouzi_hom");
		pockaj();
		assertTrue(pocet(obraz(), 0xffc003) > 100);
	}

	@Test
	public void textPanesHideAndTheViewWidens() {
		// Hiding the grammar panes widens the panel to 637 pixels and disables zobr_ret; showing
		// them again restores the earlier width.
		int sirka = pan().getWidth();
		klik("zobr_lsys");
		pockaj();
		assertFalse(((Component) ui("text_lsystem_scroll")).isVisible());
		assertFalse(((Component) ui("text_vystup_scroll")).isVisible());
		assertFalse(((Component) ui("zobr_ret")).isEnabled());
		assertEquals(637, pan().getWidth());
		assertTrue(pocet(obraz(), 0x96ccff) > 1000);
		klik("zobr_lsys");
		pockaj();
		assertTrue(((Component) ui("text_lsystem_scroll")).isVisible());
		assertEquals(sirka, pan().getWidth());

		// These two boxes only show or hide their panes, so no pockaj follows the clicks.
		klik("zobr_ret");
		assertFalse(((Component) ui("text_vystup_scroll")).isVisible());
		klik("zobr_homo");
		assertTrue(((Component) ui("text_homo_scroll")).isVisible());
		assertTrue(((Component) ui("lab_homo")).isVisible());
		klik("zobr_homo");
		assertFalse(((Component) ui("text_homo_scroll")).isVisible());
	}

	@Test
	public void settingsOkTakesTheChosenBackground() {
		// Ticking farba_pozadia and then pressing Bg_color opens a modal colour chooser, so dialog
		// is used; the chooser's colour is set and its OK pressed, and only the settings OK
		// applies the colour.
		klik("nastavenia");
		final Nastavenia n = nastavenia();
		onEdt(() -> n.farba_pozadia.doClick());
		final JDialog d = dialog(() -> n.Bg_color.doClick());
		onEdt(() -> {
			((JColorChooser) najdi(d.getContentPane(), JColorChooser.class, null)).setColor(new Color(0x204060));
			((JButton) najdi(d.getContentPane(), JButton.class, "OK")).doClick();
		});
		onEdt(() -> n.OK.doClick());
		pockaj();
		assertFalse(n.isVisible());
		// The mask drops any alpha byte held in bgcolor before comparing.
		assertEquals(0x204060, pan().bgcolor & 0xffffff);
		assertTrue(pocet(obraz(), 0x204060) > 1000);
		// another example keeps the chosen colour
		vyber("combo", 1);
		assertEquals(0x204060, pan().bgcolor & 0xffffff);
	}

	@Test
	public void settingsApplyKeepsTheDialogAndCancelChangesNothing() {
		// Pouzit applies the ground switch while the dialog stays open; Zrusit then closes it.
		nastav("Pouzit", "kreslit_zem");
		assertTrue(nastavenia().isVisible());
		assertFalse(pan().ground);
		assertEquals(0, pocet(obraz(), 0xcc9100));
		onEdt(() -> nastavenia().Zrusit.doClick());

		// Zrusit after toggling two boxes leaves shadow and lineModeDrag as they were; OK with the
		// same toggles turns both off.
		nastav("Zrusit", "zobrazovat_tiene", "urychlovanie");
		assertFalse(nastavenia().isVisible());
		assertTrue(pan().shadow);
		assertTrue(pan().lineModeDrag);
		nastav("OK", "zobrazovat_tiene", "urychlovanie");
		assertFalse(pan().shadow);
		assertFalse(pan().lineModeDrag);
	}

	@Test
	public void settingsCanDropThePresetOrderAndCylinders() {
		// With preset order and cylinders turned off, a new example keeps order 0 and the ticked
		// cylinders box instead of taking the example's own settings.
		nastav("OK", "default_iter", "default_valce");
		vyber("kategoria", 1);
		assertEquals("0", text("text_iter"));
		assertEquals("BF+AF+AF+AF+AF+AF+AF+AF+AF", text("text_vystup"));
		assertTrue(((AbstractButton) ui("valce")).isSelected());
		assertTrue(pan().valce);
	}

	@Test
	public void languageRelabelsEverythingKeepingTheSelections() {
		// Switching language relabels the controls and the combo items but keeps both selections;
		// the English length shows only the number, 493, while the Slovak one adds znakov.
		vyber("kategoria", 1);
		vyber("combo", 1);
		klik("jazyk_english");
		assertEquals("Category:", text("lab_kategoria"));
		assertEquals("Make", text("Generuj"));
		assertEquals("Show string", text("zobr_ret"));
		assertEquals("Order:", text("lab_iter"));
		assertEquals("493", text("dlzka_ret1"));
		assertEquals("Graphics settings", nastavenia().getTitle());
		assertEquals("[Plants, Curves]", java.util.Arrays.toString(polozky("kategoria")));
		assertEquals("[Signal in a chain, Sierpinski triangle]", java.util.Arrays.toString(polozky("combo")));
		assertEquals(1, ((JComboBox) ui("kategoria")).getSelectedIndex());
		assertEquals(1, ((JComboBox) ui("combo")).getSelectedIndex());
		// Setting the text and pressing Generuj run together in sprava's event-thread job, because
		// the error box is modal.
		assertEquals("Error: Insert valid number", sprava(() -> {
			((JTextComponent) ui("text_iter")).setText("x");
			((AbstractButton) ui("Generuj")).doClick();
		}));
		klik("jazyk_slovak");
		assertEquals("Kategoria:", text("lab_kategoria"));
		assertEquals("493 znakov", text("dlzka_ret1"));
		assertEquals("Sierpinskeho trojuholnik", ((JComboBox) ui("combo")).getSelectedItem().toString());
	}

	@Test
	public void aboutBoxNamesTheWork() {
		// The about box is a message box whose title and text follow the chosen language.
		assertTrue(sprava(() -> ((AbstractButton) ui("about_autors")).doClick()).startsWith("O applete: 3D_Lsystems java applet"));
		klik("jazyk_english");
		assertTrue(sprava(() -> ((AbstractButton) ui("about_autors")).doClick()).contains("Biocybernetics, 2004/2005"));
	}

	@Test
	public void mouseTurnsMovesNearerAndPans() {
		MyPanel pan = pan();
		// A left drag turns the view while the distance from cam.vp to cam.vcp stays 15.
		tahaj(InputEvent.BUTTON1_DOWN_MASK, 30, 20);
		assertFalse(rovnake(new v(0, 0, -1), pan.cam.vd));
		assertEquals(15, v.Distance(pan.cam.vp, pan.cam.vcp), 1e-3f);
		BufferedImage otoceny = obraz();

		v vd = new v(pan.cam.vd);
		// A right drag of 40 pixels down changes that distance from 15 to 13 and leaves cam.vd as
		// it was.
		tahaj(InputEvent.BUTTON3_DOWN_MASK, 0, 40);
		assertTrue(rovnake(vd, pan.cam.vd));
		assertEquals(13, v.Distance(pan.cam.vp, pan.cam.vcp), 1e-3f);

		v vp = new v(pan.cam.vp);
		// A drag with both buttons shifts cam.vp by 1 unit at right angles to cam.vd, keeps
		// cam.vd, and changes more than 1000 pixels.
		tahaj(InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK, 20, 0);
		assertTrue(rovnake(vd, pan.cam.vd));
		v posun = v.sub(pan.cam.vp, vp);
		assertEquals(1, posun.Length(), 1e-3f);
		assertEquals(0, v.DOT3(posun, vd), 1e-3f);
		BufferedImage posunuty = obraz();
		// Counting every pixel only checks that the two images have the same size before they are
		// compared pixel by pixel.
		assertTrue(pocet(posunuty, (r, g, b) -> true) == pocet(otoceny, (r, g, b) -> true));
		int ine = 0;
		for (int y = 0; y < otoceny.getHeight(); y++)
			for (int x = 0; x < otoceny.getWidth(); x++)
				if (otoceny.getRGB(x, y) != posunuty.getRGB(x, y)) ine++;
		assertTrue(ine > 1000);
	}
}
