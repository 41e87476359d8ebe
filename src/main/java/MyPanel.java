/*
 * Renders an L-system scene into an int pixel buffer on a low-priority background thread and shows
 * each frame through the panel's own ImageProducer. run builds a GL target, sets perspective,
 * material and one directional light, then each pass draws the ground, an optional shadow and the
 * model through lsys.kk, and hands the buffer to update, which feeds the ImageConsumer behind
 * _image and calls repaint so paint copies _image to the screen. The loop repeats while rotuj or
 * mouseDrag is set; otherwise it draws one frame. Mouse handlers start and stop the thread and
 * move cam, and modelView is shared with run under the panel's lock.
 */
import graphics.device.Device2D;
import graphics.device.GL;
import graphics.device.Light;
import graphics.device.Material;
import graphics.geometry.Sphere;
import graphics.math.Camera;
import graphics.math.mat;
import graphics.math.vi;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import lsystem.Lsystem;

public class MyPanel extends JPanel implements Runnable, ImageProducer, MouseListener, MouseMotionListener
{
    /**
     * Size of the frames sent to the consumer, set by resizePanel; a pixel buffer is sent only
     * when its length equals _width * _height.
     */
    int _width, _height;
    Image _image;
    Thread _thread;
    /**
     * The one consumer fed by update; addConsumer replaces any earlier one.
     */
    ImageConsumer _consumer;
    DirectColorModel _model;
    /**
     * Last buffer passed to update, kept so that a consumer attaching later gets it at once.
     */
    int[] _pixels;

    /**
     * Frames since the last rate sample, and the smoothed frames per second; run sets fps to -1
     * until its first sample.
     */
    int frame=0;
    float fps = 100.0f;

    public boolean flat = false;
    public boolean pause = false;
    public Lsystem lsys = null;

    public boolean rotuj = false;

    /**
     * Written by mouseDragged and by the rotation step in run, both under the panel's lock; run
     * draws from its own copy.
     */
    mat modelView = new mat();
    public Camera cam = new Camera();

    /**
     * mp_start holds the previous drag position, mp_actual the current one and mp the difference
     * between them, which mouseDragged passes to cam.moveWorld.
     */
    vi mp_start=new vi(0,0);
    vi mp_actual=new vi(0,0);
    vi mp=new vi(0,0);

    public boolean antialiasing=false;
    public boolean valce=false;
    public boolean mouseDrag=false;
    public boolean lineModeDrag=true;
    public boolean vykresluje_sa=false;
    public boolean set_vypis=false;
    /**
     * Read through the array on every frame; when its element is false while set_vypis is set, run
     * restores the button text and clears the label.
     */
    public boolean[] generuje_sa ={false};

    public JButton Generuj;
    public JLabel lab_info;
    public Lsystem3D applet=null;
    public Lsystem3DForm form=null;

    public boolean shadow=true;
    public boolean ground=true;

    /**
     * Passed to the clear call at the start of every frame.
     */
    public int bgcolor = 0x97cbff;

    public MyPanel ()
    {
        // Both are 0 until the panel is laid out; the real size arrives later through setBounds or
        // setSize, which call resizePanel.
        _width = getWidth();
        _height = getHeight();
        // The image pulls its pixels from this panel as its producer; the colour model reads
        // 32-bit ints as red, green and blue bytes, and its zero alpha mask makes every pixel
        // opaque.
        _image = Toolkit.getDefaultToolkit().createImage( this );
        // Create DirectColorModel
        _model = new DirectColorModel(32, 0xFF0000, 0x00FF00, 0x0000FF,
                0x000000);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Seeds the shared view matrix from the camera, so the first frame matches cam.
        modelView.set(cam.getMatrix());
    }

    public void run ()
    {
        try
        {
            // While set_vypis is set, the label shows a drawing notice in the language selected on
            // applet, or on form when applet is null; the end of the loop undoes this.
            if (set_vypis==true)
            {
                vykresluje_sa=true;
                if(applet!=null)
                {
                    if(applet.jazyk_slovak.isSelected())
                        lab_info.setText(applet.j.slovak.info_vykres_retazec);
                    else
                        lab_info.setText(applet.j.english.info_vykres_retazec);
                }
                else if (form!=null)
                {
                    if(form.jazyk_slovak.isSelected())
                        lab_info.setText(form.j.slovak.info_vykres_retazec);
                    else
                        lab_info.setText(form.j.english.info_vykres_retazec);
                }
            }
            Device2D dv2=null;
            GL gl ;
            // antialiasing renders at double size and scales down
            if(antialiasing==true)
            {
                // Draws at twice the width and height with wider lines; a non-null dv2 later sends
                // each frame through makeHalfSize before update.
                gl = new GL (_width * 2, _height * 2);
                gl.glLineWidth (3);
                dv2 =new Device2D  (_width, _height);
            }else
                gl = new GL (_width, _height);

            // Gives lsys.kk this target, so the Kresli calls below draw into it.
            if(lsys!=null)lsys.kk.gl=gl;

            long time = System.currentTimeMillis ();
            frame = 0; fps=-1;
            mat m = new mat();
            // this frame's copy of modelView, which mouseDragged may change meanwhile
            mat mv = new mat();
            gl.glSetPerspective(45);
            gl.glLightModelAmbient(0x303030);
            Material mat = new Material();

                mat.ambient = 0xFFFFFF;
                mat.diffuse = 0xFFFFFF;
                mat.specular = 0xFFFFFF;
                mat.shininess = 32f;
                gl.glMaterial(mat);

                // directional light
                Light light = new Light();
                light.ambient = 0;
                light.diffuse = 0xFFFFFF;
                light.specular = 0xFFFFFF;
                // With shadow and ground both on, the light comes from the normalized (-1, 1, 1)
                // direction in object space, the same direction as the sphere drawn at (-15, 15,
                // 15) below; otherwise it points along +z and isObjectSpace is false.
                if (shadow && ground)
                {
                    light.position.set(-1.f,1,1);
                    light.position.Normalize();
                    light.isObjectSpace = true;
                }
                else
                {
                    light.position.set(0,0,1);
                    light.isObjectSpace = false;
                }
                light.directional = true;
                gl.glAddLight(light);

                Sphere sp = new Sphere();
                // Built once, outside the loop, and reused on every frame.
                sp.Init(8, 16, 0.4f);
                do
                {
                    frame++;
                    // The Zbuf clear goes with the valce path, which enables the z-buffer; the
                    // line path disables it.
                    if (valce)
                        gl.clearColorBufferZbuf(bgcolor);
                    else
                        gl.clearColorBuffer(bgcolor);
                    if (lsys != null)
                    {
                        // Takes the same lock as mouseDragged, so modelView is never copied while
                        // it is half written.
                        synchronized (this)
                        {
                            // No turn before the first rate is measured.
                            if (rotuj && !mouseDrag && fps > 0)
                            {
                                // The step scales with 1/fps, so the turn per second stays about
                                // the same: at 50 fps each frame moves by 2, fifty times a second,
                                // for 100.
                                cam.moveWorld(100.0f/fps, 0, true, false);
                                modelView.set(cam.getMatrix());
                            }
                            mv.set(modelView);
                        }
                        gl.glLoadViewMatrix(mv);

                        if (valce)
                            gl.glEnableZBuffer();

                        if (ground)
                        {
                            gl.glDisableCullFace();
                            gl.glShadeModel(gl.GL_FLAT);

                            gl.glDisableLighting();
                            gl.glColor3f(0.8f,0.57f,000.f);
                            // Four strips of four tiles, 5 units each: with half = 2, z edges run
                            // -10, -5, 0, 5, 10 and x from -10 to 10, giving a 20 by 20 square at
                            // height -0.05.
                            float tile_size = 5, bott = -0.05f, half=2;
                            float x0,x1;
                            for (int z=0; z < 4 ; z++)
                            {
                                x0 = z * tile_size - tile_size * half;
                                x1 = (z + 1) * tile_size - tile_size * half;
                                gl.glBegin(gl.GL_TRIANGLE_STRIP);
                                gl.glVertex3f(-tile_size * half, bott, x0);
                                gl.glVertex3f(-tile_size * half, bott, x1);
                                for (int x = 1; x < 1+4 ; x++)
                                {   float x2 = x * tile_size - tile_size * half;
                                    gl.glVertex3f(x2, bott, x0);
                                    gl.glVertex3f(x2, bott, x1);
                                }
                                gl.glEnd();
                            }
                        }
                        if (valce)
                        {
                            if (mouseDrag && (lineModeDrag))
                                gl.glPolygonModeLine();

                            // During a drag with lineModeDrag set, polygons are drawn as lines
                            // without depth testing, and the shadow and sphere are skipped.
                            if (mouseDrag && (lineModeDrag))
                            {
                                gl.glPolygonModeLine();
                                gl.glDisableZBuffer();
                            }
                            else gl.glEnableZBuffer();

                            gl.glEnableCullFace();
                            gl.glCullFaceFront();

                            // The shadow colour is 0.6 of the ground colour: 0.8 × 0.6 = 0.48 and
                            // 0.57 × 0.6 = 0.342.
                            if (shadow && ground&& !(mouseDrag && (lineModeDrag)))
                            {
                               // flatten the model onto the ground to draw its shadow
                               m.set(mv);
                               // Scale(1, 0, 1) zeroes the height term, and the two entries set
                               // next add a shear; multiplied into the copy of mv, this draws the
                               // model once more, unlit, as a flat shape.
                               mat mt = new mat();
                               mt.Identity();
                               mt.Scale(1,0,1);

                               mt.m12 = 0.5f;
                               mt.m32 = -0.5f;
                               m.mul(mt);
                               gl.glColor3f(0.48000002f,0.342f,0.0f);
                               gl.glDisableLighting();
                               gl.glLoadViewMatrix(m);
                               gl.glShadeModel(gl.GL_FLAT);

                               lsys.kk.Kresli(true,true);
                               // The view is reset from mv before the sphere is placed, so the
                               // shadow matrix does not carry over to it.
                               gl.glLoadViewMatrix(mv);
                               m.set(mv);
                               m.Translate(-15,15,15);
                               gl.glLoadViewMatrix(m);
                               gl.glColor3f(1f,1f,0.7f);
                               sp.Draw(gl);
                            }

                            // The lit model is drawn last, with smooth shading, after the light
                            // positions are recomputed for mv.
                            gl.glLoadViewMatrix(mv);
                            gl.glShadeModel(gl.GL_SMOOTH);

                            gl.glRecomputeLightPositions();
                            gl.glEnableLighting();
                            lsys.kk.Kresli(true,true);
                            // Restores triangle mode, so line mode from a drag does not carry into
                            // the next frame.
                            gl.glPolygonModeTriangle();
                        }
                        else
                        {
                            // Without valce, only lines are drawn: no depth test, flat shading and
                            // no lighting.
                            gl.glDisableZBuffer();
                            gl.glShadeModel(gl.GL_FLAT);
                            gl.glDisableLighting();
                            lsys.kk.Kresli_line(true);
                        }
                    }
                    // dv2 exists only with antialiasing; its halved buffer has _width * _height
                    // entries, so update sends it.
                    if(dv2!=null)
                    {
                        dv2.makeHalfSize(gl.cBuf);
                        try
                        {
                            update(dv2.cBuf);
                        }
                        catch(Exception ex){}
                    }
                    else
                    {
                        try
                        {
                            update(gl.cBuf);
                        }
                        catch(Exception ex){}
                    }

                    // Once generation has finished, the notice set at the start of run is cleared
                    // and the button gets its label back in the selected language.
                    if( generuje_sa[0]==false && set_vypis == true)
                    {
                        vykresluje_sa=false;
                        Generuj.setIcon(null);
                        if(applet!=null)
                        {
                            if(applet.jazyk_slovak.isSelected())
                                Generuj.setText(applet.j.slovak.button_generuj);
                            else
                                Generuj.setText(applet.j.english.button_generuj);
                        }
                        else if (form!=null)
                        {
                            if(form.jazyk_slovak.isSelected())
                                Generuj.setText(form.j.slovak.button_generuj);
                            else
                                Generuj.setText(form.j.english.button_generuj);
                        }
                        lab_info.setText("");
                        set_vypis=false;
                    }

                    // The rate is sampled only when the loop will repeat; the elapsed-time check
                    // keeps t above zero before the division.
                    if (rotuj || mouseDrag)
                    {
                        if (System.currentTimeMillis () - time > 0)
                        {
                            float t = 0.001f * (System.currentTimeMillis () - time);
                            // The first sample sets fps directly; later ones blend 10% new into
                            // 90% old: measuring 60 against a stored 50 gives 0.1 × 60 + 0.9 × 50
                            // = 51.
                            if (fps < 0) fps = frame / t; else fps = 0.1f * frame / t + 0.9f * fps;

                            frame = 0;
                            time = System.currentTimeMillis ();
                        }
                    }
                } while (rotuj || mouseDrag);
        }
        catch (OutOfMemoryError ex)
        {
            // The frame loop ends here; after a short pause an error dialog appears, the owner's
            // click is stopped, its iteracia is set to 0 and GenerujRetazec(0, 0) is called.
            try { Thread.sleep(100);} catch(Exception c) {}
            JOptionPane.showMessageDialog(null, "Out of Memory","Error" , JOptionPane.ERROR_MESSAGE);
            if(applet!=null)
            {
                applet.click.stop();
                applet.click.iteracia=0;
                applet.click.GenerujRetazec(0,0);
            }
            else if (form!=null)
            {
                form.click.stop();
                form.click.iteracia=0;
                form.click.GenerujRetazec(0,0);
            }
        }
    }

    /**
     * Returns 1 when a running render thread was stopped and 0 otherwise; callers resize the
     * component first and restart the thread only on 1. The image is created again so that it
     * takes the new size.
     */
    public int resizePanel (int w, int h)
    {
        int rb =0;
        if ( _thread != null )
        {
            stop();
            rb =1;
        }

        _width = w;
        _height = h;
        if ( _consumer != null )
        {
            _consumer.setDimensions( _width, _height );
        }
        _image = Toolkit.getDefaultToolkit().createImage( this );

        return rb;
    }

    public synchronized void setBounds ( int x, int y,
                                         int width,
                                         int height )
    {
        // wait releases the panel's lock for up to 20 ms, so a synchronized update from the render
        // thread can run before the resize.
        try { wait(20);} catch (InterruptedException ex) {}
        int tb = resizePanel( width, height );
        super.setBounds( x, y, width, height );
        if ( tb == 1) start();
    }

    public void setBounds ( Rectangle r )
    {
        int tb = resizePanel( r.width, r.height );
        super.setBounds( r );
        if ( tb == 1) start();
    }

    public void setSize ( Dimension d )
    {
        int tb = resizePanel( d.width, d.height );
        super.setSize( d );
        if ( tb == 1) start();
    }

    public void setSize ( int width, int height )
    {
        int tb = resizePanel( width, height );
        super.setSize( width, height );
        if ( tb == 1) start();
    }

    public void start ()
    {
        // Only one render thread at a time; a call while one exists does nothing.
        if ( _thread == null )
        {
            _thread = new Thread( this );
            _thread.setPriority( Thread.MIN_PRIORITY );
            _thread.start();
        }
    }

    public void stop ()
    {
        if ( ( _thread != null )
                && _thread.isAlive() )
        {
            try
            { _thread.stop(); }
            catch ( SecurityException ex )
            {}
        }
        // Cleared even when the thread had already ended, so the next start makes a new one.
        _thread = null;
    }

    /**
     * The hints tell the consumer to expect whole scanlines, top down, in one pass of a single
     * frame.
     */
    public synchronized void addConsumer ( ImageConsumer ic )
    {
        _consumer = ic;
        _consumer.setDimensions( _width, _height );
        _consumer.setHints(
                ImageConsumer.TOPDOWNLEFTRIGHT
                        | ImageConsumer.COMPLETESCANLINES
                        | ImageConsumer.SINGLEPASS
                        | ImageConsumer.SINGLEFRAME );
        _consumer.setColorModel( _model );
        // The last frame may have been drawn before the consumer attached; it is sent now, so the
        // first paint shows it without waiting for another frame.
        if ( _pixels != null && _pixels.length == _width * _height )
        {
            _consumer.setPixels( 0, 0, _width, _height, _model, _pixels, 0, _width );
            _consumer.imageComplete( ImageConsumer.SINGLEFRAMEDONE );
        }
    }

    public synchronized boolean isConsumer ( ImageConsumer ic )
    {
        return true;
    }

    public synchronized void removeConsumer ( ImageConsumer ic )
    {}

    public void requestTopDownLeftRightResend (
            ImageConsumer ic )
    {}

    public synchronized void startProduction ( ImageConsumer ic )
    {
        addConsumer( ic );
    }

    /**
     * Called from run with each finished buffer; a buffer of another size, such as one made before
     * a resize, is stored in _pixels but not sent.
     */
    public synchronized void update ( int[] pixels )
    {
        _pixels = pixels;
        if ( _consumer != null )
        {
            if ( pixels.length
                    == _width * _height )
            {
                _consumer.setPixels( 0, 0, _width, _height,
                        _model, pixels, 0, _width );
                _consumer.imageComplete( ImageConsumer.SINGLEFRAMEDONE );
            }
        }
        if ( _image != null )
        {
            // The frame reaches the screen through paint: a frame drawn straight onto the screen
            // here could be covered by Swing's later copy of its back buffer.
            repaint();
        }
    }

    /**
     * Draws _image scaled to the stored panel size; update keeps its consumer filled.
     */
    public synchronized void paint ( Graphics g )
    {
        if ( _image != null )
        {
            g.drawImage( _image, 0, 0, _width, _height, null );
        }
    }

    public void mouseClicked(MouseEvent e) { }

    public void mouseEntered(MouseEvent e) { }

    public void mouseExited(MouseEvent e) { }

    /**
     * Starts rendering for the drag and replaces a thread that has already finished.
     */
    public void mousePressed(MouseEvent e)
    {
        mp_start.set(e.getX(),e.getY());
        mouseDrag = true;
        if (_thread == null)
            start();
        else if (!_thread.isAlive())
        {
            stop();
            start();
        }
    }

    /**
     * Unless rotuj keeps the loop going, rendering stops; with lineModeDrag set one more pass
     * starts, and since mouseDrag is now false its loop runs once, drawing the full model in place
     * of the line version.
     */
    public void mouseReleased(MouseEvent e)
    {
        mouseDrag = false;
        if (!rotuj)
        {
            stop();
            if((lineModeDrag)) start();
        }
    }

    /**
     * Synchronized like the block in run, so the camera and modelView change only between copies.
     * Each event moves the camera by the change since the last event, with the left and right
     * button states as the last two arguments.
     */
    public synchronized void mouseDragged(MouseEvent e)
    {
        mp_actual.set(e.getX(),e.getY());
        mp=vi.sub(mp_actual,mp_start);
        mp_start.set(mp_actual);
        cam.moveWorld(mp.x, mp.y, (e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0, (e.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) != 0);
        modelView.set(cam.getMatrix());
    }

    public void mouseMoved(MouseEvent e) { }
}
