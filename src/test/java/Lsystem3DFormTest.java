/*
 * Runs the shared tests against the desktop program: main opens the window, the showing
 * Lsystem3DForm frame becomes ui, and after the class the form is stopped and disposed. Two more
 * tests check iconifying and closing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop program's jobs, on the window that main opens.
 */
public class Lsystem3DFormTest extends FrontEndJobs
{
	@BeforeClass
	public static void spusti() {
		// main is expected to return once the window is open; the frames are then scanned for the
		// showing form.
		Lsystem3DForm.main(new String[0]);
		for (Frame f : Frame.getFrames())
			if (f instanceof Lsystem3DForm && f.isShowing()) ui = f;
		pockaj();
	}

	@AfterClass
	public static void skonci() {
		final Lsystem3DForm form = (Lsystem3DForm) ui;
		form.stop();
		onEdt(() -> form.setDefaultCloseOperation(Lsystem3DForm.DISPOSE_ON_CLOSE));
		onEdt(() -> form.dispose());
		ui = null;
	}

	@Test
	public void iconifyStopsDrawingAndRestoreResumesIt() {
		final Lsystem3DForm form = (Lsystem3DForm) ui;
		klik("rotuj");
		assertTrue(pan()._thread.isAlive());
		// rotuj is ticked first so the panel thread is alive; iconifying sets it to null and
		// deiconifying starts a live one again.
		onEdt(() -> form.dispatchEvent(new WindowEvent(form, WindowEvent.WINDOW_ICONIFIED)));
		assertNull(pan()._thread);
		onEdt(() -> form.dispatchEvent(new WindowEvent(form, WindowEvent.WINDOW_DEICONIFIED)));
		assertTrue(pan()._thread.isAlive());
		klik("rotuj");
		pockaj();
	}

	@Test
	public void closingTheWindowEndsTheProgram() throws Exception {
		// The test expects closing the window to end the whole program, so it runs in a separate
		// java process with this classpath and passes only if that process exits with 0 within 60
		// seconds.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "ZatvorOkno");
		pb.inheritIO();
		Process p = pb.start();
		assertTrue("still running", p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}
}
