import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

/**
 * Started by Lsystem3DFormTest in a JVM of its own: opens the program as main does, waits for the
 * first drawing, then closes the window as its close button would. Exits with 1 if the program
 * is still running afterwards.
 */
public class ZatvorOkno
{
	public static void main(String[] args) throws Exception {
		Lsystem3DForm.main(args);
		Lsystem3DForm form = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof Lsystem3DForm) form = (Lsystem3DForm) f;
		Thread.sleep(3000);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(form, WindowEvent.WINDOW_CLOSING));
		Thread.sleep(20000);
		System.exit(1);
	}
}
