import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The applet's jobs, with init() and start() called as its host calls them, inside a frame. The
 * host's part is only what the applet asks of it: a code base and getImage; the code base holds
 * no stop.gif, so the applet's "Stop" text stands in for the icon.
 */
public class Lsystem3DTest extends FrontEndJobs
{
	static JFrame okno;

	@BeforeClass
	public static void spusti() throws Exception {
		final URL kod = new File(System.getProperty("java.io.tmpdir")).toURI().toURL();
		final Object hostitel = Proxy.newProxyInstance(Lsystem3DTest.class.getClassLoader(),
				new Class[] { AppletStub.class, AppletContext.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getCodeBase":
					case "getDocumentBase": return kod;
					case "getImage": return Toolkit.getDefaultToolkit().getImage((URL) a[0]);
					case "getAppletContext": return p;
					case "isActive": return true;
					default: return null;
					}
				});
		final Lsystem3D applet = new Lsystem3D();
		onEdt(() -> {
			applet.setStub((AppletStub) hostitel);
			okno = new JFrame("Lsystem3D");
			okno.getContentPane().add(applet);
			okno.setSize(657, 460);
			applet.init();
			okno.setVisible(true);
			applet.start();
		});
		ui = applet;
		pockaj();
	}

	@AfterClass
	public static void skonci() {
		final Lsystem3D applet = (Lsystem3D) ui;
		onEdt(() -> {
			applet.stop();
			okno.dispose();
		});
		ui = null;
	}
}
