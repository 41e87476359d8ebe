/*
 * Shows a window of graphics settings and passes the chosen values to whichever owner is set,
 * applet first, then form. The checkboxes and the colour button hold pending choices; the public
 * bool_ fields and int_bg_color hold the applied ones, which Update_settings copies from the
 * widgets before calling the owner's own Update_settings. OK applies and hides, Pouzit applies and
 * keeps the window open, and Zrusit hides and drops a picked colour that was not applied. Every
 * button and checkbox shares one Click listener, which tells them apart by event source.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFrame;

public class Nastavenia extends JFrame
{
    /**
     * Whichever is non-null receives Update_settings and parents the colour dialog; applet is used
     * when both are set.
     */
    Lsystem3D applet = null;
    Lsystem3DForm form = null;
    JButton OK, Zrusit, Bg_color, Pouzit;
    JCheckBox farba_pozadia, zobrazovat_tiene, default_iter, kreslit_zem, default_valce, urychlovanie;
    public boolean bool_farba_pozadia = false;
    public boolean bool_zobrazovat_tiene = true;
    public boolean bool_default_iter = true;
    public boolean bool_kreslit_zem = true;
    public boolean bool_default_valce = true;
    public boolean bool_urychlovanie = true;
    /**
     * Pending colour, changed by the chooser; int_bg_color holds the last applied value and starts
     * equal to it.
     */
    private int bg_color = 0x000000;
    public int int_bg_color = bg_color;


    public Nastavenia ()
    {
        // Field initializers have already run here, so the widgets start from the default values
        // above.
        initComponents();

        setTitle("Nastavenie grafiky");
    }

    public void initComponents()
    {
        // With no layout manager, each widget is placed in pixels by setBounds inside the 300 by
        // 255 window.
        getContentPane().setLayout( null );

        Click click = new Click();

        OK = new JButton("OK");
        getContentPane().add( OK );
        OK.setBounds(35, 170, 73, 23);
        OK.addActionListener(click);

        Zrusit = new JButton("Zrusit");
        getContentPane().add( Zrusit );
        Zrusit.setBounds(112, 170, 73, 23);
        Zrusit.addActionListener(click);

        Pouzit = new JButton("Pouzit");
        getContentPane().add( Pouzit );
        Pouzit.setBounds(189, 170, 73, 23);
        Pouzit.addActionListener(click);

        Bg_color = new JButton("");
        getContentPane().add( Bg_color );
        Bg_color.setBounds(178, 16, 20, 18);
        Bg_color.addActionListener(click);

        Bg_color.setBackground(new java.awt.Color(bg_color));

        farba_pozadia = new JCheckBox("Pouzivat farbu pozadia:");
        getContentPane().add( farba_pozadia );
        farba_pozadia.setBounds(20, 15, 158, 20);
        farba_pozadia.addActionListener(click);
        // The colour button is enabled only while this checkbox is ticked; the Click handler keeps
        // the two in step afterwards.
        if(bool_farba_pozadia==true)
        {
            farba_pozadia.setSelected(true);
            Bg_color.setEnabled(true);
        }
        else
        {
            farba_pozadia.setSelected(false);
            Bg_color.setEnabled(false);
        }

        kreslit_zem = new JCheckBox("Kreslit zem");
        getContentPane().add( kreslit_zem );
        kreslit_zem.setBounds(20, 37, 100, 20);
        kreslit_zem.addActionListener(click);

        if(bool_kreslit_zem==true)
            kreslit_zem.setSelected(true);
        else
            kreslit_zem.setSelected(false);

        zobrazovat_tiene = new JCheckBox("Zobrazovat tiene");
        getContentPane().add( zobrazovat_tiene );
        zobrazovat_tiene.setBounds(20, 59, 120, 20);
        zobrazovat_tiene.addActionListener(click);

        if(bool_zobrazovat_tiene==true)
            zobrazovat_tiene.setSelected(true);
        else
            zobrazovat_tiene.setSelected(false);

        default_iter = new JCheckBox("Pouzivat predvolenu iteraciu");
        getContentPane().add( default_iter );
        default_iter.setBounds(20, 81, 200, 20);
        default_iter.addActionListener(click);

        if(bool_default_iter==true)
            default_iter.setSelected(true);
        else
            default_iter.setSelected(false);

        default_valce = new JCheckBox("Pouzivat predvolene nastavenie valcov");
        getContentPane().add( default_valce );
        default_valce.setBounds(20, 103, 250, 20);
        default_valce.addActionListener(click);

        if(bool_default_valce==true)
            default_valce.setSelected(true);
        else
            default_valce.setSelected(false);

        urychlovanie = new JCheckBox("Urychlovat rotacie mysou");
        getContentPane().add( urychlovanie );
        urychlovanie.setBounds(20, 125, 190, 20);
        urychlovanie.addActionListener(click);

        if(bool_urychlovanie==true)
            urychlovanie.setSelected(true);
        else
            urychlovanie.setSelected(false);




        setSize( 300, 255);
    }
    
    /**
     * With neither owner set, the values are only stored.
     */
    public void Update_settings()
    {
        bool_farba_pozadia = farba_pozadia.isSelected();
        bool_zobrazovat_tiene = zobrazovat_tiene.isSelected();
        bool_default_iter = default_iter.isSelected();
        bool_kreslit_zem = kreslit_zem.isSelected();
        bool_default_valce = default_valce.isSelected();
        bool_urychlovanie = urychlovanie.isSelected();
        // Only from here does the owner see a newly picked colour.
        int_bg_color = bg_color;

        if(applet!=null) applet.Update_settings();
        else if (form!=null) form.Update_settings();
    }

    public class Click implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if(e.getSource() == OK)
            {
                Update_settings();
                hide();
            }

            if(e.getSource() == Zrusit)
            {
                // The owner resets the widgets when it opens the window again; the picked colour
                // goes back to the applied one here, so a later OK does not take it.
                bg_color = int_bg_color;
                hide();
            }

            if(e.getSource() == Pouzit)
            {
                Update_settings();
            }

            if(e.getSource() == Bg_color)
            {
                new JColorChooser();
                Color farba = new Color(0);
                // The chooser starts from the pending colour and returns null when cancelled,
                // which leaves that colour unchanged. With neither owner set, no dialog opens and
                // farba keeps its initial black, which is then taken.
                if(applet!=null)
                    farba = JColorChooser.showDialog(applet.dial_nast, "Farba pozadia", new Color(bg_color));
                else if (form!=null)
                    farba = JColorChooser.showDialog(form.dial_nast, "Farba pozadia", new Color(bg_color));

                if (farba != null)
                {
                    // getRGB returns the colour with its alpha in the top byte.
                    bg_color = farba.getRGB();
                    Bg_color.setBackground(farba);
                }
            }

            if(e.getSource() == farba_pozadia)
            {
                Bg_color.setEnabled(farba_pozadia.isSelected());
            }

            if(e.getSource() == zobrazovat_tiene)
            {
                
            }

            if(e.getSource() == default_iter)
            {
                
            }

             if(e.getSource() == kreslit_zem)
            {
                
            }

             if(e.getSource() == default_valce)
            {
                
            }

            if(e.getSource() == urychlovanie)
            {
                
            }
          }
    }
}
