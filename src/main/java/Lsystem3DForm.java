/*
 * Builds the Swing window for a 3D L-system viewer: text areas for the rules, the generated string
 * and its homomorphism image, boxes to pick an example and its category, check boxes for rendering
 * options, and a MyPanel that draws the result. Every control reports to one Click instance, which
 * also runs string generation on its own thread. Its run calls GenerujRetazec, which parses the
 * rules when gen is 0, has lsys generate and build the model, fills the text areas and moves the
 * panel camera. The form, the worker and the panel share the generuje_sa flag, and Click's stop
 * must come before its start, because start launches nothing while an old thread object remains.
 * Nastav_jazyk switches every text between the two languages and refills both combo boxes with
 * their listeners detached.
 */
import graphics.math.v;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jazyk.Jazyk;

import lsystem.Lsystem;
import lsystem.Subory;

/**
 * Holds every control, the example library lsys_priklady and the single Lsystem lsys that the
 * panel draws; it handles its own window events to pause and resume the panel.
 */
public class Lsystem3DForm extends JFrame implements WindowListener, ActionListener {

	/**
	 * Settings dialog; it gets a back reference to this form in initComponents, and its bool_
	 * fields are read when an example loads and when Update_settings runs.
	 */
	Nastavenia dial_nast;
		
   
    /** Creates new form Lsystem3DForm */
    public Lsystem3DForm() {
    	
        // initComponents builds and wires everything, and it already starts the panel and the
        // first generation before the title is set.
        initComponents();
        setTitle ("3D Lsystems java");
        
    }
    
    boolean def_ground = false;
    //Dim deklaracia premennych
    JButton Generuj;
    JTextField text_iter;
    JLabel lab_iter;
    JLabel lab_lsys;
    JButton minus_iter;
    JButton plus_iter;
    JTextArea text_lsystem;
    JScrollPane text_lsystem_scroll;
    JTextArea text_vystup;
    JScrollPane text_vystup_scroll;
    JTextArea text_homo;
    JScrollPane text_homo_scroll;
    JLabel lab_vyst;
    JLabel lab_info;
    JButton reset;
    JButton about_autors;
    JLabel lab_homo;
    JComboBox combo;
    JLabel lab_kategoria;
    JComboBox kategoria;    
    ButtonGroup vyber_jazyka;
    JRadioButton jazyk_english;
    JRadioButton jazyk_slovak;
    MyPanel pan;
    JCheckBox rotuj;
    JCheckBox zobr_ret;
    JCheckBox zobr_homo;
    JCheckBox antialiasing;
    JCheckBox valce;
    JCheckBox pouzi_hom;
    JCheckBox zobr_lsys;
    JButton nastavenia;
    /**
     * Language texts; Nastav_jazyk replaces this with a new Jazyk on each switch.
     */
    Jazyk j;
    Click click;
    JLabel dlzka_ret;
    JLabel dlzka_ret1;
    /**
     * Example library grouped in categories; kategorie[i].priklady fills the example box.
     */
    Subory lsys_priklady = new Subory();
    /**
     * Examples of the selected category, in the same order as the items of combo, so a combo index
     * indexes this array directly.
     */
    Subory.Lsystem priklady[];
    /**
     * The one L-system shared with the panel; the string r, its homomorphism rh and the built
     * model are all read from here.
     */
    Lsystem lsys = new Lsystem();
    int gen = 0;// 0 = prepocitat L-system, 1 = priglejty Plus a minus
    /**
     * A one-element array, so this form, Click and MyPanel share the same flag by reference; it is
     * true while a generation is queued or running and is cleared when GenerujRetazec finishes or
     * when the Generuj button aborts.
     */
    public boolean[] generuje_sa = new boolean[]{false};
    
    Image image;
    ImageIcon icona_stop = null;
    
    
    //nastavenia rozmerov a pozicie
    int size_x = 657;
    /**
     * setSize later adds 7 to the width and 32 to the height of these values for the whole frame.
     */
    int size_y = 460;
    //combo box
    int combo_x = 60;
    int combo_y = 10;
    int combo_dlzka = 160;
    int combo_font_size = 11;
    //popis combo boxu
    int com_popis_x = 10;
    int com_popis_y = 10;
    //check boxy "zobrazit lsys", "retezec" ...
    int check_lsys_x = 222;
    int check_lsys_y = 7;
    //text areas
    int text_areas_x = 10;
    int text_areas_y = 65;
    /**
     * 360*657/740 with integer division is 319, the width of the left text column.
     */
    int text_areas_size_x = 360*size_x/740;
    /**
     * 460 - 10 - 65 - 12 = 373, the height that the layout fractions in zobraz_ret and zobraz_homo
     * divide.
     */
    int text_areas_size_y = size_y - text_areas_x - text_areas_y - 12;
    //check boxy
    int check_x = size_x - 293;
    int check_y = 10;
    //text field + buttony
    int poz_x = size_x-309;
    int poz_y = 49;
    
    /**
     * Language codes passed to Nastav_jazyk; they are set to 0 and 1 in initComponents.
     */
    int slovak;
    int english;
    
    public void initComponents() {
    	    	
    	//initialize
        setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        setResizable(false);
        // The form handles its own window events to stop the panel when iconified or closed and to
        // start it when opened or restored.
        addWindowListener(this);
        
        // The settings dialog is built before the other controls because Nastav_jazyk, called
        // later in this method, sets the dialog's texts.
        dial_nast = new Nastavenia();
        dial_nast.setResizable( false );
        dial_nast.form = this;
        dial_nast.setLocationRelativeTo(this);
        
        slovak          = 0;
        english         = 1;

        j = new Jazyk();
        image 			= null;
        icona_stop		= null;

        // vytotvori instancie
        lab_info		= new JLabel( "" );
        lab_info.setFont(new Font(lab_info.getFont().getName(),Font.BOLD | Font.ITALIC,11));
        Generuj = new JButton();
        reset = new JButton();
        // Start value only; the first example selection overwrites it with 0 or with the example's
        // default iteration.
        text_iter = new JTextField( "1" );
        lab_iter	= new JLabel();
        lab_iter.setFont(new Font(lab_iter.getName(),Font.PLAIN,11));
        lab_lsys	= new JLabel();
        lab_lsys.setFont(new Font(lab_lsys.getName(),Font.PLAIN,11));
        minus_iter = new JButton( "-1" );
        plus_iter = new JButton( "+1" );
        text_lsystem = new JTextArea();
        text_lsystem_scroll = new JScrollPane(text_lsystem);
        text_vystup = new JTextArea();
        text_vystup_scroll = new JScrollPane(text_vystup);
        text_homo = new JTextArea();
        text_homo_scroll = new JScrollPane(text_homo);
        lab_vyst	= new JLabel();
        lab_vyst.setFont(new Font(lab_vyst.getName(),Font.PLAIN,11));
        lab_homo	= new JLabel();
        lab_homo.setFont(new Font(lab_homo.getName(),Font.PLAIN,11));
        // One Click serves every control and owns the generation thread; Wheel lets the mouse
        // wheel step through both combo boxes.
        click = new Click();
        Wheel wheel = new Wheel();
        combo = new JComboBox();
        kategoria = new JComboBox();
        nastavenia			= new JButton();
        jazyk_english			= new JRadioButton( "English", false );
        jazyk_slovak			= new JRadioButton( "Slovensky", true );
        about_autors    = new JButton( "a" );
        vyber_jazyka		= new ButtonGroup();
        dlzka_ret	= new JLabel();
        dlzka_ret1	= new JLabel("0");
        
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
        
        // Absolute positioning: every control gets explicit bounds, so moving one means changing
        // the numbers here and in the layout methods.
        getContentPane().setLayout( null );
        
        //implementuje instancie do panela
        getContentPane().add( lab_info );
        // The info label sits right of the text column at x 337, just above the panel.
        lab_info.setBounds( text_areas_x + text_areas_size_x + 8, 67, 200, 20 );
        
        getContentPane().add( plus_iter );
        plus_iter.setBounds( poz_x, poz_y, 46, 20 );
        plus_iter.setFont(new Font(plus_iter.getName(),Font.PLAIN,11));
        
        getContentPane().add( minus_iter );
        minus_iter.setBounds( poz_x + 49, poz_y, 46, 20 );
        minus_iter.setFont(new Font(minus_iter.getName(),Font.PLAIN,11));
        
        getContentPane().add( reset );
        reset.setBounds( poz_x + 98, poz_y, 40, 20 );
        reset.setFont(new Font(reset.getName(),Font.PLAIN,11));
        
        getContentPane().add( Generuj );
        Generuj.setBounds( poz_x + 141, poz_y, 80, 20 );
        
        getContentPane().add( lab_iter );
        lab_iter.setBounds( poz_x + 141 + 85, poz_y, 40, 20 );
        
        getContentPane().add( text_iter );
        text_iter.setBounds( poz_x + 141 + 85 + 40, poz_y, 34, 20 );
        
        getContentPane().add( text_lsystem_scroll );
        // Temporary bounds; zobraz_ret, called at the end of this method, lays out the left column
        // again, and it does the same for the output label and area below.
        text_lsystem_scroll.setBounds( 12, 80 , 325, 421 );
        
        getContentPane().add( lab_lsys );
        lab_lsys.setBounds( com_popis_x , com_popis_y + 28 , 60, 20 );
        
        getContentPane().add( lab_vyst );
        lab_vyst.setBounds( 12, 287 , 150, 20 );       
        
        text_vystup.setEditable( false ); 
        text_vystup.setLineWrap( true );
        getContentPane().add( text_vystup_scroll );
        text_vystup_scroll.setBounds( 12, 308 , 325, 158 );   
        
        // The homomorphism label and area get no bounds here; they have no size until zobraz_homo,
        // or zobraz_ret with zobr_homo checked, lays them out.
        getContentPane().add( lab_homo );
        text_homo.setEditable( false );  
        text_homo.setLineWrap( true );
        getContentPane().add( text_homo_scroll );
        
        getContentPane().add( nastavenia );
        nastavenia.setBounds( check_x, check_y+3, 88, 22 );
        nastavenia.setFont(new Font(nastavenia.getName(),Font.PLAIN,11));
        
        //vytvori grupu pre jazylik, aby mohol byt vybrany len jeden zo vsetkych jazykov
        vyber_jazyka.add( jazyk_english );
        vyber_jazyka.add( jazyk_slovak );
        
        getContentPane().add( jazyk_english );
        // With size_y at 460, both language buttons sit on the bottom row at y 438, English at x
        // 495 and Slovak at x 575.
        jazyk_english.setBounds( size_x-162, size_y-22, 60, 20 );
        jazyk_english.setFont(new Font(jazyk_english.getName(),Font.PLAIN,11));
        
        getContentPane().add( jazyk_slovak );
        jazyk_slovak.setBounds( size_x-82, size_y-22, 75, 20 );
        jazyk_slovak.setFont(new Font(jazyk_slovak.getName(),Font.PLAIN,11));
        
        getContentPane().add( dlzka_ret );
        // The string-length caption sits at the bottom left at x 10 and its value at x 83.
        dlzka_ret.setBounds( text_areas_x, size_y-22, 75, 20 );
        dlzka_ret.setFont(new Font(dlzka_ret.getName(),Font.PLAIN,11));
        
        getContentPane().add( dlzka_ret1 );
        dlzka_ret1.setBounds( text_areas_x + 73, size_y-22, 80, 20 );
        dlzka_ret1.setFont(new Font(dlzka_ret1.getName(),Font.PLAIN,11));
        
        getContentPane().add( about_autors );
        // A 15 by 15 button at the top right corner, at x 641, opens the about box.
        about_autors.setBounds( size_x-16, 2, 15, 15 );
        about_autors.setFont(new Font(about_autors.getName(),Font.PLAIN,10));
        
        combo.setMaximumRowCount(21);
        getContentPane().add( combo );
        combo.setBounds( combo_x , combo_y + 30, combo_dlzka, 20 );
        combo.setFont(new Font(combo.getName(),Font.PLAIN,combo_font_size));

        kategoria.setMaximumRowCount(22);
        getContentPane().add( kategoria );
        kategoria.setBounds( combo_x , combo_y, combo_dlzka, 20 );
        kategoria.setFont(new Font(kategoria.getName(),Font.PLAIN,11));
        
        // Placeholder text; Nastav_jazyk replaces it moments later.
        lab_kategoria = new JLabel( "Kategoria:" );
        lab_kategoria.setFont(new Font(lab_kategoria.getName(),Font.PLAIN,11));
        getContentPane().add( lab_kategoria );
        lab_kategoria.setBounds( com_popis_x , com_popis_y, 60, 20 );
                
        pan = new MyPanel();
        // The panel keeps a reference back to this form.
        pan.form = this;
        getContentPane().add( pan );
        // With the numbers above, the panel sits at x 337, y 85, size 310 by 352, to the right of
        // the text column.
        pan.setBounds( text_areas_x + text_areas_size_x + 8, text_areas_y + 20 , size_x-text_areas_x-text_areas_size_x-18, text_areas_size_y-1-20 );
		rotuj = new JCheckBox("Rotovat");
		rotuj.setFont(new Font(rotuj.getName(),Font.PLAIN,11));
		rotuj.addActionListener( click );
		getContentPane().add(rotuj); 
		rotuj.setBounds( check_x + 100, check_y - 4, 68, 20 );
		// The panel gets the Generuj button, the info label and the shared flag array, so both
		// sides work on the same objects.
		pan.Generuj = Generuj;
		pan.lab_info = lab_info;
		pan.generuje_sa = generuje_sa;
		
		antialiasing = new JCheckBox("Antialiasing");
		antialiasing.setFont(new Font(antialiasing.getName(),Font.PLAIN,11));
		antialiasing.addActionListener( click );
		getContentPane().add(antialiasing); 
		antialiasing.setBounds( check_x + 100, check_y + 12, 83, 20 );
		
		valce = new JCheckBox("Valce");
		valce.setFont(new Font(valce.getName(),Font.PLAIN,11));
		valce.addActionListener( click );
		getContentPane().add(valce); 
		valce.setBounds( check_x + 185, check_y - 4, 70, 20 );
		// Selected by default, which matches the lsys.Valce call below.
		valce.setSelected(true);
		
		pouzi_hom = new JCheckBox("Homomorf.");
		pouzi_hom.setFont(new Font(pouzi_hom.getName(),Font.PLAIN,11));
		pouzi_hom.addActionListener( click );
		getContentPane().add(pouzi_hom); 
		pouzi_hom.setBounds( check_x + 185, check_y + 12, 120, 20 );
		// Selected by default; the value is copied into lsys.pouzi_hom below.
		pouzi_hom.setSelected(true);
		
		zobr_lsys = new JCheckBox("Editovat L-system");
		zobr_lsys.setFont(new Font(zobr_lsys.getName(),Font.PLAIN,11));
		zobr_lsys.addActionListener( click );
		getContentPane().add(zobr_lsys); 
		zobr_lsys.setBounds( check_lsys_x, check_lsys_y, 120, 19 );
		zobr_lsys.setSelected(true);
		
		zobr_ret = new JCheckBox("Zobrazovat retazec");
		zobr_ret.setFont(new Font(zobr_ret.getName(),Font.PLAIN,11));
		zobr_ret.addActionListener( click );
		getContentPane().add(zobr_ret); 
		zobr_ret.setBounds( check_lsys_x, check_lsys_y + 37, 122, 19 );
		
		zobr_homo = new JCheckBox("Zobraz. homomorf.");
		zobr_homo.setFont(new Font(zobr_homo.getName(),Font.PLAIN,11));
		zobr_homo.addActionListener( click );
		getContentPane().add(zobr_homo); 
		zobr_homo.setBounds( check_lsys_x, check_lsys_y + 19, 120, 19 );
		
		// Nastav_jazyk needs all labels, both combo boxes and the dialog to exist, so it runs only
		// after they are built; it also fills the category and example boxes while their listeners
		// are detached.
		jazyk_slovak.setSelected(true);
		
		Nastav_jazyk(slovak);		
		
		setSize(size_x + 7, size_y + 32);
		
		// zobr_ret is checked before zobraz_ret runs, so the left column gets the
		// rules-plus-string layout; zobr_homo is still off, so the homomorphism area gets no
		// space.
		zobr_ret.setSelected(true);
		zobraz_ret(true);
		// Valce is called because the valce box starts selected.
		lsys.Valce();
		// combo's listeners are attached again at this point, so selecting index 0 fires Click's
		// combo branch, which loads the first example of the first category and starts its
		// generation.
		priklady = lsys_priklady.kategorie[0].priklady;
		combo.setSelectedIndex( 0 );
		pan.lsys = lsys;
		pan.rotuj = rotuj.isSelected();
		pan.valce = valce.isSelected();
		lsys.pouzi_hom = pouzi_hom.isSelected();
		// The panel is started only after lsys and the rotation and valce flags have been handed
		// to it.
		pan.start();
		
    }

    /**
     * Each combo item is a separate object that shows the given text, so two examples with equal
     * descriptions stay distinct entries.
     */
    private Object makeObj(final String item)  {
      return new Object() { public String toString() { return item; } };
    }
    
    /**
     * Maps the mouse wheel onto the example and category boxes.
     */
    class Wheel implements MouseWheelListener 
    {
		public void mouseWheelMoved(MouseWheelEvent udalost) 
		{
			// A negative rotation (wheel up) selects the previous item and anything else selects
			// the next; the ends do not wrap. Each change fires the box's action event, so Click
			// loads the new example or category.
			if( udalost.getSource() ==  combo)
			{
				if( udalost.getWheelRotation() < 0 )
				{
					if(combo.getSelectedIndex()>0)
					{
						combo.setSelectedIndex( combo.getSelectedIndex()-1 );
					}
		    	}
				else
				{
					if(combo.getSelectedIndex()<(combo.getItemCount()-1))
					{
						combo.setSelectedIndex( combo.getSelectedIndex()+1 );
					}
		    	}
			}
			if( udalost.getSource() ==  kategoria)
			{
				if( udalost.getWheelRotation() < 0 ) 
				{
					if(kategoria.getSelectedIndex()>0)
					{
						kategoria.setSelectedIndex( kategoria.getSelectedIndex()-1 );
					}
		    	}
				else
				{
					if(kategoria.getSelectedIndex()<(kategoria.getItemCount()-1))
					{
						kategoria.setSelectedIndex( kategoria.getSelectedIndex()+1 );
					}
		    	}
			}
		}
	}
    
    /**
     * Lays out the left column when the string output is shown or hidden. The layout for each
     * combination of zobr_ret and zobr_homo is written both here and in zobraz_homo and must stay
     * the same in both. Offsets are fractions of text_areas_size_y in 396ths: with 373,
     * 155*373/396 gives 145, so the output area starts at y 210.
     */
    void zobraz_ret( boolean set )
    {
    	if( set )
    	{
    		// getSelectedObjects is non-null only while the box is checked.
    		if( zobr_homo.getSelectedObjects() != null)
    		{
	    		// Three areas: the rules at y 65 with height 127, the string label at y 189 and
	    		// its area at y 210 with height 113, and the homomorphism label at y 322 and its
	    		// area at y 343 with height 94.
	    		text_lsystem_scroll.reshape( text_areas_x, text_areas_y, text_areas_size_x,  (int)(0.341*text_areas_size_y) );
	    		lab_homo.reshape( text_areas_x, text_areas_y + 273 * text_areas_size_y / 396, text_areas_size_x, 20 );
	    		text_homo_scroll.reshape( text_areas_x, text_areas_y + 296 * text_areas_size_y / 396, text_areas_size_x, 100 * text_areas_size_y / 396 );
	    		text_vystup_scroll.reshape( text_areas_x, text_areas_y + 155*text_areas_size_y/396,  text_areas_size_x, (int)(0.303*text_areas_size_y) );
	    		lab_vyst.reshape( text_areas_x, text_areas_y + 132 * text_areas_size_y / 396, 150, 20 );
    		}
	    	else
	    	{
	    		// Two areas: the rules with height 202, the string label at y 266 and its area at
	    		// y 289 with height 148.
	    		text_lsystem_scroll.reshape( text_areas_x, text_areas_y,  text_areas_size_x,  (int)(0.543*text_areas_size_y) );
	    		text_vystup_scroll.reshape( text_areas_x, text_areas_y + 238*text_areas_size_y/396,  text_areas_size_x, (int)(0.399*text_areas_size_y) );
		    	lab_vyst.reshape( text_areas_x, text_areas_y + 214 * text_areas_size_y / 396, 150, 20 );
	    	}
	    	text_vystup_scroll.setVisible( true );
    		lab_vyst.setVisible( true );
    	}
    	else
    	{
    		text_vystup_scroll.setVisible( false );
    		lab_vyst.setVisible( false );
    		if( zobr_homo.getSelectedObjects() != null)
    		{
    			// The rules take 202 and the homomorphism area sits at y 289 with height 148, the
    			// same split as the layout that shows only the string.
    			text_lsystem_scroll.reshape( text_areas_x, text_areas_y,  text_areas_size_x,   215 * text_areas_size_y / 396 );
        		lab_homo.reshape( text_areas_x, text_areas_y + 214 * text_areas_size_y / 396, text_areas_size_x, 20 );
        		text_homo_scroll.reshape( text_areas_x, text_areas_y + 238 * text_areas_size_y / 396, text_areas_size_x, 158 * text_areas_size_y / 396 );
    		}
    		else
    		{
    			// Nothing else is shown, so the rules area takes the full height of 373.
    			text_lsystem_scroll.reshape( text_areas_x, text_areas_y,  text_areas_size_x,  text_areas_size_y );
    		}
    	}
    	// validate makes the content pane apply the new bounds.
    	validate();
    }
    
    /**
     * Counterpart of zobraz_ret for the homomorphism area: set shows the area and shares the
     * column with the string output when zobr_ret is on, and clearing it hides the area and gives
     * its space back. The numbers give the same bounds as zobraz_ret, for example (int)(0.253*373)
     * = 94 equals 100*373/396 = 94.
     */
    void zobraz_homo( boolean set )
    {
    	if( set )
    	{
    		{
	    		if( zobr_ret.getSelectedObjects()!= null )
	    		{
		    		text_lsystem_scroll.reshape( text_areas_x, text_areas_y,  text_areas_size_x,   (int)(0.341*text_areas_size_y) );
		    		text_vystup_scroll.reshape( text_areas_x, text_areas_y + 155 * text_areas_size_y / 396, text_areas_size_x,   (int)(0.303 * text_areas_size_y) );
		    		lab_vyst.reshape( text_areas_x, text_areas_y + 132 * text_areas_size_y / 396, 150, 20 );
		    		lab_homo.reshape( text_areas_x, text_areas_y + 273 * text_areas_size_y / 396, text_areas_size_x, 20 );
		    		text_homo_scroll.reshape( text_areas_x, text_areas_y + 296 * text_areas_size_y / 396, text_areas_size_x,   (int)(0.253*text_areas_size_y) );
	    		}
		    	else
		    	{
		    		text_lsystem_scroll.reshape( text_areas_x, text_areas_y,  text_areas_size_x,  (int)(0.543*text_areas_size_y) );
			    	lab_homo.reshape( text_areas_x, text_areas_y + 214 * text_areas_size_y / 396, text_areas_size_x, 20 );
		    		text_homo_scroll.reshape( text_areas_x, text_areas_y + 238 * text_areas_size_y /396, text_areas_size_x,  (int)(0.399*text_areas_size_y) );
		    	}
	    	}
    		text_homo_scroll.setVisible( true );
    		lab_homo.setVisible( true );
    	}
    	else
    	{
    		text_homo_scroll.setVisible( false );
    		lab_homo.setVisible( false );
    		if( zobr_ret.getSelectedObjects()!= null )
    		{
    			text_lsystem_scroll.reshape( text_areas_x, text_areas_y,  text_areas_size_x,  (int)(0.543*text_areas_size_y) );
	    		lab_vyst.reshape( text_areas_x, text_areas_y + 214*text_areas_size_y/396, 150, 20 );
	    		text_vystup_scroll.reshape( text_areas_x, text_areas_y + 238*text_areas_size_y/396,  text_areas_size_x, (int)(0.399*text_areas_size_y) );
    		}
	    	else
	    	{
	    		text_lsystem_scroll.reshape( text_areas_x, text_areas_y,  text_areas_size_x,  text_areas_size_y );
	    	}
    	}
    	validate();
    }
    
    
    
    
    
    
    
    /**
     * Handles the action of every control and runs generation; thread holds at most one worker,
     * and the flags below are shared between the event thread and that worker.
     */
    class Click implements java.awt.event.ActionListener, Runnable {     
    	
    	 Thread thread;	    	 
    	 boolean dokoncit = false; // ak sa dava iterovat kym sa vykresluje ... zavola potom este raz GenerujRetazec
    	 boolean vykresluje_sa = false;
    	 /**
    	  * True only while lsys.Vytvor runs, so an abort can report that interpretation was cut
    	  * off.
    	  */
    	 boolean analyzuje_sa = false;
    	 /**
    	  * Target level for the next run; run overwrites it with the level actually reached.
    	  */
    	 int iteracia = 0;
    	 /**
    	  * Copied into gen at the end of run; every Generuj, +1, -1 and example press sets it to
    	  * 1, so after the one run that parses the text again, later runs reuse the parsed rules.
    	  */
    	 int gen1 = 0;// 0 = prepocitat L-system, 1 = priglejty Plus a minus
    	 /**
    	  * Level reached by the last run; Generuj puts it back into the iteration field when it
    	  * aborts a run.
    	  */
    	 int iter1 = 0;
    	 /**
    	  * Output text that run saves before the placeholder replaces it; it is restored on an
    	  * abort.
    	  */
    	 String zaloha_ret;
    	 /**
    	  * When true the camera is rebuilt around the new model; +1, -1 and reset keep the current
    	  * view.
    	  */
    	 boolean resetCamera = false;
    	  
         /**
          * Compares the event source with each control in turn. Branches that restart the worker
          * always call stop() before start(), because start only creates a thread while the field
          * is null.
          */
         public void actionPerformed(java.awt.event.ActionEvent udalost) {
        	 
        	 
             // Generuj works as both Generate and Stop: with nothing running it launches a run for
             // the typed level, while a run generates it kills the run and restores the previous
             // level and string, and while the panel draws it stops the drawing.
             if( udalost.getSource() == Generuj )
             {
            	 resetCamera = true;
            	 // A negative result means OverIteraciu rejected the input; then nothing runs and
            	 // only gen1 changes below.
            	 iteracia = OverIteraciu();
            	 if( iteracia >= 0 )
            	 {
	            	 // gen 0 makes the run parse the rules text again, so edits to it are picked
	            	 // up.
	            	 gen = 0;
	            	 if( !generuje_sa[0] && !pan.vykresluje_sa )// ak nic nebeží ...
					 {	
	            		 stop();
						 generuje_sa[0] = true;// a teraz už generuje_sa
						 start();
						 
					 }
					 else { if( generuje_sa[0] )// generuje sa l-system zo stringom ... prerusi
					 {
						 stop();
						 // lsys.level is set to -1 whenever an active run is cut off; the -1 and
						 // example branches do the same.
						 lsys.level = -1;
						 text_iter.setText("" + iter1);
						 text_vystup.setText( zaloha_ret );
						 
						 if( analyzuje_sa ) //prerusi analyzu                         
						 {
							 if( jazyk_slovak.isSelected() )
							 {
								 lab_info.setText( j.slovak.info_prerusena_interpr_ret );
							 }
							 else
							 {
								 lab_info.setText( j.english.info_prerusena_interpr_ret );
							 }
						 }
						 else
						 {
							 lab_info.setText( "" );
						 }
					 }
					 else// ak sa vykresluje ... vypne vykreslovanie treadu a stringovu generaciu prerusi ...
					 {
						 stop();
						 pan.stop();
						 pan.set_vypis = false;
						 pan.vykresluje_sa = false;
						 lab_info.setText( "" );
					 }
					 // All three paths end with the flag cleared and the button text restored,
					 // which removes the Stop text or icon set by GenerujRetazec.
					 generuje_sa[0] = false;
					 Generuj.setIcon( null );
					 Generuj.setText( "Generuj" );
					 }
            	 }
            	 gen1 = 1;
             }
             
             
             
             
             if( udalost.getSource() == minus_iter )
             {
            	 resetCamera = false;
            	 // A failed check gives -1 and then -2, and from 0 the result is -1, so both are
            	 // rejected and the level never goes below 0; for example 3 becomes 2 and a run
            	 // starts.
            	 iteracia = OverIteraciu();
            	 iteracia--;
                 if( iteracia >= 0)
                 {
                	 text_iter.setText("" + iteracia);
                	 if( !generuje_sa[0] )// ak nic nebeží ...
					 {	
						 stop();
						 generuje_sa[0] = true;// a teraz už generuje_sa
						 start();
					 }
					 else// ak sa nieco deje tak len zrusi to  ...
					 {
						 // An active run is killed and restarted at once for the lower level,
						 // unlike +1, which waits.
						 stop();
						 lsys.level = -1;
						 start();
					 }
                	 gen1 = 1;
                 }
             }
             
             
             
             
             if( udalost.getSource() == plus_iter )
             {
            	 resetCamera = false;
            	 iteracia = OverIteraciu();
                 iteracia++;
                 // A failed check gives -1, which becomes 0 here and is rejected.
                 if( iteracia > 0)
                 {                	 
                	 text_iter.setText("" + iteracia);
                	 if( !generuje_sa[0] )// ak nic nebeží ...
					 {	
						 stop();
						 generuje_sa[0] = true;// a teraz už generuje_sa
						 start();
					 }
					 else if( !dokoncit )// ak sa vykresluje ... nech vyrobi este jednu tehlu
					 {						 
						 dokoncit = true;						 
					 }
                	 gen1 = 1;
                 }
             }
             
             
             
             
             if( udalost.getSource() == combo )
             {            
            	 // Loading an example replaces the rules text, the level, the ground, the
            	 // background and, if set, the drawing mode, then restarts generation with gen 0
            	 // so the new text is parsed.
            	 resetCamera = true;
            	 int index = combo.getSelectedIndex();
            	 // An empty box reports -1, and index 0 is used instead.
            	 if( index < 0 ) index = 0;
            	 text_lsystem.setText( priklady[index].lsystem );
 				 // Moves the caret back to the start, so the top of the rules is shown.
 				 text_lsystem.setSelectionStart( 0 );
 				 text_lsystem.setSelectionEnd( 0 );
            	 //Automaticke zadavanie default iteracii
            	 if( dial_nast.bool_default_iter )
            	 {
            		 iteracia = priklady[index].default_iteracia;
            	 }
            	 else
            	 {	
            		 // With the default-iteration option off, every example starts at level 0.
            		 iteracia = 0;
            	 }
            	 if( dial_nast.bool_kreslit_zem )
            	 {
            	 	pan.ground = priklady[index].draw_ground;
            	 }
            	 else
            	 {
            		 pan.ground = false;
            	 }
            	 // With a custom background chosen in the settings, the example's colour is
            	 // ignored; Update_settings applies the custom colour.
            	 if( !dial_nast.bool_farba_pozadia )
            	 {
            		 pan.bgcolor = priklady[index].bg_color;
            	 }
            	 text_iter.setText("" + iteracia);
            	 gen = 0;
            	 if( !generuje_sa[0] )// ak nic nebeží ...
				 {	 
					 generuje_sa[0] = true;// a teraz už generuje_sa
				 }
				 else// ak sa da nieco ine rychle generovat
				 {
					 lsys.level = -1;
				 }
				 pan.stop();// zrusi vykreslovanie
				 stop();// a generovanie
				 // A run stopped halfway may leave half a string, which Valce or Ciary below would
				 // read; the new example makes its own.
				 lsys.r.setLength(0);
				 lsys.rh.setLength(0);
				 
				 // When the option to use per-example modes is on, the valce box and lsys follow
				 // the example's flag, as Update_settings does.
				 if( dial_nast.bool_default_valce )
            	 {
            		 boolean def_valce = priklady[index].valce;
            		 pan.valce = def_valce;
            		 valce.setSelected(def_valce);
            		 if( def_valce )
            			 lsys.Valce();
            		 else
            			 lsys.Ciary();
            	 }
				 
				// stop() above left thread null, so this start launches the new run.
				start();
             	gen1 = 1;
             }
            
             
             if( udalost.getSource() == kategoria )
			 {
            	 // Combo's listeners are held back while it is emptied, so only adding the first
            	 // item fires the combo branch, which loads that category's first example. A run
            	 // started for the emptied list would be stopped at once, wherever it stood.
            	 ActionListener alc[] = combo.getActionListeners();
            	 for (int li = 0; li < alc.length; li++)
            		 combo.removeActionListener(alc[li]);
            	 combo.removeAllItems();
            	 for (int li = 0; li < alc.length; li++)
            		 combo.addActionListener(alc[li]);
            	 int index = kategoria.getSelectedIndex();
        		 // priklady must point to the new category before the items are added, because the
        		 // combo branch fired by the first addItem reads it.
        		 priklady = lsys_priklady.kategorie[index].priklady;
        		 for( int i = 0; i < priklady.length; i++ )
				 {
        			 // The English text is used only when it is present; otherwise the Slovak
        			 // description is shown in both languages.
        			 if( jazyk_english.isSelected() && priklady[i].popis_eng.length() > 0 )
	        		 {
        				 combo.addItem( makeObj(priklady[i].popis_eng) );
	        		 }	
	        		 else
            		 {	 
        				 combo.addItem( makeObj(priklady[i].popis) );
            		 }
				 }
			 }
            
            
            
            
                        
             if(  udalost.getSource() == rotuj  )
             {
            	 // Whatever the new value, the panel is stopped and started so it picks up the
            	 // flag.
            	 pan.rotuj = ( rotuj.getSelectedObjects()!= null );
				 if( pan.rotuj )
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
             
             
             
             
             if(  udalost.getSource() == antialiasing  )
             {
            	 // If memory runs out, the user is told in the current language after a short
            	 // pause, and generation restarts at level 0; the valce and homomorphism branches
            	 // do the same.
            	 try
            	 {
	            	 pan.antialiasing = ( antialiasing.getSelectedObjects()!= null );
					 if( pan.rotuj )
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
            	 catch (java.lang.OutOfMemoryError e) 
	        	 {
            		 try
               		 {
               			 Thread.sleep( 100 );
               		 }
               		 catch (Exception er) {}
	        		 if( jazyk_slovak.isSelected() )
		        	 JOptionPane.showMessageDialog(dial_nast.applet, 
		        			j.slovak.chyba_malo_pamati,
		        			j.slovak.chyba, //title
		        			JOptionPane.ERROR_MESSAGE);
		        	 else
		        	 JOptionPane.showMessageDialog(dial_nast.applet, 
		        			j.english.chyba_malo_pamati,
		        			j.english.chyba, //title
		        			JOptionPane.ERROR_MESSAGE);
	        		 pan.stop();
	        		 stop();
	        		 iteracia = 0;
	        		 start();
	        		 return;
	        	 }
             }
            
                         
             
             
             if(  udalost.getSource() == valce  )
             {           	 
            	 try
            	 {
	            	 // Switching modes calls Valce or Ciary on lsys and then restarts the panel.
	            	 pan.valce = ( valce.getSelectedObjects() != null );
					 if( pan.valce )
						 lsys.Valce();
					 else
						 lsys.Ciary();
				 }
            	 catch (java.lang.OutOfMemoryError e) 
	        	 {
            		 try
            		 {
	        			Thread.sleep( 100 );
            		 }
            		 catch (Exception er) {}
	        		 if( jazyk_slovak.isSelected() )
		        	 JOptionPane.showMessageDialog(dial_nast.applet, 
		        			j.slovak.chyba_malo_pamati,
		        			j.slovak.chyba, //title
		        			JOptionPane.ERROR_MESSAGE);
		        	 else
		        	 JOptionPane.showMessageDialog(dial_nast.applet, 
		        			j.english.chyba_malo_pamati,
		        			j.english.chyba, //title
		        			JOptionPane.ERROR_MESSAGE);
	        		 pan.stop();
	        		 stop();
	        		 iteracia = 0;
	        		 start();
	        		 return;
	        	 }
				 if( pan.rotuj )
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
            
             
             
             
             if(  udalost.getSource() == zobr_ret  )
             {          	 
            	 // zobraz_ret reads zobr_homo to choose between the two-area and three-area
            	 // layouts.
            	 if( zobr_ret.isSelected() )
            	 {
            		 zobraz_ret( true );
            	 }
            	 else
            	 {
            		 zobraz_ret( false );
            	 }
             }
             
             
             
             
             if(  udalost.getSource() == zobr_homo  )
             {          	 
            	 if( zobr_homo.isSelected() )
            	 {
            		 zobraz_homo( true );
            	 }
            	 else
            	 {
            		 zobraz_homo( false );
            	 }
             }
             
             
             
             
            if(  udalost.getSource() == zobr_lsys  )
            	{           	 
	            	 // Hiding the rules column gives the panel the whole width: it grows to x 10,
	            	 // y 78, 637 by 359, and the info label moves to x 220. Showing the column
	            	 // restores 337, 85, 310 by 352 as in initComponents, and each text area
	            	 // returns only if its box is checked. The two display boxes are disabled
	            	 // while the column is hidden.
	            	 if( zobr_lsys.isSelected() ) //zobrazit
	            	 {
						 text_lsystem_scroll.setVisible( true );
	               		 zobr_ret.setEnabled( true );
	               		 zobr_homo.setEnabled( true );
	               		 lab_vyst.setVisible( zobr_ret.isSelected() );
	               		 lab_homo.setVisible( zobr_homo.isSelected() );
	               		 
	               		 if( zobr_ret.isSelected() )
	               		 {
	               			text_vystup_scroll.setVisible( true );
	               		 }
	               		 
	               		 if( zobr_homo.isSelected() )
	               		 {
	               			text_homo_scroll.setVisible( true );
	               		 }
	               		 
	               		 // The panel is stopped while it is resized and then started again.
	               		 pan.stop();
	               		 pan.setBounds( text_areas_x + text_areas_size_x + 8, text_areas_y + 20 , size_x-text_areas_x-text_areas_size_x-18, text_areas_size_y-1-20 );
	               		 lab_info.setBounds( text_areas_x + text_areas_size_x + 8, 67, 200, 20 );
	               		 pan.start();
	            	 }
	            	 else //nezobrazit
	            	 {
	            		 text_lsystem_scroll.setVisible( false );
	               		 zobr_ret.setEnabled( false );
	               		 zobr_homo.setEnabled( false );
	               		 lab_vyst.setVisible( false );
	               		 lab_homo.setVisible( false );
	               		 text_vystup_scroll.setVisible( false );
	               		 text_homo_scroll.setVisible( false );
	               		 pan.stop();
	               		 pan.setBounds( text_areas_x, text_areas_y + 13, size_x - text_areas_x - 10, text_areas_size_y - 4 - 10  );
	               		 lab_info.setBounds(  220, 60, 200, 20  );
	               		 pan.start();
	            	 }
            	}
            
            
            
            
             if(  udalost.getSource() == pouzi_hom  )
             {          	 
            	 try
            	 {
	            	 // The flag goes into lsys and Valce or Ciary is called again for the current
	            	 // mode, then the panel restarts.
	            	 lsys.pouzi_hom = ( pouzi_hom.isSelected() );
	            	 
					 if( pan.valce )
						 lsys.Valce();
					 else
						 lsys.Ciary();
					 if( pan.rotuj )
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
            	 catch (java.lang.OutOfMemoryError e) 
	        	{
            		 try
            		 {
            			 Thread.sleep( 100 );
            		 }
            		 catch (Exception er) {}
	        		 if( jazyk_slovak.isSelected() )
		        	 JOptionPane.showMessageDialog(dial_nast.applet, 
		        			j.slovak.chyba_malo_pamati,
		        			j.slovak.chyba, //title
		        			JOptionPane.ERROR_MESSAGE);
		        	 else
		        	 JOptionPane.showMessageDialog(dial_nast.applet, 
		        			j.english.chyba_malo_pamati,
		        			j.english.chyba, //title
		        			JOptionPane.ERROR_MESSAGE);
	        		 pan.stop();
	        		 stop();
	        		 iteracia = 0;
	        		 start();
	        		 return;
	        	 }
			 }
             
            
            
            
             if( udalost.getSource() == nastavenia )
             {                                  
				 // The dialog's boxes are reset from the stored bool_ values before it opens, so
				 // it shows the settings in effect; the colour swatch is enabled only when a
				 // custom background is on.
				 dial_nast.farba_pozadia.setSelected(dial_nast.bool_farba_pozadia);
				 dial_nast.zobrazovat_tiene.setSelected(dial_nast.bool_zobrazovat_tiene);
				 dial_nast.default_iter.setSelected(dial_nast.bool_default_iter);
				 dial_nast.kreslit_zem.setSelected(dial_nast.bool_kreslit_zem);
				 dial_nast.default_valce.setSelected(dial_nast.bool_default_valce);
				 dial_nast.urychlovanie.setSelected(dial_nast.bool_urychlovanie);
				 dial_nast.Bg_color.setBackground( new Color(dial_nast.int_bg_color) );
				 dial_nast.Bg_color.setEnabled(dial_nast.bool_farba_pozadia);
				 dial_nast.show();				 
             }
             
             
             
             
             if(  udalost.getSource() == reset  )
			 {                   
            	 // Reset goes back to level 0 without parsing again (gen 1) and keeps the camera,
            	 // after stopping both drawing and generation.
            	 resetCamera = false;
            	 pan.stop();// zrusi vykreslovanie
				 stop();// a generovanie
				 
				 iteracia = 0;
				 gen = 1;
				 text_iter.setText( iteracia + "" );
				 start();
			 }
            
             
             
             
			if( udalost.getSource()==jazyk_english )
			{
            	// Nastav_jazyk runs only when the clicked button ends up selected.
            	if( jazyk_english.isSelected() )
            	{
            		Nastav_jazyk(english);
            	}
            }
			if( udalost.getSource()==jazyk_slovak )
			{
            	if( jazyk_slovak.isSelected() )
            	{
            		Nastav_jazyk(slovak);
            	}
            }
            if( udalost.getSource()==about_autors )
			{
            	// The about box appears in the current language and is centred on this form, which
            	// is what dial_nast.form points to.
            	if( jazyk_english.isSelected() )
            	{
            		JOptionPane.showMessageDialog(
							dial_nast.form,
							"3D_Lsystems java applet\n\n\tBiocybernetics, 2004/2005\n\tDepartment of Cybernetics & AI\n\tFaculty of Elec. Eng. & Informatics\n\tUniversity of Technology in Košice, Slovakia\n\nAuthors:\n\tJan Kovac\r\nEva Horvath",
							"About applet",
							JOptionPane.INFORMATION_MESSAGE ); 
            	}
            	else
            	{
            		JOptionPane.showMessageDialog(
							dial_nast.form,
							"3D_Lsystems java applet\n\n\tZadanie z predmetu Biokybernetika, 2004/2005\n\tKatedra kybernetiky a umelej inteligencie\n\tFEI TU Kosice\n\nAutori:\n\tJan Kovac\r\nEva Horvath",
							"O applete",
							JOptionPane.INFORMATION_MESSAGE ); 
            		
            	}
            }
			
        }
        
        
      /**
       * Reads the iteration field and returns its value, or -1 when it is not a number or is
       * negative (each with an error box in the current language), or when the rules text is empty
       * (the output is cleared and no message is shown). Callers treat any negative value as no
       * run: "abc" and "-3" both give -1.
       */
      int OverIteraciu()
      {
    	  int iteracia;
    	  try
      	  {
      		  //Over iteracie
      		  iteracia = Integer.parseInt( text_iter.getText() );
      	  }
      	  catch (Exception e) 
      	  {			    
      		  if( jazyk_slovak.isSelected() )
         	  JOptionPane.showMessageDialog(dial_nast.applet, 
         			j.slovak.chyba_iter1,
         			j.slovak.chyba, //title
         			JOptionPane.ERROR_MESSAGE);
         	  else
         	  JOptionPane.showMessageDialog(dial_nast.applet, 
         			j.english.chyba_iter1,
         			j.english.chyba, //title
         			JOptionPane.ERROR_MESSAGE);    			    
      		  return -1;
      	  }
          if( iteracia < 0 )
          {
        	  if( jazyk_slovak.isSelected() )
	          JOptionPane.showMessageDialog(dial_nast.applet, 
	        			j.slovak.chyba_iter2,
	        			j.slovak.chyba, //title
	        			JOptionPane.ERROR_MESSAGE);
	          else
	          JOptionPane.showMessageDialog(dial_nast.applet, 
	        			j.english.chyba_iter2,
	        			j.english.chyba, //title
	        			JOptionPane.ERROR_MESSAGE);  
    		  return -1;
          }
          if( text_lsystem.getText().length() == 0 )
          {
        	  text_vystup.setText( "" );
    		  return -1;
          }
          return iteracia;
      }
      /**
       * Runs on the worker thread and does one full pass: labels, optional parsing, string
       * generation up to iteracia, text output, model building and the camera update. A set of 0
       * parses text_lsystem first, and any other value reuses the rules already in lsys. It
       * returns the level that lsys.Generuj reports, or -1 after an OutOfMemoryError, which run
       * turns into a level-0 pass.
       */
      int GenerujRetazec( int iteracia, int set )
    {
        int max_dlzka_ret, dlzka_vypisovaneho_ret;
        // Handed to lsys as max_dlzka_retazca before each Generuj call.
        max_dlzka_ret = 10000000;
    	
    	int iter = 0;
    	try
    	{
    		
       	 	{	
       		 	// The button shows Stop, as text or as icona_stop when an icon is set, so the next
       		 	// click aborts this run.
       		 	if( icona_stop == null )
       		 	{
	       		 	Generuj.setText( "Stop" );
       		 	}
	       		else
	       		{
	       			Generuj.setText( "" );
	            	Generuj.setIcon( icona_stop );
	       		}
	            	
	            if( jazyk_slovak.isSelected() )
	            {
	            	lab_info.setText( j.slovak.info_gen_retazec );
	            }
	            else
	            {
	            	lab_info.setText( j.english.info_gen_retazec );
	            }
	        }
    		      		
    		// Only about this many characters of each string reach the text areas.
    		dlzka_vypisovaneho_ret = 10000;
    		
    		if( set == 0 )
       	 	{
    			lsys.Nacitaj( text_lsystem.getText() );
       	 	}
    		lsys.max_dlzka_retazca	= max_dlzka_ret;
            // The returned level is what run stores in iter1 and writes back into the iteration
            // field.
            iter = lsys.Generuj( iteracia ); 
            String vyst_retazec;
           	// A longer string is cut to its opening characters and marked with " ..."; r itself
           	// stays whole.
           	if( lsys.r.length() > dlzka_vypisovaneho_ret )
           	{
           		vyst_retazec = lsys.r.substring(0, dlzka_vypisovaneho_ret + 1);
           		vyst_retazec += " ...";
           	}
           	else
           	{
           		vyst_retazec = lsys.r.toString();
           	}   
           	text_vystup.setText( vyst_retazec );
           	String dlzka = String.valueOf(lsys.r.length());
           	// Slovak plural of the word for character: 1 gives "1 znak", 2 to 4 give "znaky" and
           	// anything else gives "znakov", so 0 shows "0 znakov" and 3 shows "3 znaky"; English
           	// shows the bare number. Nastav_jazyk uses the same rule.
           	if( jazyk_slovak.isSelected() )
           	{
           		if( lsys.r.length() == 1 )
           			dlzka += " znak";
           		else if( lsys.r.length() >= 2 && lsys.r.length() <= 4 )
           			dlzka += " znaky";
           		else 
           			dlzka += " znakov";
           	}
           	dlzka_ret1.setText( dlzka );
           	String vyst_homo;
           	// The homomorphism string rh is cut the same way.
           	if( lsys.rh.length() > dlzka_vypisovaneho_ret )
           	{
           		vyst_homo = lsys.rh.substring(0, dlzka_vypisovaneho_ret + 1);
           		vyst_homo += " ...";
           	}
           	else
           	{
           		vyst_homo = lsys.rh.toString();
           	}   
           	text_homo.setText( vyst_homo );
            
            if( jazyk_slovak.isSelected() )
            {
            	lab_info.setText( j.slovak.info_itrepret_retazec );
            }
            else
            {
            	lab_info.setText( j.english.info_itrepret_retazec );
            }
            // pan.stop comes before Vytvor and pan.start follows the camera update, so the panel
            // is off while lsys builds the model.
            pan.stop();// zrusi vykreslovanie
            analyzuje_sa = true;
                 
       	 	{	
	            lsys.Vytvor();
            }
            pan.lsys = lsys;
            analyzuje_sa = false;
			// Generation counts as finished here, before the panel restarts; from now on Generuj
			// stops the drawing instead of the generation.
			generuje_sa[0] = false;
			pan.set_vypis = true;
			
	       	// With resetCamera the camera is reset, its centre vcp is put on lsys.stred and vp is
	       	// derived from vcp, vd and vpd. Otherwise vp is moved using the old vcp before vcp
	       	// takes the new centre, which is why vp is updated first.
	       	if( resetCamera )
	       	{
        		pan.cam.reset();
        		
        		pan.cam.vcp.set( lsys.stred );
    	        pan.cam.vp.set(v.sub(pan.cam.vcp, v.mul(pan.cam.vd, pan.cam.vpd)));
    	        pan.modelView.set(pan.cam.getMatrix());
	       	}
	       	else
	       	{
    	        
    	        pan.cam.vp.add( v.sub( lsys.stred, pan.cam.vcp ) );
    	        pan.cam.vcp.set( lsys.stred );
    	        pan.modelView.set(pan.cam.getMatrix());
	       	}
	       	pan.start();
        	
        	
	        
    	}
    	catch (java.lang.OutOfMemoryError e) 
    	{
    		try
    		{
    			Thread.sleep( 100 );
    		}
    		catch (Exception er) {}
    		// The error is shown after a short pause, drawing stops, and -1 tells run to fall back
    		// to level 0.
    		if( jazyk_slovak.isSelected() )
        	JOptionPane.showMessageDialog(dial_nast.applet, 
        			j.slovak.chyba_malo_pamati,
        			j.slovak.chyba, //title
        			JOptionPane.ERROR_MESSAGE);
        	else
        	JOptionPane.showMessageDialog(dial_nast.applet, 
        			j.english.chyba_malo_pamati,
        			j.english.chyba, //title
        			JOptionPane.ERROR_MESSAGE);
    		pan.stop();
    		iteracia = 0;
    		iter = 0;
    		return -1;
    	}
    	return iter;
    }
      
      
      /**
       * Worker body: saves the current output, shows the placeholder, runs one pass, falls back to
       * level 0 after a failure, and does the extra pass that +1 asked for through dokoncit. It
       * then clears dokoncit, sets gen from gen1, and writes the reached level back into iteracia
       * and the field.
       */
      public void run()
      {
    			
      	// The placeholder is never saved, in either language, so an abort restores the last real
      	// string.
      	if( text_vystup.getText().compareTo( (j.slovak.info_gen_retazec1) ) != 0 &&
	        	text_vystup.getText().compareTo( (j.english.info_gen_retazec1) ) != 0 )
			{
	        	zaloha_ret = text_vystup.getText();
			}
		
		
		  if( jazyk_slovak.isSelected() )
		  {
			  text_vystup.setText( j.slovak.info_gen_retazec1 );
		  }
		  else
		  {
			  text_vystup.setText( j.english.info_gen_retazec1 );
		  }
		  iter1 = GenerujRetazec( iteracia , gen );
		  // -1 comes only from an out-of-memory pass; iter1 becomes 0 and a level-0 pass follows.
		  if( iter1 < 0 )
		  {
			iter1 = 0;
	    	GenerujRetazec( iter1, gen );//prerusi generovanie ale generuje sa to ako rychle generovanie aby sa pockalo prerusene
		  }
	      else if( dokoncit )
	      {
	    	  // This extra pass reads iteracia, which the +1 handler raised while the first pass
	    	  // ran.
	    	  if( jazyk_slovak.isSelected() )
			  {
				  text_vystup.setText( j.slovak.info_gen_retazec1 );
			  }
			  else
			  {
				  text_vystup.setText( j.english.info_gen_retazec1 );
			  }
	    	  iter1 = GenerujRetazec( iteracia , gen );
			  if( iter1 < 0 )
			  {
				  iter1 = 0;
	    		  GenerujRetazec( iter1, gen );//prerusi generovanie ale generuje sa to ako rychle generovanie aby sa pockalo prerusene
			  }
	      }
	      dokoncit = false;
		  // Later runs reuse the parsed rules unless a handler sets gen to 0 again.
		  gen = gen1;
		  iteracia = iter1;
		  text_iter.setText( iteracia + "" );
      }      
      
     /**
      * Launches a worker only while thread is null; the field is not cleared when run ends, so
      * callers call stop() first. Priority 2 is below Thread.NORM_PRIORITY, which is 5.
      */
     public void start() {
         if (thread == null) {
             thread = new Thread(this);
             thread.setPriority(2);
             thread.start();
         }
     }

     /**
      * Kills a live worker and waits for it to end, then clears the field; with a finished or
      * absent worker it only clears the field, so repeated calls leave thread null.
      */
     public void stop() {
         if (thread != null) {
             if (thread.isAlive()) {
                 try {
                	 thread.stop();
                 } catch (SecurityException e) {}
                 // Thread.stop only asks the worker to end; waiting for it keeps the next worker
                 // from writing into the same string at the same time.
                 try {
                	 thread.join();
                 } catch (InterruptedException e) {}
             }
         }
         thread = null;
     }
    }
    
    /**
     * Applies the dialog's settings for the selected example: lineModeDrag from bool_urychlovanie,
     * shadows, ground, background and, with per-example modes on, the valce mode. The panel is
     * then restarted so it uses them.
     */
    public void Update_settings()
    {     
    	int index = combo.getSelectedIndex();
    	if( index < 0 ) index = 0;
    	pan.lineModeDrag = dial_nast.bool_urychlovanie;
        pan.shadow = dial_nast.bool_zobrazovat_tiene;
        // Ground can be switched only for examples that draw ground; for the others pan.ground is
        // left as it is.
        if( priklady[index].draw_ground ) pan.ground = dial_nast.bool_kreslit_zem;
        {	
        	// A custom background takes priority over the example's own colour.
        	if( dial_nast.bool_farba_pozadia )
        		pan.bgcolor = dial_nast.int_bg_color;
        	else
        		pan.bgcolor = priklady[index].bg_color;
        }
        if( dial_nast.bool_default_valce )
	   	{
	   		 pan.stop();
    		 pan.valce = priklady[index].valce;
    		 valce.setSelected(pan.valce);
    		 if( pan.valce )
    			 lsys.Valce();
    		 else
    			 lsys.Ciary();
	   	}
        pan.stop();
        pan.start();
        
    }
    
    /**
     * Sets every label, button and dialog text from a new Jazyk for the given code. It then
     * refills the category and example boxes in that language with their listeners detached,
     * keeping the current selections when they are still in range, so no generation starts.
     */
    public void Nastav_jazyk( int jazyk )
    {
    	
    	
    	j = new Jazyk();
    	
    	if( jazyk == slovak )
    	{
            lab_kategoria.setText( j.slovak.combo_kategoria_popis );
            lab_lsys.setText( j.slovak.combo_lsystem_popis );
            zobr_lsys.setText( j.slovak.checkBox_lsystem );
            zobr_homo.setText( j.slovak.checkBox_zobr_homo );
            zobr_ret.setText( j.slovak.checkBox_zobr_retaz );
            lab_vyst.setText( j.slovak.text_lsystem_popis );
            lab_homo.setText( j.slovak.text_homo_popis );
            if( Generuj.getIcon() == null )
            {
            	Generuj.setText( j.slovak.button_generuj );
            }
            nastavenia.setText( j.slovak.button_nastavenia );
            reset.setText( j.slovak.button_reset );
            lab_iter.setText( j.slovak.iteracia_popis );
    		rotuj.setText( j.slovak.checkBox_rotuj );
            antialiasing.setText( j.slovak.checkBox_antialiasing );
            valce.setText( j.slovak.checkBox_valce );
            pouzi_hom.setText( j.slovak.checkBox_homo );
            dlzka_ret.setText( j.slovak.info_dlzka_retazca );
            // Same plural rule as GenerujRetazec, applied to the current string length.
            int n = lsys.r.length();
            dlzka_ret1.setText( n + (n == 1 ? " znak" : (n >= 2 && n <= 4 ? " znaky" : " znakov")) );
            
            dial_nast.setTitle( j.slovak.title );
            dial_nast.Zrusit.setText( j.slovak.button_zrusit );
            dial_nast.Pouzit.setText( j.slovak.button_pouzit );
            dial_nast.default_iter.setText( j.slovak.checkBox_default_iter );
            dial_nast.default_valce.setText( j.slovak.checkBox_default_valce );
            dial_nast.farba_pozadia.setText( j.slovak.checkBox_farba );
            dial_nast.kreslit_zem.setText( j.slovak.checkBox_zem );          
            dial_nast.urychlovanie.setText( j.slovak.checkBox_urychlovanie );
            dial_nast.zobrazovat_tiene.setText( j.slovak.checkBox_tiene );
    	}
    	if( jazyk == english )
        {
            lab_kategoria.setText( j.english.combo_kategoria_popis );
            lab_lsys.setText( j.english.combo_lsystem_popis );
            zobr_lsys.setText( j.english.checkBox_lsystem );
            zobr_homo.setText( j.english.checkBox_zobr_homo );
            zobr_ret.setText( j.english.checkBox_zobr_retaz );
            lab_vyst.setText( j.english.text_lsystem_popis );
            lab_homo.setText( j.english.text_homo_popis );
            if( Generuj.getText() != "" )
            {
            	Generuj.setText( j.english.button_generuj );
            }
            nastavenia.setText( j.english.button_nastavenia );
            reset.setText( j.english.button_reset );
            lab_iter.setText( j.english.iteracia_popis );
    		rotuj.setText( j.english.checkBox_rotuj );
            antialiasing.setText( j.english.checkBox_antialiasing );
            valce.setText( j.english.checkBox_valce );
            pouzi_hom.setText( j.english.checkBox_homo );
            dlzka_ret.setText( j.english.info_dlzka_retazca );
            dlzka_ret1.setText( String.valueOf(lsys.r.length()) );
            
            dial_nast.setTitle( j.english.title );
            dial_nast.Zrusit.setText( j.english.button_zrusit );
            dial_nast.Pouzit.setText( j.english.button_pouzit );
            dial_nast.default_iter.setText( j.english.checkBox_default_iter );
            dial_nast.default_valce.setText( j.english.checkBox_default_valce );
            dial_nast.farba_pozadia.setText( j.english.checkBox_farba );
            dial_nast.kreslit_zem.setText( j.english.checkBox_zem );
            
            dial_nast.urychlovanie.setText( j.english.checkBox_urychlovanie );
            dial_nast.zobrazovat_tiene.setText( j.english.checkBox_tiene );
        }        		
    	
    	// A selection that is out of range or missing (-1 on the first call, while the box is
    	// still empty) falls back to 0.
    	int sel_index = kategoria.getSelectedIndex();
    	if( sel_index < 0 || sel_index >= lsys_priklady.kategorie.length) sel_index = 0;
		
		// listenery sa docasne odoberu, aby plnenie zoznamu nevyvolalo udalosti
		ActionListener al[] = kategoria.getActionListeners();
		for (int li = 0; li < al.length; li++)
			kategoria.removeActionListener(al[li]);
        kategoria.removeAllItems();
       	for( int i = 0; i < lsys_priklady.kategorie.length; i++ )
		{
       		if( jazyk == slovak )
       		kategoria.addItem( makeObj(lsys_priklady.kategorie[i].nazov) );
       		else
           	kategoria.addItem( makeObj(lsys_priklady.kategorie[i].nazov_eng) );
		}
       	kategoria.setSelectedIndex( sel_index );
       	for (int li = 0; li < al.length; li++)
			kategoria.addActionListener(al[li]);		 
       	
       	// priklady follows the kept category before the example box is refilled from it.
       	priklady = lsys_priklady.kategorie[sel_index].priklady;       	
		
		sel_index = combo.getSelectedIndex();
		if( sel_index < 0 || sel_index >= priklady.length) sel_index = 0;
		
		ActionListener alc[] = combo.getActionListeners();
		for (int li = 0; li < alc.length; li++)
			combo.removeActionListener(alc[li]);
        combo.removeAllItems();		
       	for( int i = 0; i < priklady.length; i++ )
		{
        	if( jazyk == english && priklady[i].popis_eng.length() > 0 )
        	combo.addItem( makeObj(priklady[i].popis_eng) );
        	else
        	combo.addItem( makeObj(priklady[i].popis) );
		}
       	// Because no listener hears this selection, the loaded example and its generated model
       	// stay as they are.
       	combo.setSelectedIndex( sel_index );
       	for (int li = 0; li < alc.length; li++)
			combo.addActionListener(alc[li]);		 
    }    
    /**
     * The form's start and stop drive only the panel; the generation thread belongs to Click.
     */
    public void start() 
    {
        pan.start();
        validate();
    }
    
    public void stop() {
        pan.stop();
    }
    public void paint( Graphics g )
    {
    	 // Painting is passed on as a repaint of the content pane.
    	 this.getContentPane().repaint();
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
    	// Construction already lays out the window and starts the panel and the first generation;
    	// show only makes it visible.
    	Lsystem3DForm a = new Lsystem3DForm();
    	a.show();
    }

    
    //<Override>
    public void actionPerformed(ActionEvent e) {
    }

    //<Override>
    public void windowActivated(WindowEvent e) {
    }

    //<Override>
    public void windowClosed(WindowEvent e) {
        // Closing or iconifying the window stops the panel, and opening or restoring it starts the
        // panel again.
        stop();
    }

    //<Override>
    public void windowClosing(WindowEvent e) {
        stop();
    }

    //<Override>
    public void windowDeactivated(WindowEvent e) {
    }

    //<Override>
    public void windowDeiconified(WindowEvent e) {
        start();
    }

    //<Override>
    public void windowIconified(WindowEvent e) {
        stop();
    }

    //<Override>
    public void windowOpened(WindowEvent e) {
        start();
    }
    
}
