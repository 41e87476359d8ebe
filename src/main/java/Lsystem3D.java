/*
 * Shows example L-systems grouped by category, lets the user edit one, rewrites it for a chosen
 * number of iterations on a worker thread and hands the resulting geometry to a MyPanel for 3D
 * display. init builds every control at fixed pixel positions and wires them to one Click listener
 * and one Wheel listener. Click.start runs Click.run on a new thread, which calls GenerujRetazec:
 * it parses the text when gen is 0, calls lsys.Generuj, fills the output areas, calls lsys.Vytvor,
 * moves the camera and restarts the panel. The one-element generuje_sa array is shared with the
 * panel, and handlers stop the worker and panel before starting them again.
 */
import graphics.math.v;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jazyk.Jazyk;

import lsystem.Lsystem;
import lsystem.Subory;

// L-system applet
public class Lsystem3D extends JApplet
    {
    // Nastavenia
    Nastavenia dial_nast;

    boolean def_ground = false;

    JLabel lab_kategoria;
    JComboBox kategoria;
    JLabel lab_lsys;
    JComboBox combo;

    JButton nastavenia;
    JButton reset;
    JButton about_autors;

    ButtonGroup vyber_jazyka;
    JRadioButton jazyk_english;
    JRadioButton jazyk_slovak;

    JLabel lab_iter;
    JTextField text_iter;
    JButton plus_iter;
    JButton minus_iter;
    JButton Generuj;

    JTextArea text_lsystem;
    JScrollPane text_lsystem_scroll;
    JTextArea text_vystup;
    JScrollPane text_vystup_scroll;

    JTextArea text_homo;
    JScrollPane text_homo_scroll;

    JLabel lab_vyst;
    JLabel lab_homo;

    JCheckBox rotuj;
    JCheckBox zobr_ret;
    JCheckBox zobr_homo;
    JCheckBox antialiasing;
    JCheckBox valce;
    JCheckBox pouzi_hom;
    JCheckBox zobr_lsys;

    MyPanel pan;

    Jazyk j;
    Click click;

    JLabel dlzka_ret;
    JLabel dlzka_ret1;

    Subory lsys_priklady = new Subory(); // triedy pre ucel ulozenia L-systemov
    /**
     * Examples of the category currently chosen in kategoria; the combo handler and
     * Update_settings index it with combo's selection, so it is replaced whenever the category
     * list is rebuilt.
     */
    Subory.Lsystem priklady[];
    /**
     * The one L-system object of the applet; the worker fills its strings r and rh and its
     * geometry, and the panel is handed this same reference.
     */
    Lsystem lsys = new Lsystem();

    // 0 = L-system sa pred generovanim znova nacita z textu
    int gen = 0;

    /**
     * Kept as a one-element array so that the panel, given this same array in init, sees the
     * writes the worker and the handlers make to element 0.
     */
    public boolean generuje_sa[] =
        {
        false
        }; // je true ak sa vypocitava novy L-system

    // ikony tlacidla Generuj
    Image image;
    /**
     * Stays null until init loads stop.gif from the code base; GenerujRetazec shows the text
     * "Stop" instead when the icon's load status is ERRORED.
     */
    ImageIcon icona_stop = null;

    // velkost appletu
    int size_x = 657;
    /**
     * Most positions below are computed from these two sizes when the object is built, but many
     * widths and heights in init are fixed numbers.
     */
    int size_y = 460;

    // ovladacie prvky
    int combo_x = 60; // kombo box kategoria
    int combo_y = 10;
    int combo_dlzka = 160;
    int combo_font_size = 11;

    int com_popis_x = 10; // combo popis kategoria
    int com_popis_y = 10;

    int check_lsys_x = 222; // zobruzit L-systemu
    int check_lsys_y = 7;

    int text_areas_x = 10;
    int text_areas_y = 65;
    /**
     * With size_x 657 this is 236520 / 740 = 319 px after integer division, the width of every
     * left-hand text area.
     */
    int text_areas_size_x = (360 * size_x) / 740;
    /**
     * 460 − 10 − 65 − 12 = 373 px; text_areas_x doubles as the bottom margin here, and zobraz_ret
     * and zobraz_homo split this height among the visible areas.
     */
    int text_areas_size_y = (size_y - text_areas_x - text_areas_y) - 12;

    /**
     * 657 − 293 = 364; the settings button and the check boxes at the top right are placed
     * relative to it.
     */
    int check_x = size_x - 293; // check box rotuj
    int check_y = 10;

    /**
     * 657 − 309 = 348; the ±1 buttons, Reset, Generuj, the iteration label and the iteration field
     * are laid out left to right from here.
     */
    int poz_x = size_x - 309; // tlacidla
    int poz_y = 49;

    /**
     * Language codes compared by Nastav_jazyk; both are zero until init sets them to 0 and 1.
     */
    int slovak; // jazyk
    int english;

    public void init()
        {
        // Created first because Nastav_jazyk, called later in init, writes the dialog's title and
        // check box texts; the dialog also gets a reference back to the applet, which the message
        // boxes use as their parent.
        dial_nast = new Nastavenia();
        dial_nast.setResizable(false);
        dial_nast.applet = this;
        dial_nast.setLocationRelativeTo(this);

        slovak = 0; // definice cisel jazykov
        // Nastav_jazyk compares its argument against these two fields, so they must be set before
        // its first call at the end of init.
        english = 1;

        j = new Jazyk();

        // If stop.gif cannot be loaded, the icon's status becomes ERRORED and GenerujRetazec shows
        // text on the button instead.
        image = getImage(getCodeBase(), "stop.gif");
        icona_stop = new ImageIcon(image);

        // lab_info is declared at the end of the class; it is created here, before any handler can
        // write progress messages to it.
        lab_info = new JLabel("");
        lab_info.setFont(new Font(lab_info.getFont().getName(), Font.BOLD | Font.ITALIC, 11));

        Generuj = new JButton();
        reset = new JButton();
        text_iter = new JTextField("1");
        lab_iter = new JLabel();
        lab_iter.setFont(new Font(lab_iter.getName(), Font.PLAIN, 11));

        lab_lsys = new JLabel();
        lab_lsys.setFont(new Font(lab_lsys.getName(), Font.PLAIN, 11));

        minus_iter = new JButton("-1");
        plus_iter = new JButton("+1");

        text_lsystem = new JTextArea();
        text_lsystem_scroll = new JScrollPane(text_lsystem);

        text_vystup = new JTextArea();
        text_vystup_scroll = new JScrollPane(text_vystup);

        text_homo = new JTextArea();
        text_homo_scroll = new JScrollPane(text_homo);

        lab_vyst = new JLabel();
        lab_vyst.setFont(new Font(lab_vyst.getName(), Font.PLAIN, 11));

        lab_homo = new JLabel();
        lab_homo.setFont(new Font(lab_homo.getName(), Font.PLAIN, 11));

        // One Click instance serves every button, combo box and check box and also owns the worker
        // thread; one Wheel instance serves both combo boxes.
        click = new Click();
        Wheel wheel = new Wheel();

        combo = new JComboBox();
        kategoria = new JComboBox();
        nastavenia = new JButton();

        jazyk_english = new JRadioButton("English", false);
        jazyk_slovak = new JRadioButton("Slovensky", true);
        about_autors = new JButton("a");

        vyber_jazyka = new ButtonGroup();

        dlzka_ret = new JLabel();
        dlzka_ret1 = new JLabel("0");

        // pridanie udalosti pre komponenty
        Generuj.addActionListener(click);
        minus_iter.addActionListener(click);
        plus_iter.addActionListener(click);

        combo.addActionListener(click);
        combo.addMouseWheelListener(wheel);
        kategoria.addActionListener(click);
        kategoria.addMouseWheelListener(wheel);

        nastavenia.addActionListener(click);
        reset.addActionListener(click);

        jazyk_english.addActionListener(click);
        jazyk_slovak.addActionListener(click);
        about_autors.addActionListener(click);

        // With no layout manager each component keeps exactly the bounds set for it, and a
        // component added without setBounds has zero size until it is reshaped.
        getContentPane().setLayout(null); // absolutne rozmiestnenie

        // nastavenie ovladacich prvkov
        getContentPane().add(lab_info);
        // The info label sits just above the panel, at x 10 + 319 + 8 = 337, y 67.
        lab_info.setBounds(text_areas_x + text_areas_size_x + 8, 67, 200, 20);

        getContentPane().add(plus_iter);
        plus_iter.setBounds(poz_x, poz_y, 46, 20);
        plus_iter.setFont(new Font(plus_iter.getName(), Font.PLAIN, 11));

        getContentPane().add(minus_iter);
        minus_iter.setBounds(poz_x + 49, poz_y, 46, 20);
        minus_iter.setFont(new Font(minus_iter.getName(), Font.PLAIN, 11));

        getContentPane().add(reset);
        reset.setBounds(poz_x + 98, poz_y, 40, 20);
        reset.setFont(new Font(reset.getName(), Font.PLAIN, 11));

        getContentPane().add(Generuj);
        // Generuj is 80 px wide at x 348 + 141 = 489; the iteration label and the field follow at
        // 85 and 125 px beyond that offset.
        Generuj.setBounds(poz_x + 141, poz_y, 80, 20);

        getContentPane().add(lab_iter);
        lab_iter.setBounds(poz_x + 141 + 85, poz_y, 40, 20);

        getContentPane().add(text_iter);
        text_iter.setBounds(poz_x + 141 + 85 + 40, poz_y, 34, 20);

        getContentPane().add(text_lsystem_scroll);
        // These bounds for the L-system and output areas are provisional: zobraz_ret(true) near
        // the end of init reshapes them from text_areas_size_y, and lab_homo and text_homo_scroll
        // get no bounds until the homomorphism view is turned on.
        text_lsystem_scroll.setBounds(text_areas_x + 2, text_areas_y + 15, 325, 421);

        getContentPane().add(lab_lsys);
        lab_lsys.setBounds(com_popis_x, com_popis_y + 28, 60, 20);

        getContentPane().add(lab_vyst);
        lab_vyst.setBounds(text_areas_x + 2, 287, 150, 20);

        text_vystup.setEditable(false);
        text_vystup.setLineWrap(true);

        getContentPane().add(text_vystup_scroll);
        text_vystup_scroll.setBounds(text_areas_x + 2, 308, 325, 158);

        getContentPane().add(lab_homo);

        text_homo.setEditable(false);
        text_homo.setLineWrap(true);

        getContentPane().add(text_homo_scroll);

        getContentPane().add(nastavenia);
        nastavenia.setBounds(check_x, check_y + 3, 88, 22);
        nastavenia.setFont(new Font(nastavenia.getName(), Font.PLAIN, 11));

        vyber_jazyka.add(jazyk_english);
        vyber_jazyka.add(jazyk_slovak);

        getContentPane().add(jazyk_english);
        // Both radio buttons sit in the bottom-right corner, 22 px above the applet's bottom edge;
        // the ButtonGroup above lets only one of them be selected.
        jazyk_english.setBounds(size_x - 162, size_y - 22, 60, 20);
        jazyk_english.setFont(new Font(jazyk_english.getName(), Font.PLAIN, 11));

        getContentPane().add(jazyk_slovak);
        jazyk_slovak.setBounds(size_x - 82, size_y - 22, 75, 20);
        jazyk_slovak.setFont(new Font(jazyk_slovak.getName(), Font.PLAIN, 11));

        getContentPane().add(dlzka_ret);
        dlzka_ret.setBounds(text_areas_x, size_y - 22, 75, 20);
        dlzka_ret.setFont(new Font(dlzka_ret.getName(), Font.PLAIN, 11));

        getContentPane().add(dlzka_ret1);
        dlzka_ret1.setBounds(text_areas_x + 73, size_y - 22, 80, 20);
        dlzka_ret1.setFont(new Font(dlzka_ret1.getName(), Font.PLAIN, 11));

        getContentPane().add(about_autors);
        // A 15 × 15 button in the top-right corner opens the information dialog.
        about_autors.setBounds(size_x - 16, 2, 15, 15);
        about_autors.setFont(new Font(about_autors.getName(), Font.PLAIN, 10));

        combo.setMaximumRowCount(21);
        getContentPane().add(combo);
        combo.setBounds(combo_x, combo_y + 30, combo_dlzka, 20);
        combo.setFont(new Font(combo.getName(), Font.PLAIN, combo_font_size));

        kategoria.setMaximumRowCount(22);
        getContentPane().add(kategoria);
        kategoria.setBounds(combo_x, combo_y, combo_dlzka, 20);
        kategoria.setFont(new Font(kategoria.getName(), Font.PLAIN, 11));

        // vytvorenie labela kategoria
        lab_kategoria = new JLabel("Kategoria:");
        lab_kategoria.setFont(new Font(lab_kategoria.getName(), Font.PLAIN, 11));
        getContentPane().add(lab_kategoria);
        lab_kategoria.setBounds(com_popis_x, com_popis_y, 60, 20);

        pan = new MyPanel();

        // odkaz na applet
        pan.applet = this;
        getContentPane().add(pan);

        // The panel sits right of the text areas: x = 10 + 319 + 8 = 337, y = 85, width 657 − 10 −
        // 319 − 8 − 10 = 310, height 373 − 1 − 20 = 352; the zobr_lsys handler restores exactly
        // these bounds.
        pan.setBounds(text_areas_x + text_areas_size_x + 8, text_areas_y + 20, size_x - text_areas_x - text_areas_size_x - 8 - 10, text_areas_size_y - 1 - 20);

        rotuj = new JCheckBox("Rotovat");
        rotuj.setFont(new Font(rotuj.getName(), Font.PLAIN, 11));
        rotuj.addActionListener(click);
        getContentPane().add(rotuj);
        rotuj.setBounds(check_x + 100, check_y - 4, 68, 20);

        // The panel receives the very Generuj button, info label and generuje_sa array that the
        // applet uses, so changes made on either side are seen by both.
        pan.Generuj = Generuj;
        pan.lab_info = lab_info;
        pan.generuje_sa = generuje_sa;

        antialiasing = new JCheckBox("Antialiasing");
        antialiasing.setFont(new Font(antialiasing.getName(), Font.PLAIN, 11));
        antialiasing.addActionListener(click);
        getContentPane().add(antialiasing);
        antialiasing.setBounds(check_x + 100, check_y + 12, 83, 20);

        valce = new JCheckBox("Valce");
        valce.setFont(new Font(valce.getName(), Font.PLAIN, 11));
        valce.addActionListener(click);
        getContentPane().add(valce);
        valce.setBounds(check_x + 185, check_y - 4, 70, 20);
        // setSelected does not fire action listeners, so the matching lsys.Valce call and the
        // pan.valce assignment are made by hand further down.
        valce.setSelected(true);

        pouzi_hom = new JCheckBox("Homomorf.");
        pouzi_hom.setFont(new Font(pouzi_hom.getName(), Font.PLAIN, 11));
        pouzi_hom.addActionListener(click);
        getContentPane().add(pouzi_hom);
        pouzi_hom.setBounds(check_x + 185, check_y + 12, 120, 20);
        // Likewise, lsys.pouzi_hom is copied from this box explicitly below rather than through
        // the listener.
        pouzi_hom.setSelected(true);

        zobr_lsys = new JCheckBox("Editovat L-system");
        zobr_lsys.setFont(new Font(zobr_lsys.getName(), Font.PLAIN, 11));
        zobr_lsys.addActionListener(click);
        getContentPane().add(zobr_lsys);
        zobr_lsys.setBounds(check_lsys_x, check_lsys_y, 120, 19);
        zobr_lsys.setSelected(true);

        zobr_ret = new JCheckBox("Zobrazovat retazec");
        zobr_ret.setFont(new Font(zobr_ret.getName(), Font.PLAIN, 11));
        zobr_ret.addActionListener(click);
        getContentPane().add(zobr_ret);
        zobr_ret.setBounds(check_lsys_x, check_lsys_y + 37, 122, 19);

        zobr_homo = new JCheckBox("Zobraz. homomorf.");
        zobr_homo.setFont(new Font(zobr_homo.getName(), Font.PLAIN, 11));
        zobr_homo.addActionListener(click);
        getContentPane().add(zobr_homo);
        zobr_homo.setBounds(check_lsys_x, check_lsys_y + 19, 120, 19);

        // nastavenie implicitnych hodnot
        jazyk_slovak.setSelected(true);
        // Selecting the radio button does not fire its listener, so the Slovak texts are applied
        // by calling Nastav_jazyk directly; it also fills both combo boxes with their listeners
        // detached, so no example is loaded yet.
        Nastav_jazyk(slovak);
        setSize(size_x, size_y);
        zobr_ret.setSelected(true);
        // zobraz_ret is called explicitly for the same reason; it lays out the L-system and output
        // areas with the homomorphism area hidden.
        zobraz_ret(true);
        lsys.Valce(); // drevo z valcov
        // priklady must point at category 0 before the next line, because selecting an index runs
        // the combo handler, which reads priklady.
        priklady = lsys_priklady.kategorie[0].priklady;
        // JComboBox fires an action event even when index 0 is already selected, so this runs the
        // combo handler: it loads the first example's text and settings and starts the first
        // generation on the worker thread.
        combo.setSelectedIndex(0);

        // The panel shares the lsys object itself; its rotation and cylinder flags are copied from
        // the check boxes as they stand now.
        pan.lsys = lsys;
        pan.rotuj = rotuj.isSelected();
        pan.valce = valce.isSelected();

        lsys.pouzi_hom = pouzi_hom.isSelected();

        // The worker started by the combo handler stops and restarts the panel again once its
        // geometry is ready.
        pan.start(); // spustenie panelu
        }

    // Metoda vrati objekt, ktory bude "toString-ovany" na String item,
    // resp. vrati objekt z parametra. Inak povedane, je to vytvorenie
    // objektu stringu, pouzivane pre objekty v JComboBoxe.
    private Object makeObj(final String item)
        {
        // Each call returns a new object that compares by identity, so two examples with the same
        // description stay distinct entries in the combo box while both display that text.
        return new Object()
            {
            public String toString()
                {
                return item;
                }
            };
        }

    /**
     * Wheel up (negative rotation) selects the previous item and wheel down the next, stopping at
     * the first and last items; since setSelectedIndex fires the action event, scrolling the
     * example box loads each example in turn and scrolling the category box refills the example
     * list.
     */
    class Wheel implements MouseWheelListener
        {
        public void mouseWheelMoved(MouseWheelEvent udalost)
            {
            if (udalost.getSource() == combo)
                {
                if (udalost.getWheelRotation() < 0)
                    {
                    if (combo.getSelectedIndex() > 0)
                        combo.setSelectedIndex(combo.getSelectedIndex() - 1);
                    }
                else if (combo.getSelectedIndex() < combo.getItemCount() - 1)
                    combo.setSelectedIndex(combo.getSelectedIndex() + 1);
                }

            if (udalost.getSource() == kategoria)
                {
                if (udalost.getWheelRotation() < 0)
                    {
                    if (kategoria.getSelectedIndex() > 0)
                        kategoria.setSelectedIndex(kategoria.getSelectedIndex() - 1);
                    }
                else if (kategoria.getSelectedIndex() < kategoria.getItemCount() - 1)
                    kategoria.setSelectedIndex(kategoria.getSelectedIndex() + 1);
                }
            }
        }

    /**
     * Lays out the left column from the output check box (the argument) and the homomorphism box;
     * zobraz_homo computes the same geometry at the default sizes, so both entry points give the
     * same arrangement for the same pair of boxes.
     */
    void zobraz_ret(boolean set) // zobrazenie textovych oblasti
        {
        if (set)
            {
            // getSelectedObjects returns null for an unselected check box, so this tests whether
            // the homomorphism area is shown.
            if (zobr_homo.getSelectedObjects() != null)
                {
                // With 373 px, the L-system area is 127 high. The output starts at 65 + 145 = 210
                // and is 113 high. The homomorphism area starts at 65 + 278 = 343 and is 94 high,
                // ending at 437.
                text_lsystem_scroll.reshape(text_areas_x, text_areas_y, text_areas_size_x, (int) (0.341 * text_areas_size_y));

                lab_homo.reshape(text_areas_x, (text_areas_y + 273 * text_areas_size_y / 396), text_areas_size_x, 20);
                text_homo_scroll.reshape(text_areas_x, (text_areas_y + 296 * text_areas_size_y / 396), text_areas_size_x, 100 * text_areas_size_y / 396);

                text_vystup_scroll.reshape(text_areas_x, (text_areas_y + 155 * text_areas_size_y / 396), text_areas_size_x, (int) (0.303 * text_areas_size_y));
                lab_vyst.reshape(text_areas_x, (text_areas_y + 132 * text_areas_size_y / 396), 150, 20);
                }
            else
                {
                // Two areas: 0.543 × 373 = 202 px for the L-system text, the output label 214 ×
                // 373 / 396 = 201 px down (y 266) and the output area 238 × 373 / 396 = 224 px
                // down (y 289), 0.399 × 373 = 148 px high.
                text_lsystem_scroll.reshape(text_areas_x, text_areas_y, text_areas_size_x, (int) (0.543 * text_areas_size_y));
                text_vystup_scroll.reshape(text_areas_x, (text_areas_y + 238 * text_areas_size_y / 396), text_areas_size_x, (int) (0.399 * text_areas_size_y));
                lab_vyst.reshape(text_areas_x, (text_areas_y + 214 * text_areas_size_y / 396), 150, 20);
                }

            // Only the output area and its label change visibility here; the homomorphism area
            // keeps whatever visibility zobraz_homo last gave it.
            text_vystup_scroll.setVisible(true);
            lab_vyst.setVisible(true);
            }
        else
            {
            text_vystup_scroll.setVisible(false);
            lab_vyst.setVisible(false);

            if (zobr_homo.getSelectedObjects() != null)
                {
                // 215 / 396 and 158 / 396 give the same 202 and 148 px as the 0.543 and 0.399
                // factors, so the homomorphism area takes the slot the output area uses in the
                // two-area layout.
                text_lsystem_scroll.reshape(text_areas_x, text_areas_y, text_areas_size_x, 215 * text_areas_size_y / 396);
                lab_homo.reshape(text_areas_x, (text_areas_y + 214 * text_areas_size_y / 396), text_areas_size_x, 20);
                text_homo_scroll.reshape(text_areas_x, (text_areas_y + 238 * text_areas_size_y / 396), text_areas_size_x, 158 * text_areas_size_y / 396);
                }
            else
                text_lsystem_scroll.reshape(text_areas_x, text_areas_y, text_areas_size_x, text_areas_size_y);

            }

        // validate runs once, after every reshape call of either branch.
        validate();
        }

    /**
     * Counterpart of zobraz_ret for the homomorphism check box; it reads zobr_ret to decide
     * whether the output area shares the column.
     */
    void zobraz_homo(boolean set) // zobrazenie homomfnych termov
        {
        if (set)
            {
            if (zobr_ret.getSelectedObjects() != null)
                {
                text_lsystem_scroll.reshape(text_areas_x, text_areas_y, text_areas_size_x, (int) (0.341 * text_areas_size_y));

                text_vystup_scroll.reshape(text_areas_x, (text_areas_y + 155 * text_areas_size_y / 396), text_areas_size_x, (int) (0.303 * text_areas_size_y));
                lab_vyst.reshape(text_areas_x, (text_areas_y + 132 * text_areas_size_y / 396), 150, 20);

                lab_homo.reshape(text_areas_x, (text_areas_y + 273 * text_areas_size_y / 396), text_areas_size_x, 20);
                // 0.253 × 373 = 94 px, the same height zobraz_ret gets from 100 / 396 for this
                // three-area layout.
                text_homo_scroll.reshape(text_areas_x, (text_areas_y + 296 * text_areas_size_y / 396), text_areas_size_x, (int) (0.253 * text_areas_size_y));
                }
            else
                {
                text_lsystem_scroll.reshape(text_areas_x, text_areas_y, text_areas_size_x, (int) (0.543 * text_areas_size_y));
                lab_homo.reshape(text_areas_x, (text_areas_y + 214 * text_areas_size_y / 396), text_areas_size_x, 20);
                text_homo_scroll.reshape(text_areas_x, (text_areas_y + 238 * text_areas_size_y / 396), text_areas_size_x, (int) (0.399 * text_areas_size_y));
                }

            text_homo_scroll.setVisible(true);
            lab_homo.setVisible(true);
            }
        else
            {
            // Hiding the homomorphism area hands its slot back: with the output shown the column
            // returns to the two-area layout, otherwise the L-system text takes all 373 px.
            text_homo_scroll.setVisible(false);
            lab_homo.setVisible(false);

            if (zobr_ret.getSelectedObjects() != null)
                {
                text_lsystem_scroll.reshape(text_areas_x, text_areas_y, text_areas_size_x, (int) (0.543 * text_areas_size_y));
                lab_vyst.reshape(text_areas_x, (text_areas_y + 214 * text_areas_size_y / 396), 150, 20);
                text_vystup_scroll.reshape(text_areas_x, (text_areas_y + 238 * text_areas_size_y / 396), text_areas_size_x, (int) (0.399 * text_areas_size_y));
                }
            else
                text_lsystem_scroll.reshape(text_areas_x, text_areas_y, text_areas_size_x, text_areas_size_y);

            }

        validate();
        }

    // trieda pre specifikaciu reakcie na klikanie tlacidiel
    class Click implements ActionListener, Runnable
        {
        /**
         * At most one worker exists at a time; start creates one only when this is null and stop
         * always clears it, so every restart goes through stop first.
         */
        Thread thread;
        /**
         * Set by +1 while a run is in progress; run then generates once more with the updated
         * iteracia and clears the flag.
         */
        boolean dokoncit = false;
        boolean vykresluje_sa = false;
        /**
         * True only while lsys.Vytvor turns the string into geometry; the Stop branch of Generuj
         * reads it to choose the interrupted-interpretation message.
         */
        boolean analyzuje_sa = false;
        /**
         * Iteration count the next run requests; handlers write it before start, and run
         * overwrites it with the count actually produced.
         */
        int iteracia = 0;
        /**
         * Copied into the applet's gen at the end of each run; handlers set it to 1, so only a run
         * started right after gen was reset to 0 parses the L-system text again.
         */
        int gen1 = 0;
        /**
         * Count returned by the last finished GenerujRetazec call; the Stop branch of Generuj puts
         * it back into the field.
         */
        int iter1 = 0;

        /**
         * Output text that run saves before it shows its progress message, restored when the user
         * stops generation.
         */
        String zaloha_ret;
        /**
         * True for Generuj and for example changes, which recenter the camera from scratch; false
         * for ±1 and Reset, which keep the current offset between the camera points.
         */
        boolean resetCamera = false;

        /**
         * Only the block whose source matches the event acts; blocks that generate call stop
         * before start because start does nothing while a thread object is still set.
         */
        public void actionPerformed(ActionEvent udalost)
            {
            if ((udalost.getSource() == Generuj))
                {
                resetCamera = true;
                // -1 means the number or the L-system text was unusable; OverIteraciu has already
                // reported a bad number, and the rest of the block is skipped.
                iteracia = OverIteraciu();
                if (iteracia >= 0)
                    {
                    // gen 0 makes the next run parse text_lsystem again, so edits to the L-system
                    // text take effect.
                    gen = 0;

                    // While a run or a drawing is in progress the button acts as Stop instead of
                    // starting a new run.
                    if (generuje_sa[0] || pan.vykresluje_sa)
                        {
                        if (generuje_sa[0])
                            {
                            // Stopping mid-run: the field gets back the last completed count from
                            // iter1, and the output area gets back the text run saved before its
                            // progress message.
                            stop();
                            lsys.level = -1;
                            text_iter.setText(String.valueOf(iter1));
                            text_vystup.setText(zaloha_ret);
                            if (analyzuje_sa)
                                if (jazyk_slovak.isSelected())
                                    lab_info.setText(j.slovak.info_prerusena_interpr_ret);
                                else
                                    lab_info.setText(j.english.info_prerusena_interpr_ret);
                            else
                                lab_info.setText("");
                            }
                        else
                            {
                            // Only the panel was drawing: the panel and any finished worker are
                            // stopped, and the panel's drawing flags are cleared.
                            stop();
                            pan.stop();
                            pan.set_vypis = false;
                            pan.vykresluje_sa = false;
                            lab_info.setText("");
                            }
                        // Whichever case was stopped, the button drops the stop icon and shows a
                        // text label again.
                        generuje_sa[0] = false;
                        Generuj.setIcon(null);
                        Generuj.setText("Generuj");
                        }
                    else
                        {
                        stop();
                        generuje_sa[0] = true;
                        start();
                        }
                    }
                // When this run finishes, run copies 1 into gen, so later ±1 and Reset runs reuse
                // the parsed L-system.
                gen1 = 1;
                }

            // Example: field 3 gives 2 and a new run; field 0 gives -1 and nothing happens; a bad
            // field gives -1 from OverIteraciu, -2 here, and is also rejected.
            if ((udalost.getSource() == minus_iter))
                {
                resetCamera = false;
                iteracia = OverIteraciu();
                iteracia--;
                if (iteracia >= 0)
                    {
                    text_iter.setText(String.valueOf(iteracia));

                    if (!generuje_sa[0])
                        {
                        stop();
                        generuje_sa[0] = true;
                        start();
                        }
                    else
                        {
                        // A run already in progress is cut off and restarted with the lower count,
                        // unlike +1, which lets it finish.
                        stop();
                        lsys.level = -1;
                        start();
                        }
                    gen1 = 1;
                    }
                }

            if ((udalost.getSource() == plus_iter))
                {
                resetCamera = false;
                iteracia = OverIteraciu();
                iteracia++;
                // A failed check gives -1, which becomes 0 here and is rejected.
                if (iteracia > 0)
                    {
                    text_iter.setText(String.valueOf(iteracia));

                    // With no active run one starts at once; otherwise dokoncit makes the active
                    // run generate again at the new count when it finishes, e.g. a run at 3 with
                    // the field raised to 4 is followed by a run at 4.
                    if (!generuje_sa[0])
                        {
                        stop();
                        generuje_sa[0] = true;
                        start();
                        }
                    else
                        dokoncit = true;

                    gen1 = 1;
                    }
                }

            // Loads the selected example: its text, a starting iteration count, ground and
            // background settings (each subject to the settings dialog), then restarts generation
            // with gen 0 so the new text is parsed.
            if ((udalost.getSource() == combo))
                {
                resetCamera = true;

                int index = combo.getSelectedIndex();
                // Index -1, meaning no selection, falls back to the first example.
                if (index < 0) index = 0;

                text_lsystem.setText(priklady[index].lsystem);
                // Collapsing the selection to position 0 puts the caret at the start of the new
                // text.
                text_lsystem.setSelectionStart(0);
                text_lsystem.setSelectionEnd(0);

                // With the default-iteration setting off, every example starts at 0 iterations.
                if (dial_nast.bool_default_iter)
                    iteracia = priklady[index].default_iteracia;
                else
                    iteracia = 0;

                if (dial_nast.bool_kreslit_zem)
                    pan.ground = priklady[index].draw_ground;
                else
                    pan.ground = false;

                // A custom background from the settings dialog takes precedence over the example's
                // own color.
                if (!dial_nast.bool_farba_pozadia)
                    pan.bgcolor = priklady[index].bg_color;

                text_iter.setText(String.valueOf(iteracia));

                gen = 0;

                // Marks a run as in progress before it is started; if one already runs, lsys.level
                // is set to -1 before that run is stopped below.
                if (!generuje_sa[0])
                    {
                    generuje_sa[0] = true;
                    }
                else
                    lsys.level = -1;

                // The panel and the worker are stopped before the strings are cleared, so no
                // thread is still using them.
                pan.stop();
                stop();
                // A run stopped halfway may leave half a string, which Valce or Ciary below would
                // read; the new example makes its own.
                lsys.r.setLength(0);
                lsys.rh.setLength(0);

                // Only with the default-cylinders setting does the example choose between
                // lsys.Valce and lsys.Ciary; otherwise the current check box choice stays.
                if (dial_nast.bool_default_valce)
                    {
                    boolean def_valce = priklady[index].valce;
                    pan.valce = def_valce;
                    valce.setSelected(def_valce);
                    if (def_valce)
                        lsys.Valce();
                    else
                        lsys.Ciary();
                    }

                start();

                gen1 = 1;

                }

            // The combo handler is held back while the list is emptied, so only adding the first
            // item fires it, and that example gets loaded; a run started for the emptied list
            // would be stopped at once, wherever it stood. English descriptions fall back to the
            // Slovak one when empty.
            if ((udalost.getSource() == kategoria))
                {
                ActionListener[] alc = combo.getActionListeners();
                for (int li = 0; li < alc.length; li++)
                    combo.removeActionListener(alc[li]);
                combo.removeAllItems();
                for (int li = 0; li < alc.length; li++)
                    combo.addActionListener(alc[li]);
                // The category index picks the example array that both the list built below and
                // later combo events read.
                int index = kategoria.getSelectedIndex();
                priklady = lsys_priklady.kategorie[index].priklady;

                for (int i = 0; i < priklady.length; i++)
                    if (jazyk_english.isSelected() && (priklady[i].popis_eng.length() > 0))
                        combo.addItem(makeObj(priklady[i].popis_eng));
                    else
                        combo.addItem(makeObj(priklady[i].popis));
                }

            // Both branches stop and restart the panel in the same way; only the flag copied into
            // pan.rotuj differs.
            if ((udalost.getSource() == rotuj))
                {
                pan.rotuj = rotuj.getSelectedObjects() != null;

                if (pan.rotuj)
                    {
                    pan.stop();
                    pan.start();
                    }
                else
                    {
                    pan.stop();
                    pan.start();
                    }
                }

            if ((udalost.getSource() == antialiasing))
                {
                // An OutOfMemoryError raised while the panel restarts is caught here, and recovery
                // falls back to a run at zero iterations.
                try
                    {
                    pan.antialiasing = antialiasing.getSelectedObjects() != null;

                    if (pan.rotuj)
                        {
                        pan.stop();
                        pan.start();
                        }
                    else
                        {
                        pan.stop();
                        pan.start();
                        }
                    }
                catch (OutOfMemoryError e)
                    {
                    try
                        {
                        // After the error a 100 ms pause comes before the dialog; then the panel
                        // and worker are stopped and a run at iteracia 0 starts with the current
                        // gen.
                        Thread.sleep(100);
                        }
                    catch (Exception er) {}

                    if (jazyk_slovak.isSelected())
                        JOptionPane.showMessageDialog(dial_nast.applet, j.slovak.chyba_malo_pamati, j.slovak.chyba, JOptionPane.ERROR_MESSAGE);
                    else
                        JOptionPane.showMessageDialog(dial_nast.applet, j.english.chyba_malo_pamati, j.english.chyba, JOptionPane.ERROR_MESSAGE);

                    pan.stop();
                    stop();
                    // Zero iterations gives the shortest string, which the new run generates in
                    // place of the current one.
                    iteracia = 0;
                    start();
                    return;
                    }
                }

            if ((udalost.getSource() == valce))
                {
                // Rebuilds the model with cylinders or lines through lsys.Valce or lsys.Ciary and
                // then restarts the panel; the same memory recovery applies.
                try
                    {
                    pan.valce = (valce.getSelectedObjects() != null);

                    if (pan.valce)
                        lsys.Valce();
                    else
                        lsys.Ciary();
                    }
                catch (OutOfMemoryError e)
                    {
                    try
                        {
                        Thread.sleep(100);
                        }
                    catch (Exception er) {}
                    if (jazyk_slovak.isSelected())
                        JOptionPane.showMessageDialog(dial_nast.applet, j.slovak.chyba_malo_pamati, j.slovak.chyba, JOptionPane.ERROR_MESSAGE);
                    else
                        JOptionPane.showMessageDialog(dial_nast.applet, j.english.chyba_malo_pamati, j.english.chyba, JOptionPane.ERROR_MESSAGE);
                    pan.stop();
                    stop();
                    iteracia = 0;
                    start();
                    return;
                    }

                if (pan.rotuj)
                    {
                    pan.stop();
                    pan.start();
                    }
                else
                    {
                    pan.stop();
                    pan.start();
                    }
                }

            if ((udalost.getSource() == zobr_ret))
                if (zobr_ret.isSelected())
                    zobraz_ret(true);
                else
                    zobraz_ret(false);

            if ((udalost.getSource() == zobr_homo))
                if (zobr_homo.isSelected())
                    zobraz_homo(true);
                else
                    zobraz_homo(false);

            // Hiding the L-system editor hides every text area and disables the two view boxes,
            // then widens the panel; showing it restores only the areas whose boxes are checked,
            // plus the panel's original bounds.
            if ((udalost.getSource() == zobr_lsys))
                if (zobr_lsys.isSelected())
                    {
                    text_lsystem_scroll.setVisible(true);
                    zobr_ret.setEnabled(true);
                    zobr_homo.setEnabled(true);
                    lab_vyst.setVisible(zobr_ret.isSelected());
                    lab_homo.setVisible(zobr_homo.isSelected());

                    if (zobr_ret.isSelected())
                        text_vystup_scroll.setVisible(true);
                    if (zobr_homo.isSelected())
                        text_homo_scroll.setVisible(true);
                    pan.stop();

                    pan.setBounds(text_areas_x + text_areas_size_x + 8, text_areas_y + 20, size_x - text_areas_x - text_areas_size_x - 8 - 10, text_areas_size_y - 1 - 20);
                    lab_info.setBounds(text_areas_x + text_areas_size_x + 8, 67, 200, 20);
                    pan.start();
                    }
                else
                    {
                    text_lsystem_scroll.setVisible(false);
                    zobr_ret.setEnabled(false);
                    zobr_homo.setEnabled(false);
                    lab_vyst.setVisible(false);
                    lab_homo.setVisible(false);
                    text_vystup_scroll.setVisible(false);
                    text_homo_scroll.setVisible(false);
                    pan.stop();

                    // Full-width panel: x 10, y 78, width 657 − 20 = 637, height 373 − 14 = 359;
                    // the info label moves to x 220, y 60.
                    pan.setBounds(text_areas_x, text_areas_y + 13, size_x - text_areas_x - 10, text_areas_size_y - 4 - 10);
                    lab_info.setBounds(text_areas_x + 210, 60, 200, 20);
                    pan.start();
                    }

            if ((udalost.getSource() == pouzi_hom))
                {
                try
                    {
                    // The homomorphism flag is set on lsys before Valce or Ciary runs for the
                    // current mode, and the panel restarts after that.
                    lsys.pouzi_hom = pouzi_hom.isSelected();

                    if (pan.valce)
                        lsys.Valce();
                    else
                        lsys.Ciary();

                    if (pan.rotuj)
                        {
                        pan.stop();
                        pan.start();
                        }
                    else
                        {
                        pan.stop();
                        pan.start();
                        }
                    }
                catch (OutOfMemoryError e)
                    {
                    try
                        {
                        Thread.sleep(100);
                        }
                    catch (Exception er) {}
                    if (jazyk_slovak.isSelected())
                        JOptionPane.showMessageDialog(dial_nast.applet, j.slovak.chyba_malo_pamati, j.slovak.chyba, JOptionPane.ERROR_MESSAGE);
                    else
                        JOptionPane.showMessageDialog(dial_nast.applet, j.english.chyba_malo_pamati, j.english.chyba, JOptionPane.ERROR_MESSAGE);
                    pan.stop();
                    stop();
                    iteracia = 0;
                    start();
                    return;
                    }
                }

            // Copies the stored bool_ values and color into the dialog's controls before showing
            // it, so it opens with the applied settings; the color button is enabled only when a
            // custom background is chosen.
            if ((udalost.getSource() == nastavenia))
                {
                dial_nast.farba_pozadia.setSelected(dial_nast.bool_farba_pozadia);
                dial_nast.zobrazovat_tiene.setSelected(dial_nast.bool_zobrazovat_tiene);
                dial_nast.default_iter.setSelected(dial_nast.bool_default_iter);
                dial_nast.kreslit_zem.setSelected(dial_nast.bool_kreslit_zem);
                dial_nast.default_valce.setSelected(dial_nast.bool_default_valce);
                dial_nast.urychlovanie.setSelected(dial_nast.bool_urychlovanie);
                dial_nast.Bg_color.setBackground(new Color(dial_nast.int_bg_color));
                dial_nast.Bg_color.setEnabled(dial_nast.bool_farba_pozadia);

                dial_nast.show();
                }

            // Restarts at zero iterations without parsing the text again (gen 1) and without
            // recentering the camera.
            if ((udalost.getSource() == reset))
                {
                resetCamera = false;
                pan.stop();
                stop();
                iteracia = 0;
                gen = 1;
                text_iter.setText(String.valueOf(iteracia));
                start();
                }

            if ((udalost.getSource() == jazyk_english) && jazyk_english.isSelected())
                Nastav_jazyk(english);

            if ((udalost.getSource() == jazyk_slovak) && jazyk_slovak.isSelected())
                Nastav_jazyk(slovak);

            // The information text follows the radio buttons: English when jazyk_english is
            // selected, Slovak otherwise.
            if ((udalost.getSource() == about_autors))
                if (jazyk_english.isSelected())
                    JOptionPane.showMessageDialog(dial_nast.applet, "3D_Lsystems java applet\n\n\tBiocybernetics, 2004/2005\n\tDepartment of Cybernetics & AI\n\tFaculty of Elec. Eng. & Informatics\n\tUniversity of Technology in Ko\u0161ice, Slovakia\n\nAuthors:\n" + "\tJan Kovac\r\nTomas Horvath", "About applet", JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showMessageDialog(dial_nast.applet, "3D_Lsystems java applet\n\n\tZadanie z predmetu Biokybernetika, 2004/2005\n\tKatedra kybernetiky a umelej inteligencie\n\tFEI TU Kosice\n\nAutori:\n" + "\tJan Kovac\r\nTomas Horvath", "O applete", JOptionPane.INFORMATION_MESSAGE);
            }

        // kontrola, spravnosti nastaveneho kroku
        int OverIteraciu()
            {
            // Returns the field's count, or -1 after an error dialog for a non-number or a
            // negative value; an empty L-system text also gives -1 but only clears the output.
            // Example: "5" gives 5, while "-2" and "abc" give -1 with a message.
            int iteracia;
            try
                {
                iteracia = Integer.parseInt(text_iter.getText());
                }
            catch (Exception e)
                {
                if (jazyk_slovak.isSelected())
                    JOptionPane.showMessageDialog(dial_nast.applet, j.slovak.chyba_iter1, j.slovak.chyba, JOptionPane.ERROR_MESSAGE);
                else
                    JOptionPane.showMessageDialog(dial_nast.applet, j.english.chyba_iter1, j.english.chyba, JOptionPane.ERROR_MESSAGE);

                return -1;
                }

            if (iteracia < 0)
                {
                if (jazyk_slovak.isSelected())
                    JOptionPane.showMessageDialog(dial_nast.applet, j.slovak.chyba_iter2, j.slovak.chyba, JOptionPane.ERROR_MESSAGE);
                else
                    JOptionPane.showMessageDialog(dial_nast.applet, j.english.chyba_iter2, j.english.chyba, JOptionPane.ERROR_MESSAGE);

                return -1;
                }

            if (text_lsystem.getText().length() == 0)
                {
                text_vystup.setText("");
                return -1;
                }

            return iteracia;
            }

        // metoda pre generovanie retazca L-systemu
        int GenerujRetazec(int iteracia, int set)
            {
            // Returns the count lsys.Generuj reports, or -1 after an OutOfMemoryError; set 0 makes
            // it parse text_lsystem first, and any other value reuses the L-system lsys already
            // holds.
            int iter = 0;

            try
                {
                // The 10,000,000-character limit is handed to lsys as max_dlzka_retazca before
                // generation starts.
                int max_dlzka_ret = 10000000; // maximalna dlzka generovaneho retazca
                if (icona_stop.getImageLoadStatus() == MediaTracker.ERRORED)
                    Generuj.setText("Stop");
                else
                    {
                    Generuj.setText("");
                    Generuj.setIcon(icona_stop);
                    }

                if (jazyk_slovak.isSelected())
                    lab_info.setText(j.slovak.info_gen_retazec);
                else
                    lab_info.setText(j.english.info_gen_retazec);

                int dlzka_vypisovaneho_ret = 10000;

                if (set == 0)
                    lsys.Nacitaj(text_lsystem.getText());

                lsys.max_dlzka_retazca = max_dlzka_ret;

                iter = lsys.Generuj(iteracia);

                String vyst_retazec;

                // Display cap: a longer string is cut to its first 10,001 characters plus " ...";
                // e.g. a 25,000-character string shows 10,001 characters while the length label
                // still says 25000.
                if (lsys.r.length() > dlzka_vypisovaneho_ret)
                    {
                    vyst_retazec = lsys.r.substring(0, dlzka_vypisovaneho_ret + 1);
                    vyst_retazec += " ...";
                    }
                else
                    vyst_retazec = lsys.r.toString();

                text_vystup.setText(vyst_retazec);

                String dlzka = String.valueOf(lsys.r.length());

                // Slovak count forms: 1 gives znak, 2 to 4 give znaky, and 0 or 5 and more give
                // znakov; the English view shows the bare number.
                if (jazyk_slovak.isSelected())
                    if (lsys.r.length() == 1)
                        dlzka += " znak";
                    else if ((lsys.r.length() >= 2) && (lsys.r.length() <= 4))
                        dlzka += " znaky";
                    else
                        dlzka += " znakov";

                dlzka_ret1.setText(dlzka);

                String vyst_homo;

                // The homomorphism string rh gets the same 10,000-character display cap.
                if (lsys.rh.length() > dlzka_vypisovaneho_ret)
                    {
                    vyst_homo = lsys.rh.substring(0, dlzka_vypisovaneho_ret + 1);
                    vyst_homo += " ...";
                    }
                else
                    vyst_homo = lsys.rh.toString();

                text_homo.setText(vyst_homo);

                if (jazyk_slovak.isSelected())
                    lab_info.setText(j.slovak.info_itrepret_retazec); // zobrazenie upozornenia o analyze retazca
                else
                    lab_info.setText(j.english.info_itrepret_retazec);

                // The panel is stopped before lsys.Vytvor rebuilds the geometry, and analyzuje_sa
                // is true only across that call.
                pan.stop(); // zastaveni panelu

                analyzuje_sa = true;

                lsys.Vytvor(); // vytvorenie geometrie z retazca

                pan.lsys = lsys;

                analyzuje_sa = false;
                // generuje_sa is cleared here, so once the geometry exists the Generuj button acts
                // as Stop only while the panel is still drawing.
                generuje_sa[0] = false;
                pan.set_vypis = true;

                if (resetCamera)
                    {
                    // Recentered view: the camera is reset, vcp is moved to the model's stred, vp
                    // is recomputed from vcp, vd and vpd, and the model-view matrix is reloaded
                    // from the camera.
                    pan.cam.reset();
                    pan.cam.vcp.set(lsys.stred);
                    pan.cam.vp.set(v.sub(pan.cam.vcp, v.mul(pan.cam.vd, pan.cam.vpd)));
                    pan.modelView.set(pan.cam.getMatrix());
                    }
                else
                    {
                    // Kept view: vp moves by the same vector as vcp, so the difference vp − vcp
                    // stays unchanged while the new model is centered.
                    pan.cam.vp.add(v.sub(lsys.stred, pan.cam.vcp));
                    pan.cam.vcp.set(lsys.stred);
                    pan.modelView.set(pan.cam.getMatrix());
                    }

                // spustenie nanovo panel - zobrazenie generovaneho stromu
                pan.start();
                }
            catch (OutOfMemoryError error)
                {
                try
                    {
                    // Memory failure: pause 100 ms, report it, stop the panel and return -1; run
                    // answers -1 by generating again at 0 iterations.
                    Thread.sleep(100);
                    }
                catch (Exception e) {}
                if (jazyk_slovak.isSelected())
                    JOptionPane.showMessageDialog(dial_nast.applet, j.slovak.chyba_malo_pamati, j.slovak.chyba, JOptionPane.ERROR_MESSAGE);
                else
                    JOptionPane.showMessageDialog(dial_nast.applet, j.english.chyba_malo_pamati, j.english.chyba, JOptionPane.ERROR_MESSAGE);

                pan.stop();
                iteracia = 0;
                iter = 0;
                return -1;
                }
            return iter;
            }

        public void run()
            {
            // The empty branch keeps zaloha_ret when the output already holds the progress message
            // in either language, so a restarted run keeps the last real output for Stop to
            // restore.
            if ((text_vystup.getText().compareTo(j.slovak.info_gen_retazec1) == 0) || (text_vystup.getText().compareTo(j.english.info_gen_retazec1) == 0))
                ;
            else
                zaloha_ret = text_vystup.getText();

            if (jazyk_slovak.isSelected())
                text_vystup.setText(j.slovak.info_gen_retazec1);
            else
                text_vystup.setText(j.english.info_gen_retazec1);

            iter1 = GenerujRetazec(iteracia, gen);

            // A -1 from a memory failure triggers one more call at 0 iterations, and iter1 becomes
            // 0.
            if (iter1 < 0)
                GenerujRetazec(iter1 = 0, gen);
            else if (dokoncit)
                {
                if (jazyk_slovak.isSelected())
                    text_vystup.setText(j.slovak.info_gen_retazec1);
                else
                    text_vystup.setText(j.english.info_gen_retazec1);

                // Second pass requested by +1: it reads iteracia again, which the handler raised
                // while the first pass ran.
                iter1 = GenerujRetazec(iteracia, gen);
                if (iter1 < 0)
                    GenerujRetazec(iter1 = 0, gen);
                }

            // At the end of every run the +1 request is cleared, gen takes gen1 (1 after any
            // handler), and the field shows the count actually generated.
            dokoncit = false;
            gen = gen1;
            iteracia = iter1;
            text_iter.setText(String.valueOf(iteracia));
            }

        public void start()
            {
            // Does nothing while thread is non-null, even if that worker has finished; priority 2
            // is below Thread.NORM_PRIORITY, which is 5.
            if (thread == null)
                {
                thread = new Thread(this);
                thread.setPriority(2);
                thread.start();
                }
            }

        public void stop()
            {
            // Only a live worker is stopped, but any thread object is joined and cleared, so the
            // following start always creates a fresh worker; the caller blocks until the worker
            // has ended.
            if (thread != null)
                {
                if (thread.isAlive())
                    try
                        {
                        thread.stop();
                        }
                    catch (SecurityException es) {}
                // Thread.stop only asks the worker to end; waiting for it keeps the next worker
                // from writing into the same string at the same time.
                try
                    {
                    thread.join();
                    }
                catch (InterruptedException e) {}
                }

            thread = null;
            }
        }

    // aplikovanie nastaveni z dialogu
    public void Update_settings()
        {
        // Applies the dialog's stored settings to the current example: index -1 falls back to 0,
        // ground changes only for examples that draw ground, the background comes from the dialog
        // or the example, and with default cylinders the example's mode replaces the check box.
        int index = combo.getSelectedIndex();
        if (index < 0) index = 0;

        pan.lineModeDrag = dial_nast.bool_urychlovanie;
        pan.shadow = dial_nast.bool_zobrazovat_tiene;

        if (priklady[index].draw_ground)
            pan.ground = dial_nast.bool_kreslit_zem;

        if (dial_nast.bool_farba_pozadia)
            pan.bgcolor = dial_nast.int_bg_color;
        else
            pan.bgcolor = priklady[index].bg_color;

        if (dial_nast.bool_default_valce)
            {
            pan.stop();
            pan.valce = priklady[index].valce;
            valce.setSelected(pan.valce);
            if (pan.valce)
                lsys.Valce();
            else
                lsys.Ciary();
            }
        // The panel is restarted here in every case; in the cylinder branch it has already been
        // stopped once before this.
        pan.stop();
        pan.start();
        }

    // metoda pre nastavenie jazyka
    public void Nastav_jazyk(int jazyk1)
        {
        // Sets every label, button and dialog text for one language, then rebuilds both combo
        // boxes in that language, keeping the selected category and example by index; a code other
        // than slovak or english changes no texts but still rebuilds the lists.
        j = new Jazyk();

        if (jazyk1 == slovak)
            {
            lab_kategoria.setText(j.slovak.combo_kategoria_popis);
            lab_lsys.setText(j.slovak.combo_lsystem_popis);
            zobr_lsys.setText(j.slovak.checkBox_lsystem);
            zobr_homo.setText(j.slovak.checkBox_zobr_homo);
            zobr_ret.setText(j.slovak.checkBox_zobr_retaz);
            lab_vyst.setText(j.slovak.text_lsystem_popis);
            lab_homo.setText(j.slovak.text_homo_popis);
            // During generation the button shows the stop icon, so its text is set only when no
            // icon is present.
            if (Generuj.getIcon() == null)
                Generuj.setText(j.slovak.button_generuj);
            nastavenia.setText(j.slovak.button_nastavenia);
            reset.setText(j.slovak.button_reset);
            lab_iter.setText(j.slovak.iteracia_popis);
            rotuj.setText(j.slovak.checkBox_rotuj);
            antialiasing.setText(j.slovak.checkBox_antialiasing);
            valce.setText(j.slovak.checkBox_valce);
            pouzi_hom.setText(j.slovak.checkBox_homo);
            dlzka_ret.setText(j.slovak.info_dlzka_retazca);
            // The length label is rebuilt from lsys.r with the Slovak count forms, e.g. 3 gives "3
            // znaky" and 7 gives "7 znakov".
            int n = lsys.r.length();
            dlzka_ret1.setText(n + (n == 1 ? " znak" : (n >= 2 && n <= 4 ? " znaky" : " znakov")));

            dial_nast.setTitle(j.slovak.title);
            dial_nast.Zrusit.setText(j.slovak.button_zrusit);
            dial_nast.Pouzit.setText(j.slovak.button_pouzit);
            dial_nast.default_iter.setText(j.slovak.checkBox_default_iter);
            dial_nast.default_valce.setText(j.slovak.checkBox_default_valce);
            dial_nast.farba_pozadia.setText(j.slovak.checkBox_farba);
            dial_nast.kreslit_zem.setText(j.slovak.checkBox_zem);
            dial_nast.urychlovanie.setText(j.slovak.checkBox_urychlovanie);
            dial_nast.zobrazovat_tiene.setText(j.slovak.checkBox_tiene);
            }

        if (jazyk1 == english)
            {
            lab_kategoria.setText(j.english.combo_kategoria_popis);
            lab_lsys.setText(j.english.combo_lsystem_popis);
            zobr_lsys.setText(j.english.checkBox_lsystem);
            zobr_homo.setText(j.english.checkBox_zobr_homo);
            zobr_ret.setText(j.english.checkBox_zobr_retaz);
            lab_vyst.setText(j.english.text_lsystem_popis);
            lab_homo.setText(j.english.text_homo_popis);

            if (Generuj.getText() != "")
                Generuj.setText(j.english.button_generuj);

            nastavenia.setText(j.english.button_nastavenia);
            reset.setText(j.english.button_reset);
            lab_iter.setText(j.english.iteracia_popis);
            rotuj.setText(j.english.checkBox_rotuj);
            antialiasing.setText(j.english.checkBox_antialiasing);
            valce.setText(j.english.checkBox_valce);
            pouzi_hom.setText(j.english.checkBox_homo);
            dlzka_ret.setText(j.english.info_dlzka_retazca);
            // The English view shows the bare length.
            dlzka_ret1.setText(String.valueOf(lsys.r.length()));

            dial_nast.setTitle(j.english.title);
            dial_nast.Zrusit.setText(j.english.button_zrusit);
            dial_nast.Pouzit.setText(j.english.button_pouzit);
            dial_nast.default_iter.setText(j.english.checkBox_default_iter);
            dial_nast.default_valce.setText(j.english.checkBox_default_valce);
            dial_nast.farba_pozadia.setText(j.english.checkBox_farba);
            dial_nast.kreslit_zem.setText(j.english.checkBox_zem);
            dial_nast.urychlovanie.setText(j.english.checkBox_urychlovanie);
            dial_nast.zobrazovat_tiene.setText(j.english.checkBox_tiene);
            }

        int sel_index = kategoria.getSelectedIndex();
        // A missing or out-of-range selection falls back to the first category; the index is read
        // before the list is cleared.
        if ((sel_index < 0) || sel_index >= lsys_priklady.kategorie.length)
            sel_index = 0;

        // Listeners are detached while the list is emptied, refilled and reselected, so the
        // rebuild neither refills the example list nor loads an example, and the displayed model
        // keeps running.
        ActionListener[] al = kategoria.getActionListeners();
        for (int li = 0; li < al.length; li++)
            kategoria.removeActionListener(al[li]);
        kategoria.removeAllItems();

        for (int i = 0; i < lsys_priklady.kategorie.length; i++)
            if (jazyk1 == slovak)
                kategoria.addItem(makeObj(lsys_priklady.kategorie[i].nazov));
            else
                kategoria.addItem(makeObj(lsys_priklady.kategorie[i].nazov_eng));

        kategoria.setSelectedIndex(sel_index);
        for (int li = 0; li < al.length; li++)
            kategoria.addActionListener(al[li]);

        // priklady follows the category kept above, before the example list is rebuilt from it.
        priklady = lsys_priklady.kategorie[sel_index].priklady;

        sel_index = combo.getSelectedIndex();
        // The example index is kept the same way; an index outside the category's examples falls
        // back to 0.
        if ((sel_index < 0) || sel_index >= priklady.length)
            sel_index = 0;

        ActionListener[] alc = combo.getActionListeners();
        for (int li = 0; li < alc.length; li++)
            combo.removeActionListener(alc[li]);
        combo.removeAllItems();

        for (int i = 0; i < priklady.length; i++)
            if ((jazyk1 == english) && (priklady[i].popis_eng.length() > 0))
                combo.addItem(makeObj(priklady[i].popis_eng));
            else
                combo.addItem(makeObj(priklady[i].popis));

        combo.setSelectedIndex(sel_index);
        for (int li = 0; li < alc.length; li++)
            combo.addActionListener(alc[li]);
        }

    /**
     * Applet start and stop only start and stop the panel; the worker thread is left as it is.
     */
    public void start()
        {
        pan.start();
        validate();
        }

    public void stop()
        {
        pan.stop();
        }

    public void paint(Graphics g)
        {
        // paint only asks the content pane to repaint, so the Swing children draw themselves.
        getContentPane().repaint();
        }

    // informacny popis nad panelom
    JLabel lab_info;
    }
