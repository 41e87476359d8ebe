/*
 * Turns the string generated by the parent class into geometry by walking it character by
 * character and calling the matching method on a Koryt object. Vytvor() runs this walk twice. The
 * first pass goes through kminmax at unit length to find the bounding box. The second goes through
 * the selected output kk, which is kValce by default and kLine after Ciary, scaled so that the
 * largest extent maps to 10. The field k points at the Koryt receiving the current walk, and
 * akt_material and akt_back_material index the material list held in Lsystem_setting.
 */
package lsystem;

import graphics.math.v;

import java.util.Vector;

import lsystem.generovanie.Lsystem_text;
import lsystem.korytnacka.Koryt;
import lsystem.korytnacka.KorytMinMax;
import lsystem.korytnacka.Koryt_Line;
import lsystem.korytnacka.Koryt_Valce;

public class Lsystem extends Lsystem_text {
	public Koryt k, kk;
	public Koryt_Line kLine;
	public Koryt_Valce kValce;
	public KorytMinMax kminmax;
	public v stred = new v();
	Lsystem_setting s;
	int akt_material, akt_back_material;
	public boolean pouzi_hom = true;

	/**
	 * k starts as the measuring Koryt and kk as the cylinder output, so Vytvor() works before
	 * either Ciary or Valce is called.
	 */
	public Lsystem() {
		s = new Lsystem_setting();
		kLine = new Koryt_Line();
		kminmax = new KorytMinMax();
		kValce = new Koryt_Valce();

		k = kminmax;
		k.Reset();
		kk = kValce;
	}

	/** nastavi typ vystupu na ukladanie vrcholov do viacuholnikov */
	public void Ciary() {
		// The previous output is reset before kk is switched, then the whole string is interpreted
		// again into the new output.
		kk.Reset();
		kk = kLine;
		Vytvor();
	}

	/** nastavi typ vystupu na interpretaciu vo vizualizacii */
	public void Valce() {
		kk.Reset();
		kk = kValce;
		Vytvor();
	}

	/** zavola prvotne nastavenie a zistenie rozmerov, dalsie nastavenie po sirke */
	public void Vytvor() {
		k = kminmax;
		Vytvor(1);
		// maxim starts at 1, so a box whose largest side is under 1, or an empty box, gets scale
		// 10 rather than a larger or infinite one.
		float maxim = 1;

		if ((kminmax.max.x - kminmax.min.x) > maxim)
			maxim = (kminmax.max.x - kminmax.min.x);

		if ((kminmax.max.y - kminmax.min.y) > maxim)
			maxim = (kminmax.max.y - kminmax.min.y);

		if ((kminmax.max.z - kminmax.min.z) > maxim)
			maxim = (kminmax.max.z - kminmax.min.z);

		// k must point at kk before the second pass, otherwise the scaled pass would go into
		// kminmax again instead of the output.
		k = kk;
		stred.set(v.mul(0.5f, v.add(kminmax.max, kminmax.min)));
		// Example: extents 4, 2 and 0.5 give maxim 4 and scale 2.5, so the second pass uses step
		// length 2.5 and the centre stred is multiplied by the same 2.5 to match.
		maxim = 10 / maxim;
		stred.mul(maxim);
		Vytvor(maxim);
	}

	/**
	 * Reads comma-separated float arguments starting at j, which must hold the opening bracket,
	 * appends them to par and returns the index of the closing bracket. For "F(1.5,2)" with j at
	 * 1, it reads 1.5, stops at the comma at index 5, reads 2 and returns 7. An empty argument
	 * makes parseFloat throw NumberFormatException, and a missing closing bracket makes charAt
	 * throw StringIndexOutOfBoundsException.
	 */
	public int NacitajParametre(StringBuffer retazec, Vector par, int j) {
		String s = null;
		Float f = null;
		do {
			j++;
			s = new String();
			while (retazec.charAt(j) != ')' && retazec.charAt(j) != ',') {
				s = s + retazec.charAt(j);
				j++;
			}
			f = new Float(Float.parseFloat(s));
			par.addElement(f);
		} while (retazec.charAt(j) != ')');
		return j;

	}

	/**
	 * Interprets the whole string once into k with base step length velkost; the caller chooses k
	 * beforehand.
	 */
	public void Vytvor(float velkost) {

		StringBuffer retazec;
		int dlzka = 1;
		// The homomorphism string rh is used only when homomorphism productions exist and
		// pouzi_hom is on.
		if (prod_hom.size() > 0 && pouzi_hom)
			retazec = rh;
		else
			retazec = r;

		int rl, j = 0;
		rl = retazec.length();
		Vector par = new Vector();
		int q = 0;
		int hran_zat = 0;

		// The Koryt state is seeded from the settings; the back material is set only when its
		// index is not negative.
		k.Reset();
		k.stav.clear();
		k.stav.kontura = s.kruh;
		akt_material = s.initial_material;
		akt_back_material = s.initial_material_back;
		k.stav.mat = s.mat(akt_material);
		if (akt_back_material >= 0)
			k.stav.mat_back = s.mat(akt_back_material);
		if (kk == kValce)
			k.stav.color = 0x00ff00;
		k.stav.dlzka = velkost;
		k.stav.uhol = angle;
		k.twist_of_cylinders = s.twist_of_cylinders;
		k.prisposob_sirku = s.prisposob_sirku;
		par.clear();
		for (int i = 0; i < rl; i++) {
			par.clear();
			// dlzka is the length of the current symbol: 1 for a plain character, 2 for @ plus one
			// character, and 3 for @O1, @O2, @c1, @c2, @Tx and @G followed by s, c, e, t or r.
			dlzka = 1;
			if (i + 1 < rl) {
				// Any symbol directly followed by a bracket gets its arguments read, including
				// symbols no case below handles; j is left on the closing bracket.
				if (retazec.charAt(i + 1) == '(')
					j = NacitajParametre(retazec, par, i + 1);
				else {
					if (retazec.charAt(i) == '@') {
						switch (retazec.charAt(i + 1)) {
							case '#':
								dlzka = 2;
								if (i+2<rl && retazec.charAt(i + 2) == '(')
									j = NacitajParametre(retazec, par, i + 2);
								break;
							case ',':
								dlzka = 2;
								if (i+2<rl && retazec.charAt(i + 2) == '(')
									j = NacitajParametre(retazec, par, i + 2);
								break;
							case ';':
								dlzka = 2;
								if (i+2<rl && retazec.charAt(i + 2) == '(')
									j = NacitajParametre(retazec, par, i + 2);
								break;
							case 'O':
								dlzka = 2;
								if (i+2<rl) {
									if (retazec.charAt(i + 2) == '1' || retazec.charAt(i + 2) == '2') {
										dlzka = 3;
										if (i+3<rl && retazec.charAt(i + 3) == '(')
											j = NacitajParametre(retazec, par, i + 3);
									} else {
										if (retazec.charAt(i + 2) == '(')
											j = NacitajParametre(retazec, par, i + 2);
									}
								}
								break;
							case 'G':
								dlzka = 2;
								if (i+2<rl) {
									char id = retazec.charAt(i + 2);
									if (id == 's' || id == 'c' || id == 'e' || id == 't' || id == 'r'
									) {
										dlzka = 3;
										if (i+3<rl && retazec.charAt(i + 3) == '(')
											j = NacitajParametre(retazec, par, i + 3);
									}
								}
								break;
							case 'c':
								dlzka = 2;
								if (i+2<rl) {
									if (retazec.charAt(i + 2) == '1' || retazec.charAt(i + 2) == '2') {
										dlzka = 3;
										if (i+3<rl && retazec.charAt(i + 3) == '(')
											j = NacitajParametre(retazec, par, i + 3);
									} else {
										if (retazec.charAt(i + 2) == '(')
											j = NacitajParametre(retazec, par, i + 2);
									}
								}
								break;
							case 'T':
								dlzka = 2;
								if (i+2<rl && retazec.charAt(i + 2) == 'x') {
									dlzka = 3;
									if (i+3<rl && retazec.charAt(i + 3) == '(')
										j = NacitajParametre(retazec, par, i + 3);
								}
								break;
						}
					}
				}

			}
			// Arguments replace the default values, then i jumps to the closing bracket so that
			// the arguments themselves are never interpreted.
			if (par.size() > 0) {
				switch (retazec.charAt(i)) {
					case 'F':
						if (par.size()==1)
							k.F(((Float) par.get(0)).floatValue());
						else
							if (par.size()==2)
								k.F(((Float) par.get(0)).floatValue(), ((Float) par.get(1)).floatValue());
						break;
					case 'G':
						k.G(((Float) par.get(0)).floatValue());
						break;
					case 'f':
						k.f(((Float) par.get(0)).floatValue());
						break;
					case 'g':
						k.g(((Float) par.get(0)).floatValue());
						break;
					case '+':
						k.plus(((Float) par.get(0)).floatValue());
						break;
					case '-':
						k.minus(((Float) par.get(0)).floatValue());
						break;
					case '&':
						k.and(((Float) par.get(0)).floatValue());
						break;
					case '^':
						k.xor(((Float) par.get(0)).floatValue());
						break;
					case '/':
						k.del(((Float) par.get(0)).floatValue());
						break;
					case '\\':
						k.odel(((Float) par.get(0)).floatValue());
						break;
					case '@':
						if (dlzka==1)
							break;
						if (dlzka==2) {
							if (retazec.charAt(i + 1) == 'O')
								k.zO(((Float) par.get(0)).floatValue());
							else if (retazec.charAt(i + 1) == '#')
									((Float) par.get(0)).intValue();
								else if (retazec.charAt(i + 1) == ';')
										ZmenBackMaterial(((Float) par.get(0)).floatValue(), 0);
									else if (retazec.charAt(i + 1) == ',')
											ZmenBackMaterial(((Float) par.get(0)).floatValue(), 0);
							i++;
							break;
						}
						if (dlzka==3) {
							switch (retazec.charAt(i + 1)) {
								case 'O':
									if (retazec.charAt(i + 2) == '1')
										k.zO1(((Float) par.get(0)).floatValue());
									else if (retazec.charAt(i + 2) == '2')
											k.zO2(((Float) par.get(0)).floatValue());
									break;
								case 'G':
									switch (retazec.charAt(i+2)) {
										case 's':
											break;
										case 'c':
											k.zGc(((Float) par.get(0)).intValue());
											break;
										case 'e':
											k.zGe(((Float) par.get(0)).intValue());
											break;
										case 't':
											if (par.size()==2)
												k.zGt(((Float) par.get(0)).floatValue(), ((Float) par.get(1)).floatValue());
											break;
										case 'r':
											if (par.size()==1)
												k.zGr(((Float) par.get(0)).intValue());
											if (par.size()==4)
												k.zGr(((Float) par.get(0)).floatValue(), ((Float) par.get(1)).floatValue(), ((Float) par.get(2)).floatValue(), ((Float) par.get(3)).floatValue());
											break;
									}
									break;
								case 'c':
									if (retazec.charAt(i + 2) == '1')
										k.zc1(((Float) par.get(0)).floatValue());
									else if (retazec.charAt(i + 2) == '2')
											k.zc2(((Float) par.get(0)).floatValue());
									break;
								case 'T':
									break;
							}
							i += 2;
						}
						break;
					case ';':
						// Three arguments go to dvoj_bodka; any other count sets the front
						// material to the first argument as an absolute index.
						if (par.size()==3)
							k.dvoj_bodka(((Float) par.get(0)), (Float) par.get(1), (Float) par.get(2));
						else
							ZmenMaterial(((Float) par.get(0)).floatValue(), 0);
						break;
					case ',':
						if (par.size()==3)
							k.dvoj_bodka(((Float) par.get(0)), (Float) par.get(1), (Float) par.get(2));
						else
							ZmenMaterial(((Float) par.get(0)).floatValue(), 0);
						break;
					case ':':
						if (par.size()==3)
							k.dvoj_bodka(((Float) par.get(0)), (Float) par.get(1), (Float) par.get(2));
						break;
					case '\'':
						k.uvodzovka(((Float) par.get(0)).floatValue());
						break;
					case '"':
						k.uvodzovka_dvojita(((Float) par.get(0)).floatValue());
						break;
					case '!':
						k.vykricnik(((Float) par.get(0)).floatValue());
						break;
					case '#':
						k.mriezka(((Float) par.get(0)).floatValue());
						break;
				}
				i = j;
			} else {
				// Without arguments each symbol uses its default values, and @ symbols move i past
				// their extra characters.
				switch (retazec.charAt(i)) {
					case 'F':
						k.F();
						break;
					case 'G':
						k.G();
						break;
					case 'f':
						k.f();
						break;
					case 'g':
						k.g();
						break;
					case '+':
						k.plus();
						break;
					case '-':
						k.minus();
						break;
					case '&':
						k.and();
						break;
					case '^':
						k.xor();
						break;
					case '/':
						k.del();
						break;
					case '\\':
						k.odel();
						break;
					case '@':
						if (dlzka==1)
							break;
						// @; and @, step the back material forward and back by one, while @# only
						// consumes its two characters.
						if (dlzka==2) {
							if (retazec.charAt(i + 1) == 'O')
								k.zO();
							else if (retazec.charAt(i + 1) == '#')
									;
								else if (retazec.charAt(i + 1) == ';')
										ZmenBackMaterial(0, 1);
									else if (retazec.charAt(i + 1) == ',')
											ZmenBackMaterial(0, -1);
							i++;
							break;
						}
						if (dlzka==3) {
							switch (retazec.charAt(i + 1)) {
								case 'O':
									if (retazec.charAt(i + 2) == '1')
										k.zO1();
									else if (retazec.charAt(i + 2) == '2')
											k.zO2();
									break;
								case 'G':
									switch (retazec.charAt(i+2)) {
										case 's':
											k.zGs();
											break;
										case 'c':
											k.zGc();
											break;
										case 'e':
											k.zGe();
											break;
										case 't':
											k.zGt();
											break;
										case 'r':
											k.zGr();
											break;
									}
									break;
								case 'c':
									if (retazec.charAt(i + 2) == '1')
										k.zc1();
									else if (retazec.charAt(i + 2) == '2')
											k.zc2();
									break;
								case 'T':
									break;
							}
							i += 2;
						}
						break;
					case '[':
						k.zat_hran_otv();
						// hran_zat counts open square brackets, so a closing bracket without a
						// match is ignored and % only acts inside a branch.
						hran_zat++;
						break;
					case ']':
						if (hran_zat > 0) {
							k.zat_hran_zat();
							hran_zat--;
						}
						break;
					case '{':
						k.zat_zloz_otv();
						break;
					case '}':
						k.zat_zloz_zat();
						break;
					case '%':
						// preskoci zvysok aktualnej vetvy az po jej uzatvaraciu zatvorku
						if (hran_zat > 0) {
							// Example: in "[F%F[G]F]G" the scan from index 3 passes the nested
							// pair at 4 and 6 and stops at the bracket at 8. i becomes 7, so the
							// next iteration closes the branch at 8. Without a closing bracket, i
							// becomes the last index and the walk ends.
							q = i + 1;
							int zat = 0;
							while (q < rl) {
								if (retazec.charAt(q) == '[')
									zat++;
								else
									if (retazec.charAt(q) == ']') {
										if (zat==0)
											break;
										zat--;
									}
								q++;
							}
							i = q - 1;
						}
						break;
					// Plain ; and , step the front material forward and back by one.
					case ';':
						ZmenMaterial(0, 1);
						break;
					case ',':
						ZmenMaterial(0, -1);
						break;
					case ':':
						break;
					case '\'':
						k.uvodzovka();
						break;
					case '"':
						k.uvodzovka_dvojita();
						break;
					case '!':
						k.vykricnik();
						break;
					case '|':
						k.or();
						break;
					case '.':
						k.bodka();
						break;
					case '#':
						k.mriezka();
						break;
					case '$':
						k.dolar();
						break;
				}
			}
		}
		k.Koncove_vypocty();
	}

	/**
	 * A nonzero add steps the index; otherwise n is rounded down after adding 0.01, so 2.999
	 * selects 3. Any negative result jumps to the last material and the remainder wraps larger
	 * ones, so with 751 materials a step back from 0 gives 750 and index 751 gives 0. The diffuse
	 * colour of the chosen material also becomes the current colour.
	 */
	public void ZmenMaterial(float n, int add) {
		if (add!=0)
			akt_material = akt_material + add;
		else
			akt_material = (int) Math.floor(n + 0.01f);

		if (akt_material < 0)
			akt_material = s.mat.size() - 1;
		akt_material = akt_material % s.mat.size();
		k.stav.mat = s.mat(akt_material);
		k.stav.color = k.stav.mat.diffuse;
	}
	/**
	 * Same index rules as ZmenMaterial, but for the back material and without touching the colour;
	 * from the initial -1, a step forward gives 0.
	 */
	public void ZmenBackMaterial(float n, int add){
		if (add!=0)
			akt_back_material = akt_back_material + add;
		else
			akt_back_material = (int) Math.floor(n + 0.01f);

		if (akt_back_material < 0)
			akt_back_material = s.mat.size() - 1;
		akt_back_material = akt_back_material % s.mat.size();
		k.stav.mat_back = s.mat(akt_back_material);
	}
}
