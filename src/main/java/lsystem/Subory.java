package lsystem;

import graphics.math.col;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JOptionPane;

// trieda Subory

public class Subory 
{
	private String Hlavny_adresar_prikladov="priklady";	// hlavny adresar s prikladmi L-systemu - v nom su podadresare, kazdy podadresar je samostatna kategoria L-systemov
	private String nazov_inf_suboru="adresare.txt";	// vo vnutri Hlavny_adresar_prikladov - zoznam podadresarov kategorii, v poslednom riadku je nazov inf. suboru v kazdom podadresari
	
	
	public class Lsystem	// jeden L-system
	{
		public String popis="neznamy";	// nazov prikladu
		public String popis_eng="";
		public int default_iteracia=1;		// default_iteracia
		public int bg_color=0;	// farba pozadia
	    public boolean draw_ground =false;		// ked je true tak vykresluj podlahu
	    public boolean valce =true;			// ci pouzivat ako geometriu valce
	    public String lsystem="";		// string s predpisom
	}

	public class Kategoria		// jedna kategoria L-systemov
	{
		public String nazov="neznama";
		public String nazov_eng="unknown";
		public Lsystem priklady[];	// naplni sa v NacitajPriklady
	}
	
	public Kategoria kategorie[];				// zoznam vsetkych kategorii L-systemov
	
	public Subory()		// nacitaj zoznam kategorii a v kazdej kategorii kazdy L-system 
	{
		// v nazov_inf_suboru je v jeho poslednom riadku nazov inf. suboru, ktory je v kazdom z podadresarov
		// nacitaj riadky z nazov_inf_suboru - nazvy adresarov kategorii L-systemu
		String[] adresare = Nacitaj_neprazdne_riad(Hlavny_adresar_prikladov+"/"+nazov_inf_suboru);
		// The last non-empty line names the info file inside each category directory. Every line
		// before it is a category directory name, so a file holding only that line gives zero
		// categories.
		String sub_v_adresary=adresare[adresare.length-1];		// ako sa vola inf. subor v kazdom zo zoznamu adresarov
		
		kategorie=new Kategoria[adresare.length-1];		// v riadkoch 0..(dlzka-2) su nazvy adresarov kategorii L-systemov
		for(int i=0;i<(adresare.length-1);i++)
		{
			Vector lsys_subory_pom = new Vector();
			
      // cesta do adresara Hlavny_adresar_prikladov+"/"+adresare[i]+"/"
			String adresar = Hlavny_adresar_prikladov+"/"+adresare[i]+"/";
			String[] nazvy_sub_v_adresary = Nacitaj_neprazdne_riad(adresar+sub_v_adresary);
			
			kategorie[i]=new Kategoria();	// aktualna kategoria
			// In a category info file, the first two non-empty lines are the Slovak and English
			// category names. Every later line is an L-system file name relative to the category
			// directory.
			kategorie[i].nazov = nazvy_sub_v_adresary[0];
			kategorie[i].nazov_eng = nazvy_sub_v_adresary[1];
			// zoznam L-systemov v adresar
			for(int j=0;j<nazvy_sub_v_adresary.length;j++)
			   lsys_subory_pom.addElement(adresar+nazvy_sub_v_adresary[j]);
			// prekopiruj vysledok do lsys_subory
			String lsys_subory[] = new String[lsys_subory_pom.size()-2];	// prve dva stringy v lsys_subory_pom[] su popis kategorie
			for(int k=2;k<lsys_subory_pom.size();k++)
			   lsys_subory[k-2] = (String)lsys_subory_pom.get(k);;
			   
			kategorie[i].priklady = NacitajPriklady( lsys_subory );	// nacitaj v danej kategorii zoznam vsetkych L-systemov
		}	// end for(i..
	}	// end public Subory()
	
	// nacitaj subor filename, rozdel ho na riadky, z riadkov odstran medzery na zaciatku a vyhod prazdne riadky. Vysledok vrat v poli
	private String[] Nacitaj_neprazdne_riad(String filename)
	{
   String riadky[];

	   Vector riadky_v = Rozdel_na_riadky( NacitajSubor(filename) );
      // z riadkov vyhod medzery zo zaciatku a prazdne riadky odstran
     for (int i=0; i<riadky_v.size(); i++) 
	 {
        int d=0;
	    // Only spaces are stripped, so a line holding just tabs stays non-empty.
	    while ( ((d<((String)riadky_v.get(i)).length()) ) && (  (((String)riadky_v.get(i)).charAt(d))==' ')  )
           d++;
		// d = prvy index argumentu riadka
		if (d<((String)riadky_v.get(i)).length())  
		  riadky_v.set(i,((String)riadky_v.get(i)).substring(d) );
		else 
	          riadky_v.set(i,"");

		if ((String)riadky_v.get(i) == "")
		{
		   riadky_v.remove(i);
           i--;
		}
	 } //end for(i..

     // NacitajSubor reports failure by returning its message as the file content. The message
     // prefix is exactly 28 characters, so comparing the first 28 characters of the first line
     // detects it. The error dialog is then shown and an empty array is returned.
     if (((String)riadky_v.get(0)).substring(0,  Math.min(28, ((String)riadky_v.get(0)).length() )  ).compareTo("Chyba pri citani zo suboru: ") == 0 ) 
	 {
		JOptionPane.showMessageDialog(null,"Nemozem nacitat subor: "+filename,"Chyba",JOptionPane.ERROR_MESSAGE);
		riadky_v.clear();
	 }
	
     riadky = new String[riadky_v.size()];
     for (int i=0;i<riadky_v.size();i++)
		riadky[i] = (String)riadky_v.get(i);
		
	return riadky;
	}
	
	// Nacitaj subor 
	private String NacitajSubor(String filename)
	{
		String retazec = "";

		// nacitaj obsah suboru z resources
		try
		{
			// A relative name resolves against this class's package. A missing resource yields a
			// null stream, which makes the reader construction throw inside the try, so it ends as
			// the error string like any read failure.
			InputStream stream = getClass().getResourceAsStream(filename);
			BufferedReader vstup = new BufferedReader(new InputStreamReader(stream));

			String riadok;
			// readLine strips the terminators. Each line is re-ended with CR LF so
			// Rozdel_na_riadky always sees the same format.
			while ((riadok = vstup.readLine()) != null)
				retazec += riadok + "\r\n";
		  
			stream.close();
		}
		catch (Exception e)
		{
			retazec = "Chyba pri citani zo suboru: " + filename;
		}
		return retazec;
	}

	// Rozdel obsah nacitaneho suboru na riadky 
	private Vector Rozdel_na_riadky(String obsah_sub)
	{
	    Vector riad = new Vector();		
		String pom = "";
		
			// rozdel obsah_sub na riadky
		for(int j=0;j<obsah_sub.length();j++)
		{
			// CR is dropped and only LF splits lines, so both CR LF and LF endings give the same
			// lines.
			if (obsah_sub.charAt(j) == '\r') continue;
			if (obsah_sub.charAt(j) == '\n')
			{
			   riad.addElement(pom);
			   pom = "";
			}
			else pom+=obsah_sub.charAt(j);
		}
			
		// A last line without LF is still kept. Empty lines between two LFs stay as empty strings.
		if (pom.length()>0) 
			riad.addElement(pom);

		return riad;
	}
	
	// nacitaj z filename zoznam L-systemov
	private Lsystem[] NacitajPriklady(String[] filename) 
	{
		Lsystem odp[] = new Lsystem[filename.length];		// vysledok
		
		for(int i=0;i<odp.length;i++)
		{
			String obsah_sub;
			odp[i]=new Lsystem();		// jeden prvok - L-system
			Vector riad;		// riadky z filename[i]

			// nacitaj subor do obsah_sub;
			obsah_sub =NacitajSubor(filename[i]);
			
			riad = Rozdel_na_riadky(obsah_sub);		// rozdel na riadky
			
			// Recognised directive lines are removed from riad, with k-- so the following line is
			// not skipped. Whatever remains becomes the L-system text.
			for(int k=0;k<riad.size();k++)
			{
				String riadok=(String)riad.get(k);

				// preskoc medzery na zaciatku riadka
				int d=0;
				while ( ((d<riadok.length()) ) && (   riadok.charAt(d)==' '    ) ) 
						d++;
			    if (d==riadok.length()) continue;
				// Each prefix includes its trailing space. "titlee x" does not match "title "
				// because its sixth character is 'e', so the two checks cannot take each other's
				// lines.
				String substr_title = riadok.substring(d,  Math.min(d + 6, riadok.length()  )    ); 		// "title "
				String substr_titlee = riadok.substring(d,  Math.min(d + 7, riadok.length()  )    ); 		// "titlee "
				String substr_iter = riadok.substring(d,  Math.min(d + 5, riadok.length()  )    ); 		// "iter "
				String substr_bgcolor = riadok.substring(d,  Math.min(d + 8, riadok.length()  )    ); 		// "bgcolor "
				String substr_valce = riadok.substring(d,  Math.min(d + 10, riadok.length()  )    ); 		// "cylinders "
				String substr_draw_ground = riadok.substring(d,  Math.min(d + 12, riadok.length()  )    ); 		// "draw_ground "
				
			    if ( (   substr_title.compareTo("title ")==0  )  )
				{	// ak je riadok title ... 
				  odp[i].popis = riadok.substring(d+6);
				  riad.remove(k); k--;
				}
			    else if ( (   substr_titlee.compareTo("titlee ")==0  )  )
				{	// ak je riadok titlee ... 
				  odp[i].popis_eng = riadok.substring(d+7);
				  riad.remove(k); k--;
				}
			    else if  ( (   substr_iter.compareTo("iter ")==0  )  )
				{	// ak je riadok iter ... 
				  int iter=1;
				  try
				  {
				    // Text that does not parse leaves iter at 1. A negative value is clamped to 0.
				    iter = Integer.valueOf(riadok.substring(d + 5) ).intValue();
				  }
				  catch(Exception e) {}
				  if (iter>=0) odp[i].default_iteracia = iter;
				  else  
                    odp[i].default_iteracia = 0;
				  riad.remove(k); k--;	// zmaz riadok
				}
				 // ak je riadok draw_ground ... ,ked je draw_ground 1 nastav draw_ground na true
				else if ( ( substr_draw_ground.compareTo("draw_ground ")==0  )  )
				{
					int stav = 0;	// default - nekresli zem
					
					try
					{
					   // Only 0 and 1 change the flag. Any other number or unparsable text keeps
					   // the default false.
					   stav = Integer.valueOf(riadok.substring(d+12) ).intValue();
					}
				    catch(Exception e) {}
					if (stav==0) odp[i].draw_ground =false;
				    if (stav==1) odp[i].draw_ground =true;
					riad.remove(k); k--;	// zmaz riadok
				}

		 		// ak je riadok cylinders ... 
				else if ( (   substr_valce.compareTo("cylinders ")==0  )  )
				{
					 int stav=-1;
			      try
				  {
					 // Only 0 and 1 change the flag. Anything else keeps the default true.
					 stav = Integer.valueOf(riadok.substring(d + 10)).intValue();
				  }
			      catch(Exception e) {}
				  if (stav==0) odp[i].valce = false;
				  if (stav==1) odp[i].valce = true;
				  riad.remove(k); k--;	// zmaz riadok
				}
		 		// ak je riadok bgcolor ... 
				else if ( (   substr_bgcolor.compareTo("bgcolor ")==0  )  )
				{
					String farba = riadok.substring(d+8);
					String R = "", G = "", B = "";
					String pom_farba="";
					int pocet=0;

					for (int l=0;l<farba.length();l++)
					{
					// Components are split on single spaces. For example, "bgcolor 0.5 0.5 1"
					// gives R=0.5, G=0.5, B=1. A doubled space makes an empty component, which
					// becomes 0.
					if (farba.charAt(l) == ' ') { if (pocet==0) R = pom_farba; if (pocet==1) G= pom_farba; if (pocet==2) B = pom_farba; pom_farba="";  pocet=pocet+1; }
					else pom_farba += farba.charAt(l);
					}
					// The third value without a trailing space is only picked up here, and only
					// when exactly two separators were seen.
					if (pocet==2) B = pom_farba;

					float  r,g,b;
					try {r = Float.parseFloat(R);} catch(Exception e) {r = 0;}
					try {g = Float.parseFloat(G);} catch(Exception e) {g = 0;}
					try {b = Float.parseFloat(B);} catch(Exception e) {b = 0;}
					odp[i].bg_color = col.make(r,g,b);
					
					riad.remove(k); k--;	// zmaz riadok
				}			
				 
			}	// end for(int k=0;k<riad.size();k++)

			if (odp[i].popis == "neznamy")	// ked nazov je neznamy, nazov L-systemu sa vezme z nazvu suboru
			{
				// The name falls back to the file name, e.g. "priklady/rastliny/strom.txt" gives
				// "strom". Without a dot it runs to the end.
				int index1 = filename[i].lastIndexOf('/')+1;
				int index2 = filename[i].indexOf('.', index1);
				if (index2<0) index2 = filename[i].length();
				odp[i].popis = filename[i].substring(index1,index2);
			}					

		// spoj zvysne riadky do jedneho Stringu, oddelene "\r\n"
			for(int j=0;j<riad.size() && (String)riad.get(j)=="";j++,j--)
				riad.remove(j);

			// Remaining lines are joined with CR LF, with no separator after the last one.
			for(int j=0;j<riad.size();j++)
			{
				if (j != 0)	odp[i].lsystem += "\r\n";
				odp[i].lsystem += (String)riad.get(j);
			}
			
		} 	// end for(i..
		
		return odp;	// vrat vysledok
	}	// end private Lsystem[] NacitajPriklady(String[] filename) 
}	// end public class Subory
