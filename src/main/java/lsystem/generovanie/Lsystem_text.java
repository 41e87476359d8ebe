/*
 * Reads an L-system description given as text and rewrites its axiom step by step into a string of
 * symbols, supporting parameters, left and right contexts, conditions, stochastic rules, constants
 * and a final homomorphism pass. Nacitaj replaces the constructor's default grammar: it resets
 * state, strips comments, and fills axiom, angle, cons, ignore_symbol, prod and prod_hom, then
 * orders prod so stochastic rules come before context-sensitive and context-free ones. Generuj
 * then rewrites the axiom, or resumes from r when a lower level is already stored. For each symbol
 * it takes the first production whose symbol, parameter count, contexts and condition fit, and it
 * leaves the result in r and level. Every parameter value and condition goes through
 * Vytvor_retazec and Vypocitaj_vyraz, which resolve names through Vycisli_premennu against the
 * production's parameters and then against cons. When prod_hom is not empty, Aplikuj_homomorphism
 * rewrites r once more into rh.
 */
package lsystem.generovanie;

import java.util.Vector;

import javax.swing.JOptionPane;

//------------------------------------------------------------------------------
// Class: Lsystem_text
// Description: Generates L-system using stored grammar format.
//------------------------------------------------------------------------------
public class Lsystem_text {

    //--------------------------------------------------------------------------
    // memory class for storing one parameterised or non-parameterised symbol
    private class symbol {

        char name;              // symbol name
        /**
         * Filled only for contexts read by Nacitaj: these are the names bound to this symbol's
         * parameters, in order. When the rule fires, they are appended to the production's
         * parameter list.
         */
        Vector name_param = new Vector();    // vector<String> of parameter names
        /**
         * Empty in stored productions. The context matchers in Generuj and Je_pravy_kontext append
         * the values they read from the string here, which is why matching always works on copies.
         */
        Vector hodnot = new Vector();        // vector<float> of parameter values
        /**
         * Number of items in the parenthesised list. It is compared together with name when a
         * context symbol is matched, so a context A(x) never matches a bare A.
         */
        int pocet_param;        // parameter count

    }

    //--------------------------------------------------------------------------
    // main memory class for grammar production with contexts and condition
    private class z_production {

        /**
         * A single character compared with one char of the current string, so every symbol that
         * can be rewritten is one character long.
         */
        char l;                 // left side of production
        /**
         * Raw right side, parameter expressions included; Vytvor_retazec evaluates them each time
         * the rule fires.
         */
        String r = new String();           // right side of production
        /**
         * Its size must equal the number of values after the symbol in the string for the rule to
         * be tried at all. When the rule fires, context parameter names are appended to a copy of
         * this list.
         */
        Vector param = new Vector();         // vector<String> of parameter names
        /**
         * Empty means the rule always applies. Otherwise the rule applies only when
         * Vypocitaj_vyraz gives more than 0 for this text.
         */
        String podmienka = new String();   // parameterised production condition
        /**
         * Set to 1 for every parsed rule and replaced by the parenthesised value after "->" when
         * there is one. Negative values count as 0, and for a rule without alternatives values
         * above 1 count as 1.
         */
        float prav;             // base probability for stochastic production
        /**
         * Estimated output size per application. Generuj sums it over the current string before a
         * step to decide whether the step would pass max_dlzka_retazca.
         */
        int r_max_length;       // expected length of right side of production
        Vector lavy_kontext = new Vector();  // vector<symbol> of left hand context
        Vector pravy_kontext = new Vector(); // vector<symbol> of right hand context
        /**
         * Filled only on the first stochastic rule read for a given symbol and parameter count.
         * Later stochastic rules for the same pair are appended here instead of to prod and become
         * choices 1..n in Generuj.
         */
        Vector zoznam_stoch = new Vector();  // vector<z_production> of alternative stochastic productions
        /**
         * Set when the right side starts with a parenthesised probability; Nacitaj uses it to
         * group rules and to order prod.
         */
        int je_stochasticke;    // 1 if production is stochastic, else 0

        // copy constructor - contexts are copied symbol by symbol
        z_production(z_production pr) {
            // r and podmienka are Strings and can be shared. param gets its own Vector because
            // Generuj appends context parameter names to prod_pom.param when the rule fires;
            // without the new Vector those names would accumulate in the stored rule.
            this.l = pr.l;
            this.r = pr.r;
            this.param = new Vector(pr.param);
            this.podmienka = pr.podmienka;
            this.prav = pr.prav;
            this.r_max_length = pr.r_max_length;

            // New symbol objects are needed because matching appends values to each context
            // symbol's hodnot. Shared symbols would let values from one attempt pile up in the
            // stored production and shift the indexes read on later attempts.
            for (int i = 0; i < pr.lavy_kontext.size(); i++) {
                symbol s = new symbol();
                this.lavy_kontext.addElement(s);

                symbol sym = (symbol) this.lavy_kontext.get(i);
                symbol sym1 = (symbol) pr.lavy_kontext.get(i);
                sym.name = sym1.name;
                sym.name_param = new Vector(sym1.name_param);
                sym.hodnot = new Vector(sym1.hodnot);
                sym.pocet_param = sym1.pocet_param;
            }
            for (int i = 0; i < pr.pravy_kontext.size(); i++) {
                symbol s = new symbol();
                this.pravy_kontext.addElement(s);

                symbol sym = (symbol) this.pravy_kontext.get(i);
                symbol sym1 = (symbol) pr.pravy_kontext.get(i);
                sym.name = sym1.name;
                sym.name_param = new Vector(sym1.name_param);
                sym.hodnot = new Vector(sym1.hodnot);
                sym.pocet_param = sym1.pocet_param;
            }

            // Only the list is new: it holds the same alternative objects, and Generuj copies the
            // chosen alternative again before matching its contexts.
            this.zoznam_stoch = new Vector(pr.zoznam_stoch);
            this.je_stochasticke = pr.je_stochasticke;
        }
        //----------------------------------------------------------------------

        z_production() {
        }
        //----------------------------------------------------------------------
    }

    //--------------------------------------------------------------------------
    // memory class for constant - name and value
    private class z_constan {

        /**
         * Compared by exact string equality in Vycisli_premennu; when two defines share a name,
         * the earlier one is found first.
         */
        String name = new String();
        float x;        // value
    }

    //--------------------------------------------------------------------------
    // stochastic production - base probability of one rule
    private class stoch {

        /**
         * 0 stands for the head rule itself, and n stands for element n-1 of its zoznam_stoch.
         */
        int cislo_pravidla;

        /**
         * Clamped to 0 when negative, before the weights of a group are summed.
         */
        float prav;
    }
    //--------------------------------------------------------------------------
    // MEMBER VARIABLES
    float PI180 = 0.017453292f; // pi/180, for conversion of angles
    /**
     * Kept across Nacitaj calls when the new text has no valid axiom line. After parsing, every
     * parameter list in it holds evaluated numbers.
     */
    String axiom = new String();      // grammar axiom
    /**
     * Not read by the generation in this class. Nacitaj sets it from an angle line and falls back
     * to 37 when the value does not parse.
     */
    public float angle;         // interpretation angle
    /**
     * Order decides precedence, since Generuj takes the first production that applies to a symbol.
     * Nacitaj sorts it into stochastic, then context-sensitive, then context-free rules.
     */
    Vector prod = new Vector();        // vector<z_production>, grammar production memory
    /**
     * Holds the rules read after a homomorphism line. They are applied once to the final string
     * and never during the steps themselves.
     */
    public Vector prod_hom = new Vector();   // vector<z_production>, homomorphism memory
    /**
     * Holds z_constan objects in definition order, so a define can use constants defined above it.
     */
    Vector cons = new Vector();        // grammar constants array
    /**
     * Each character is a symbol that context matching deletes, together with its parameter list,
     * before it looks for a left or right context.
     */
    String ignore_symbol = new String();
    /**
     * -1 until the first Generuj call. Generuj resumes from r only when 0 < level < the requested
     * level.
     */
    public int level;
    // while generating this is current generation level
    // after the algorithm ends this contains the reached generation level
    public StringBuffer r = new StringBuffer(); // result
    /**
     * Rebuilt only by Aplikuj_homomorphism. When prod_hom is empty it stays as Nacitaj reset it,
     * and the result exists only in r.
     */
    public StringBuffer rh = new StringBuffer();// result after homomorphism
    /**
     * A step is refused when its estimated size is above this value; the previous generation is
     * then kept as the result.
     */
    public int max_dlzka_retazca = 10000000; // maximal generated string size,
    // checked before each generation step
    int mod_generovania = 1;// generation mode - Generuj does nothing when 0
    /**
     * Receives the same estimate that is passed to r.ensureCapacity for the step in progress.
     */
    int predpoklad_dlzky;   // expected length of generated string, computed
    // before generating each successive level
    public boolean je_parametricky;  // true if last handled grammar is parametric
    //--------------------------------------------------------------------------
    // CONSTRUCTOR

    /**
     * Sets a default axiom, angle and one production.
     */
    public Lsystem_text() {
        // The default grammar, used until Nacitaj replaces it. Its axiom and right side contain
        // only literal numbers inside their parameter lists.
        axiom = "!(0.2)F";
        angle = 37.0f;

        // One context-free, non-stochastic rule for F. Here r_max_length is the plain length of r,
        // not the estimate that Nacitaj computes for parsed rules.
        z_production a = new z_production();
        a.l = 'F';
        a.r = "!(0.2)[++F-F!(0)][--F+F!(0)][^^F&F!(0)][&&F^F!(0)]FFF!(0)";
        a.r_max_length = a.r.length();
        prod.addElement(a);

        // -1 marks that nothing has been generated yet, so the first Generuj call starts from the
        // axiom.
        level = -1;
        r = new StringBuffer();
    }

    //--------------------------------------------------------------------------
    private int PreskocZatvorkyHranate(int i, String s) {
        // no functionality checks, just opening/closing brackets count
        int zat = 1;

        // Returns the index just after the ']' that closes the '[' at i, counting nested pairs:
        // for s = "[A[B]]C" and i = 0 it returns 6, the index of C. The scan stops at the last
        // index, so without a match the result is s.length().
        i++; // skip first character - it is always opening bracket
        while (i < (s.length() - 1)) {
            if (s.charAt(i) == '[') {
                zat++;
            }
            if (s.charAt(i) == ']') {
                zat--;
            }

            if (zat == 0) {
                break;
            }
            i++;
        }

        return ++i; // go after the closing bracket
    }

    //--------------------------------------------------------------------------
    // same as PreskocZatvorkyHranate only skip right to left
    private int PreskocZatvorkyHranateR(int i, String s) {
        // Walks left from the ']' at i to its matching '[' and returns the index one before that
        // '[', clamped to 0. For "AB[C]" and i = 4 it returns 1, the index of B, so a leftward
        // scan continues with the symbol before the skipped branch.
        int zat = 1;

        i--;
        while (i >= 0) {
            if (s.charAt(i) == ']') {
                zat++;
            }
            if (s.charAt(i) == '[') {
                zat--;
            }

            if (zat == 0) {
                break;
            }

            i--;
        }

        if ((--i) < 0) {
            i = 0;
        }

        return i;
    }

    //--------------------------------------------------------------------------
    private int Je_pravy_kontext(int i, z_production prod, String s, String p_kontext1, int pocet_symbolov1) {
        // Returns 1 when the symbols after position i in s match prod.pravy_kontext by name and
        // parameter count, reading across branch structure, and then also copies their values into
        // those context symbols; otherwise it returns 0. s starts with the symbol being rewritten.
        // p_kontext1 and pocet_symbolov1 carry the text and symbol count already gathered by outer
        // calls, so a context can run on into a branch.
        String p_kontext = new String(p_kontext1);
        int poc, pocet_symbolov = pocet_symbolov1;

        // context must be on the right side of the analyzed character
        // therefore context can start only on i+1 position
        if (i < (s.length() - 1)) { // still at least one character

            // Start after the current position. On the first call this skips the rewritten symbol;
            // on recursive calls it skips the '[' or ']' where the caller stopped.
            i++;
            poc = i;

            // look ahead for a context
            while (poc < (s.length())) {
                // A whole side branch is jumped over, so in "A[B]C" the right context of A begins
                // at C.
                if (s.charAt(poc) == '[') {
                    poc = this.PreskocZatvorkyHranate(poc, s); // skip after closing square bracket
                }

                // end cycle on bracket or when the context is long enough
                if (((poc < (s.length())) && (s.charAt(poc) == ']')) || (pocet_symbolov >= prod.pravy_kontext.size())) {
                    break;
                }

                // continue to get context
                if ((poc < (s.length())) && (s.charAt(poc) != '[')) {
                    // A parameter list is copied whole but not counted, so "A(1,2)B" counts as two
                    // symbols.
                    if ((poc < (s.length())) && (s.charAt(poc) == '(')) { // treat parameter part of the symbol as one unit

                        while ((poc < (s.length())) && (s.charAt(poc) != ')')) {
                            p_kontext += s.charAt(poc);
                            poc++;
                        }

                        if (poc < (s.length())) {
                            p_kontext += s.charAt(poc);
                        } // last ')' bracket
                    } else {
                        if (poc < (s.length())) {
                            p_kontext += s.charAt(poc);
                            pocet_symbolov++;
                        }
                    } // symbol character

                } // context without brackets

                // When a skipped branch is directly followed by another '[', stepping back makes
                // the next pass skip that branch too: in "A[B][C]D" the context of A is D.
                if ((poc < (s.length())) && (s.charAt(poc) == '[')) {
                    poc--;
                }

                poc++;
            }

            // The loop can stop on the '(' of the last counted symbol once enough symbols are
            // gathered. Its parameter list is copied here so that its values can be compared and
            // handed over.
            if ((poc < (s.length())) && (s.charAt(poc) == '(')) { // treat parameter part of the symbol as one unit
                while ((poc < (s.length())) && (s.charAt(poc) != ')')) {
                    p_kontext += s.charAt(poc);
                    poc++;
                }

                if (poc < (s.length())) {
                    p_kontext += s.charAt(poc);
                } // last ')' bracket
            }

            // if the symbol counts match
            if ((p_kontext.length() != 0) && (pocet_symbolov == prod.pravy_kontext.size())) {
                Vector pom_pravy_kont = new Vector();
                int h = 0, pocet_symb = 0;

                // split context into symbols
                while (h < (p_kontext.length() - 1)) {
                    symbol sym = new symbol();
                    sym.pocet_param = 0;
                    sym.name_param.clear();
                    sym.hodnot.clear();

                    if ((p_kontext.charAt(h) != '(') && (p_kontext.charAt(h) != ')')) {
                        sym.name = p_kontext.charAt(h);
                    }

                    if (p_kontext.charAt(h + 1) == '(') {
                        String par = new String();
                        String hodnot = new String();

                        h = h + 2;
                        while ((p_kontext.charAt(h) != ')') && (h < (p_kontext.length()))) {
                            par += p_kontext.charAt(h);
                            h++;
                        }

                        for (int j = 0; j < par.length(); j++) {
                            if ((par.charAt(j) == ',') && (hodnot.length() > 0)) {
                                sym.hodnot.addElement(Float.valueOf(hodnot));
                                sym.pocet_param++;
                                hodnot = new String();
                            } else {
                                hodnot += par.charAt(j);
                            }
                        }

                        if (hodnot.length() > 0) {
                            sym.hodnot.addElement(Float.valueOf(hodnot));
                            sym.pocet_param++;
                        }
                    }

                    pom_pravy_kont.addElement(sym);
                    h++;
                }

                if ((h == (p_kontext.length() - 1)) && (p_kontext.charAt(h) != '(') && (p_kontext.charAt(h) != ')')) {
                    symbol sym = new symbol();
                    sym.hodnot.clear();
                    sym.name_param.clear();
                    sym.pocet_param = 0;

                    sym.name = p_kontext.charAt(h);
                    pom_pravy_kont.addElement(sym);
                }

                // Compares the first pocet_symbolov collected symbols with the rule's context,
                // checking name and parameter count each time. The values themselves are never
                // compared, only carried over.
                int ok = 0;
                for (h = 0; h < pocet_symbolov; h++) {
                    symbol pom_symbol1 = (symbol) prod.pravy_kontext.get(h);
                    symbol pom_symbol2 = (symbol) pom_pravy_kont.get(h);

                    if ((pom_symbol1.name == pom_symbol2.name) && (pom_symbol1.pocet_param == pom_symbol2.pocet_param)) {
                        ok++;
                    }
                }

                // copy parameter values into context symbols
                if (ok == pocet_symbolov) {
                    // Values are appended to the context symbols of prod. Generuj passes prod as a
                    // copy, so the stored production keeps empty value lists.
                    for (h = 0; h < prod.pravy_kontext.size(); h++) {
                        symbol pom_symbol = (symbol) prod.pravy_kontext.get(h);
                        symbol pom_symbol1 = (symbol) pom_pravy_kont.get(h);

                        for (int j = 0; j < pom_symbol.pocet_param; j++) {
                            pom_symbol.hodnot.addElement(pom_symbol1.hodnot.get(j));
                        }
                    }

                    return 1;
                }
            }

            // No match at this level. Gather symbols from just after the rewritten symbol into
            // p_kontext1, stopping at the first '[' or ']' or when the context length is reached.
            // This prefix is what a context continuing into a branch starts with.
            while ((i < (s.length())) && (s.charAt(i) != '[') && (s.charAt(i) != ']')) {
                // consider parameterised symbol as an unit
                if (s.charAt(i) == '(') {
                    while ((i < (s.length())) && (s.charAt(i) != ')')) {
                        p_kontext1 += s.charAt(i);
                        i++;
                    }

                    if (i < (s.length())) {
                        p_kontext1 += s.charAt(i);
                    } // last ')' bracket
                } else {
                    if (i < (s.length())) {
                        p_kontext1 += s.charAt(i);
                        pocet_symbolov1++;
                    }
                } // symbol character

                // end the string as soon as the right side context reaches its length
                if (pocet_symbolov1 < prod.pravy_kontext.size()) {
                    i++;
                } else {
                    // Once the count is reached, a parameter list directly after the last symbol
                    // is taken as well, and i moves past it before the loop ends.
                    if (((i < (s.length() - 1)) && (s.charAt(i + 1) == '('))) {
                        i++;

                        while ((i < (s.length())) && (s.charAt(i) != ')')) {
                            p_kontext1 += s.charAt(i);
                            i++;
                        }

                        if (i < (s.length())) {
                            p_kontext1 += s.charAt(i);
                        }

                        i++; // get character AFTER parentheses
                    }

                    break;
                }
            }

            // The gathering stopped at a '[', so the context may continue inside this branch.
            // Search again from there with the prefix and count gathered so far: for "AB[C]" and
            // context BC, the prefix B is completed by C in the branch.
            if ((i < (s.length())) && (s.charAt(i) == '[')) {
                return Je_pravy_kontext(i, prod, s, p_kontext1, pocet_symbolov1);
            }

            // Otherwise, count in p the bare symbols from the stop position back to the nearest
            // unmatched '[' on the left, jumping over closed branches and parameter lists. j ends
            // on that '[' or below 0 when there is none.
            int j, p = 0;

            if ((i < (s.length())) && (s.charAt(i) == ']')) {
                j = i - 1;
            } else {
                j = i;
            }

            // skip characters while square opening bracket doesn't occur
            while ((j >= 0) && (j < (s.length())) && (s.charAt(j) != '[')) {
                if (s.charAt(j) == ']') {
                    j = this.PreskocZatvorkyHranateR(j, s);
                    j++;
                } else {
                    if (s.charAt(j) == ')') {
                        // skip everything till the opening parentheses - if it exists
                        while ((j < (s.length())) && (s.charAt(j) != '(')) {
                            j--;
                        }
                    } else {
                        // count plain symbols
                        if (j >= 0) {
                            p++;
                        }
                    }
                }

                j--;
            }

            // shorten the collected context by the counted symbols
            if (j >= 0) {
                // p is dropped to 0 when it would exceed the symbols gathered so far.
                if ((pocet_symbolov1 - p) < 0) {
                    p = 0;
                }

                // Walk back p symbols from the end of p_kontext, the text built by the first
                // search of this call, treating a parameter list as part of its symbol. p_kontext1
                // is then cut at the position reached, and the count handed on below is reduced by
                // p.
                j = p_kontext.length() - 1;
                int nul = p;

                while ((j >= 0) && (nul > 0)) {
                    if (p_kontext.charAt(j) == ')') {
                        // search for opening parentheses
                        while ((j >= 0) && (p_kontext.charAt(j) != '(')) {
                            j--;
                        }
                    } else {
                        nul--;
                    }

                    j--;
                }

                p_kontext1 = p_kontext1.substring(0, (j + 1));
            }

            // Resume from the ']' that closed the branch, so the search goes on at the outer level
            // with the reduced count.
            if ((i < (s.length())) && (s.charAt(i) == ']')) {
                return Je_pravy_kontext(i, prod, s, p_kontext1, (pocet_symbolov1 - p));
            } else {
                // find next square closing bracket
                i++;

                // Otherwise, move to the ']' that closes the current branch, jumping over nested
                // branches and parameter lists, and resume there. When none is left, i reaches the
                // end of s and the next call returns 0.
                while ((i < (s.length())) && (s.charAt(i) != ']')) {
                    if (s.charAt(i) == '[') {
                        i = this.PreskocZatvorkyHranate(i, s);
                        i--;
                    }

                    if (s.charAt(i) == '(') {
                        // skip everything till the closing parentheses
                        while ((s.charAt(i) != ')') && (i < (s.length()))) {
                            i++;
                        }
                    }

                    i++;
                }

                return Je_pravy_kontext(i, prod, s, p_kontext1, (pocet_symbolov1 - p));
            }
        } else {
            // No symbol follows position i, so there is nothing to match.
            return 0;
        }
    }

    //--------------------------------------------------------------------------
    private int Vyber_cislo_z_prav(Vector prav) {
        // Draws a number in [0, 1) and returns the first index whose interval holds it, where an
        // index's upper bound is the running sum suma. For weights 0.2, 0.3, 0.5 and a draw of
        // 0.4, index 0 ends at 0.2 and index 1 at 0.5, so 1 is returned. When no interval holds
        // the draw, the result is 0.
        float rand_cislo0_1 = (float) Math.random();
        float suma = 0.0f, predch_prav = 0.0f;
        int cislo_sady = 0;

        for (int i = 0; i < prav.size(); i++) {
            suma += (Float) prav.get(i);

            if ((rand_cislo0_1 >= predch_prav) && (rand_cislo0_1 <= suma)) {
                cislo_sady = i;
                break;
            } else {
                predch_prav = (Float) prav.get(i);
            }
        }

        return cislo_sady;
    }

    //--------------------------------------------------------------------------
    // make pozadovany_level steps of L-system
    // if level is large - the computed level can be lower due to maximum string length
    public int Generuj(int pozadovany_level) {
        // Cleared here so it reports only what this call produces.
        je_parametricky = false;

        int i = 0, // generation steps - local counter
                j = 0, // position in the current string
                size = 0, // memory allocation requirements
                k = 0;

        String a = new String();
        int level_a = 0; // stored generation position

        // With mod_generovania at 0 nothing is generated and r keeps its content.
        if (mod_generovania == 0) {
            return 0;
        }

        // Resume: r holds generation level, so only the missing steps run. A request at or below
        // the stored level, or a stored level of 0 or -1, starts again from the axiom; with
        // stochastic rules this can give a different string.
        if ((level > 0) && (level < pozadovany_level)) {
            // returning to generation - level is global variable
            // storing current generation level

            a = r.toString();
            level_a = level;

            r.delete(0, r.length());
        } else {
            // first run on given axiom
            r = new StringBuffer();
            a = new String();

            // Copies the axiom into a. At each '(', the text up to the next ',' or the matching
            // ')' goes through Vypocitaj_vyraz and is written back as a float. Nacitaj has already
            // run the axiom through Vytvor_retazec, so this normally sees plain numbers: "!(0.2)F"
            // stays "!(0.2)F".
            for (i = 0; i < axiom.length(); i++) {
                int zat = 0;

                if ((axiom.charAt(i) == '(') || ((zat != 0) && (axiom.charAt(i) == ','))) {
                    a += axiom.charAt(i);

                    if (axiom.charAt(i) == '(') {
                        zat = 1;
                    }

                    // find next comma or closing parenthesis
                    j = i + 1;
                    while (j < axiom.length()) {
                        if (axiom.charAt(j) == '(') {
                            zat++;
                        }
                        if (axiom.charAt(j) == ')') {
                            zat--;
                        }
                        if ((axiom.charAt(j) == ',') || (zat == 0)) {
                            break;
                        }
                        j++;
                    }

                    String vyraz = new String(axiom.substring(i + 1, j));
                    String temp = new String();
                    Vector param = new Vector();
                    Vector hodnot = new Vector();
                    float value = Vypocitaj_vyraz(vyraz, param, hodnot);
                    temp = String.valueOf(value);

                    je_parametricky = true;
                    a = (a + temp);
                    // i = j - 1 makes the loop's i++ land on the ',' or ')' that ended the
                    // expression, which is then copied as a plain character.
                    i = j - 1;
                } else {
                    a += axiom.charAt(i);
                }
            }

            // the axiom is generation 0
            level = 0;

            // Level 0 means the axiom itself is the result; the homomorphism is still applied to
            // it.
            if (pozadovany_level == 0) {
                r.append(a);

                // apply homomorphism if any
                if (prod_hom.size() > 0) {
                    Aplikuj_homomorphism();
                }

                return 0;
            } else {
                level_a = 0;
            }
        }


        // Each pass rewrites a into r. The first pass is numbered level, so a resumed call
        // continues the count instead of starting at 0.
        for (i = level; i < pozadovany_level; i++) {
            // how much memory we might need
            size = a.length();

            // Each character adds r_max_length - 1 for every production whose left side equals it,
            // so two rules for F both count: with a = "FF" and one rule of length 11 for F, size
            // is 2 + 2*10 = 22.
            j = 0;
            while (j < a.length()) {
                char ch = a.charAt(j);

                for (int pr = 0; pr < prod.size(); pr++) {
                    z_production pom_prod = (z_production) prod.get(pr);
                    if (pom_prod.l == ch) {
                        size += pom_prod.r_max_length - 1;
                    }
                }

                j++;
            }

            // The check runs before the step, so the level returned is the last one completed. r
            // gets that generation, a warning dialog is shown and the homomorphism still runs.
            if (size > max_dlzka_retazca) {
                JOptionPane.showMessageDialog(null, "Vygenerovany retazec presiahol nastavenu maximalnu dlzku.", "Varovanie", JOptionPane.WARNING_MESSAGE);

                r.delete(0, r.length());
                r.append(a);
                level = i;

                // apply homomorphism if any
                if (prod_hom.size() > 0) {
                    Aplikuj_homomorphism();
                }

                return level;
            }

            // extend the string
            r.ensureCapacity(size);
            predpoklad_dlzky = size;

            int param = 0;

            // translate all characters
            j = 0;

            // A position holding '(' starts a parameter list and is handled in the else branch
            // below. Every other character is a symbol that productions may rewrite.
            while (j < a.length()) {
                // for symbols only

                // find application of production in current generation
                if (a.charAt(j) != '(') {
                    int naslo_sa;
                    param = 0;

                    // Counts the values after the symbol as 1 plus the commas before the matching
                    // ')': "A(1.0,2.0)" gives 2. A symbol is matched only by productions that
                    // declare the same number of parameter names.
                    if (((j + 1) < (a.length())) && a.charAt(j + 1) == '(') {
                        // pocet_param
                        k = j + 2;
                        param++;
                        int zat = 1;

                        while ((k < a.length()) && (zat > 0)) {
                            if (a.charAt(k) == ',') {
                                param++;
                            }
                            if (a.charAt(k) == '(') {
                                zat++;
                            } else if (a.charAt(k) == ')') {
                                zat--;
                            }

                            k++;
                        }
                    }

                    naslo_sa = 0;
                    // Starts empty and is replaced by the rule chosen from the first production
                    // whose symbol and parameter count match.
                    z_production prod_pom = new z_production();

                    int pr = -1;
                    // pr starts at -1 and is increased first, so a continue in the body moves
                    // straight on to the next production.
                    while (pr < (prod.size() - 1)) { // for all productions

                        pr++;

                        // work on a copy so context values don't alter the stored production
                        z_production pom_prod1 = new z_production((z_production) prod.get(pr));

                        if ((pom_prod1.l == a.charAt(j)) && (pom_prod1.param.size() == param)) {
                            // choose stochastic rule

                            if (pom_prod1.je_stochasticke == 0) {
                                prod_pom = pom_prod1;
                            } else {
                                stoch st = new stoch();
                                Vector vst = new Vector();

                                // A head rule with alternatives. Weights are collected as index 0
                                // for the head and g + 1 for alternative g, with negative values
                                // counted as 0.
                                if (pom_prod1.zoznam_stoch.size() != 0) {
                                    st.cislo_pravidla = 0;

                                    if (pom_prod1.prav >= 0.0f) {
                                        st.prav = pom_prod1.prav;
                                    } else {
                                        st.prav = 0.0f;
                                    }

                                    vst.addElement(st);

                                    for (int g = 0; g < pom_prod1.zoznam_stoch.size(); g++) {
                                        st = new stoch();
                                        st.cislo_pravidla = g + 1;
                                        z_production pom_zoznam = (z_production) pom_prod1.zoznam_stoch.get(g);

                                        if (pom_zoznam.prav >= 0.0f) {
                                            st.prav = pom_zoznam.prav;
                                        } else {
                                            st.prav = 0.0f;
                                        }

                                        vst.addElement(st);
                                    }

                                    // If every weight is 0 or negative, the whole group is skipped
                                    // and the next production is tried.
                                    float sucet_prav = 0.0f;

                                    for (int g = 0; g < vst.size(); g++) {
                                        sucet_prav += ((stoch) vst.get(g)).prav;
                                    }

                                    // skip if no rule has a positive probability
                                    if (sucet_prav <= 0.0f) {
                                        continue;
                                    }

                                    // normalised probabilities
                                    Vector pravdepod = new Vector();
                                    // Each weight is divided by the sum: weights 2, 1 and 1 become
                                    // 0.5, 0.25 and 0.25.
                                    for (int g = 0; g < vst.size(); g++) {
                                        pravdepod.addElement(new Float(((stoch) vst.get(g)).prav / sucet_prav));
                                    }

                                    // get results based on random number
                                    int cislo_pravidla = Vyber_cislo_z_prav(pravdepod);

                                    // The alternative is copied again so its context value lists
                                    // stay empty in the stored group.
                                    if (cislo_pravidla == 0) {
                                        prod_pom = pom_prod1;
                                    } else {
                                        // take it from the stochastic list
                                        prod_pom = new z_production((z_production) pom_prod1.zoznam_stoch.get(cislo_pravidla - 1));
                                    }

                                } else {
                                    // apply production with its base probability
                                    float pom_prav = pom_prod1.prav;

                                    // A lone stochastic rule fires with its clamped probability.
                                    // With prav 0.3 it applies when Math.random() is below 0.3;
                                    // otherwise the next production is tried, and if none fits the
                                    // symbol is copied unchanged.
                                    if (pom_prav > 1.0f) {
                                        pom_prav = 1.0f;
                                    }

                                    if (pom_prav < 0.0f) {
                                        pom_prav = 0.0f;
                                    }

                                    if (!(pom_prav > 0.0f)) {
                                        continue;
                                    } else if (!(pom_prav > Math.random())) {
                                        continue;
                                    } else {
                                        prod_pom = pom_prod1;
                                    }
                                }
                            }

                            // left context
                            int suhlasi_l_kontext = 0;
                            // From here on prod_pom is the chosen rule, which may be an
                            // alternative with its own contexts and condition. The left context
                            // text is gathered into l_kontext, right to left.
                            StringBuffer l_kontext = new StringBuffer();

                            // The left context is looked for only in the text before position j.
                            if (prod_pom.lavy_kontext.size() != 0) {
                                // make temp copy with context
                                StringBuffer pom2 = new StringBuffer();

                                pom2.append(a.substring(0, j));

                                // remove ignore symbols for left context
                                if (ignore_symbol.length() != 0) {
                                    // Each ignored character is deleted, together with its
                                    // parameter list when a '(' follows it; ps-- rechecks the
                                    // character that moved into its place. x never advances in the
                                    // inner loop, so it deletes at ps until a ')' is there, then
                                    // deletes that ')' too.
                                    int pi, ps;

                                    for (ps = 0; ps < pom2.length(); ps++) {
                                        for (pi = 0; pi < ignore_symbol.length(); pi++) {
                                            if (pom2.charAt(ps) == ignore_symbol.charAt(pi)) {
                                                pom2.delete(ps, (ps + 1));

                                                if ((ps < pom2.length()) && (pom2.charAt(ps) == '(')) {
                                                    int x;
                                                    for (x = ps; (x < pom2.length()) && (pom2.charAt(x) != ')'); x--, x++) {
                                                        pom2.delete(x, (x + 1));
                                                    }
                                                    pom2.delete(x, (x + 1));
                                                }

                                                ps--;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // sk records that enough symbols were taken before the scan ran
                                // out of text.
                                int poc, pocet_symbolov = 0, sk;

                                sk = 0;
                                // look back if the context matches
                                if (pom2.length() > 0) { // context must be available
                                    // Reads backwards from the symbol just before j. A closed
                                    // branch to the left is jumped over, while a '[' is passed as
                                    // if absent, so a symbol can take its left context from the
                                    // level that contains its branch: in "A[B]C" the left context
                                    // of C is A, and in "A[B]" the left context of B is A.
                                    for (poc = pom2.length() - 1; poc >= 0; poc--) {
                                        if (pom2.charAt(poc) == ']') {
                                            poc = PreskocZatvorkyHranateR(poc, pom2.toString());
                                        }

                                        // context is long enough
                                        if (pocet_symbolov >= prod_pom.lavy_kontext.size()) {
                                            sk = 1;
                                            break;
                                        }

                                        // add context characters
                                        if ((pom2.charAt(poc) != '[') && (pom2.charAt(poc) != ']')) {
                                            // context is retrieved from right to left
                                            if (pom2.charAt(poc) == ')') {
                                                // multiple characters, for parameterised parts
                                                while ((poc >= 0) && (pom2.charAt(poc) != '(')) {
                                                    l_kontext.insert(0, pom2.charAt(poc));
                                                    poc--;
                                                }

                                                if (poc >= 0) {
                                                    l_kontext.insert(0, pom2.charAt(poc));
                                                }
                                            } else { // single character - for simple symbols
                                                if (poc >= 0) {
                                                    l_kontext.insert(0, pom2.charAt(poc));
                                                    pocet_symbolov++;
                                                }
                                            }
                                        }

                                        // After a jump, poc sits before the skipped '['. If that
                                        // is another ']', step forward so the loop's decrement
                                        // returns to it and that branch is jumped too, as in
                                        // "A[B][C]D".
                                        if (pom2.charAt(poc) == ']') {
                                            poc++;
                                        }
                                    }

                                    if ((poc >= 0) && (pom2.charAt(poc) == ')') && (sk == 0)) {
                                        // multiple characters, for parameterised parts
                                        while ((poc >= 0) && (pom2.charAt(poc) != '(')) {
                                            l_kontext.insert(0, pom2.charAt(poc));
                                            poc--;
                                        }

                                        if (poc >= 0) {
                                            l_kontext.insert(0, pom2.charAt(poc));
                                        }
                                    }
                                }

                                // Only a run of exactly the needed length is parsed and compared.
                                // A symbol too close to the start of the string yields fewer
                                // symbols, and the rule does not apply.
                                if ((l_kontext.length() != 0) && (pocet_symbolov == prod_pom.lavy_kontext.size())) {
                                    Vector pom_lavy_kont = new Vector();
                                    int ii = 0, pocet_symb = 0;

                                    // split context into symbols
                                    while (ii < (l_kontext.length() - 1)) {
                                        // Same splitting as in Je_pravy_kontext: "B(1,2)C" yields
                                        // B with values 1 and 2, then a bare C added after the
                                        // loop.
                                        symbol sym = new symbol();
                                        sym.pocet_param = 0;
                                        sym.name_param.clear();
                                        sym.hodnot.clear();

                                        if ((l_kontext.charAt(ii) != '(') && (l_kontext.charAt(ii) != ')')) {
                                            sym.name = l_kontext.charAt(ii);
                                        }

                                        if (l_kontext.charAt(ii + 1) == '(') {
                                            String par = new String();
                                            String hodnot = new String();

                                            ii = ii + 2;
                                            while ((ii < (l_kontext.length())) && (l_kontext.charAt(ii) != ')')) {
                                                par += l_kontext.charAt(ii);
                                                ii++;
                                            }

                                            for (int f = 0; f < par.length(); f++) {
                                                if ((par.charAt(f) == ',') && (hodnot.length() > 0)) {
                                                    sym.hodnot.addElement(Float.valueOf(hodnot));
                                                    sym.pocet_param++;
                                                    hodnot = new String();
                                                } else {
                                                    hodnot += par.charAt(f);
                                                }
                                            }

                                            if (hodnot.length() > 0) {
                                                sym.hodnot.addElement(Float.valueOf(hodnot));
                                                sym.pocet_param++;
                                            }
                                        }

                                        pom_lavy_kont.addElement(sym);
                                        ii++;
                                    }

                                    if ((ii == (l_kontext.length() - 1)) && (l_kontext.charAt(ii) != '(') && (l_kontext.charAt(ii) != ')')) {
                                        symbol sym = new symbol();
                                        sym.hodnot.clear();
                                        sym.name_param.clear();
                                        sym.pocet_param = 0;
                                        sym.name = l_kontext.charAt(ii);
                                        pom_lavy_kont.addElement(sym);
                                    }

                                    // Values of a matching symbol are copied in the same pass. If
                                    // a later symbol fails, suhlasi_l_kontext stays 0 and this
                                    // copy of the rule is dropped when the next production is
                                    // tried.
                                    int ok = 0;
                                    for (int gg = 0; gg < pocet_symbolov; gg++) {
                                        symbol lav_pom_kont = (symbol) prod_pom.lavy_kontext.get(gg);
                                        symbol lav_pom_kont1 = (symbol) pom_lavy_kont.get(gg);

                                        if ((lav_pom_kont.name == lav_pom_kont1.name) && (lav_pom_kont.pocet_param == lav_pom_kont1.pocet_param)) {
                                            ok++;

                                            // copy values into left context symbols
                                            for (int f = 0; f < lav_pom_kont.pocet_param; f++) {
                                                lav_pom_kont.hodnot.addElement((Float) lav_pom_kont1.hodnot.get(f));
                                            }
                                        }
                                    }

                                    if (ok == pocet_symbolov) {
                                        suhlasi_l_kontext = 1;
                                    }
                                }
                            } else {
                                // production doesn't have left context - always applicable
                                suhlasi_l_kontext = 1;
                            }

                            // right context
                            int suhlasi_p_kontext = 1;

                            // Right context: the text from the symbol to the end of its branch,
                            // with nested branches jumped over, goes to Je_pravy_kontext. Because
                            // a ']' ends it, symbols outside the enclosing branch never match.
                            if (prod_pom.pravy_kontext.size() != 0) {
                                StringBuffer pom1 = new StringBuffer();
                                String pom = new String();

                                int p = 0;

                                // find the end of the current branch
                                p = j + 1;
                                while ((p < (a.length())) && (a.charAt(p) != ']')) {
                                    if (a.charAt(p) == '[') {
                                        p = PreskocZatvorkyHranate(p, a);
                                        p--;
                                    }

                                    p++;
                                }

                                pom1 = new StringBuffer();
                                pom1.append(a.substring(j, p));

                                // remove ignore symbols for right context
                                if (ignore_symbol.length() != 0) {
                                    // The same removal of ignored symbols and their lists as for
                                    // the left context.
                                    int pi, ps;

                                    for (ps = 0; ps < pom1.length(); ps++) {
                                        for (pi = 0; pi < ignore_symbol.length(); pi++) {
                                            if (pom1.charAt(ps) == ignore_symbol.charAt(pi)) {
                                                pom1.delete(ps, (ps + 1));

                                                if ((ps < pom1.length()) && (pom1.charAt(ps) == '(')) {
                                                    int x;
                                                    for (x = ps; (x < pom1.length()) && (pom1.charAt(x) != ')'); x--, x++) {
                                                        pom1.delete(x, (x + 1));
                                                    }

                                                    pom1.delete(x, (x + 1));
                                                }

                                                ps--;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // drop the parameters of the symbol itself
                                if ((prod_pom.param.size() != 0) && (pom1.charAt(1) == '(')) {
                                    // For a parametric rule, the symbol's own list is deleted so
                                    // pom1 starts with the symbol directly followed by its
                                    // right-hand text: "A(1.0)B" becomes "AB". The loop deletes at
                                    // index 1 until ')' reaches it, then deletes that too.
                                    int x;

                                    for (x = 1; (x < pom1.length()) && (pom1.charAt(x) != ')'); x--, x++) {
                                        pom1.delete(x, x + 1);
                                    }
                                    pom1.delete(x, x + 1);
                                }

                                // Starts at 0, the rewritten symbol, with nothing gathered yet.
                                suhlasi_p_kontext = Je_pravy_kontext(0, prod_pom, pom1.toString(), pom, 0);
                            }

                            // if the context does match then set parameters and apply the rule
                            if ((suhlasi_l_kontext == 1) && (suhlasi_p_kontext == 1)) {
                                if (param == 0) { // no parameters
                                    // parameters come only from contexts
                                    Vector parametre = new Vector();

                                    // Context parameter names and values are appended in the same
                                    // order, left context first. The n-th name in prod_pom.param
                                    // therefore pairs with the n-th value in parametre.
                                    for (int ii = 0; ii < prod_pom.lavy_kontext.size(); ii++) {
                                        symbol lav_kont = (symbol) prod_pom.lavy_kontext.get(ii);

                                        for (int o = 0; o < lav_kont.pocet_param; o++) {
                                            prod_pom.param.addElement((String) lav_kont.name_param.get(o));
                                            parametre.addElement((Float) lav_kont.hodnot.get(o));
                                        }
                                    }

                                    for (int ii = 0; ii < prod_pom.pravy_kontext.size(); ii++) {
                                        symbol prav_kont = (symbol) prod_pom.pravy_kontext.get(ii);

                                        for (int o = 0; o < prav_kont.pocet_param; o++) {
                                            prod_pom.param.addElement((String) prav_kont.name_param.get(o));
                                            parametre.addElement((Float) prav_kont.hodnot.get(o));
                                        }
                                    }

                                    // An empty condition always holds. Otherwise the condition is
                                    // evaluated with the same names and values and must give more
                                    // than 0.
                                    if (prod_pom.podmienka.length() == 0) {
                                        this.r.append(Vytvor_retazec(prod_pom.r, prod_pom.param, parametre));

                                        naslo_sa = 1;
                                    } else if (Vypocitaj_vyraz(prod_pom.podmienka, prod_pom.param, parametre) > 0.0f) {
                                        this.r.append(Vytvor_retazec(prod_pom.r, prod_pom.param, parametre));

                                        naslo_sa = 1;
                                    }
                                } else {
                                    // parameters
                                    k = j + 2;
                                    // Reads the symbol's own values. Each ',' or the ')' that
                                    // brings zat to 0 ends one value, which Float.valueOf parses:
                                    // "A(1.0,2.0)" yields 1.0 and 2.0. These come first, lining up
                                    // with the rule's declared names before context names are
                                    // appended.
                                    int zat = 1;
                                    Vector parametre = new Vector();

                                    int najdenych = 0;
                                    for (int l = (j + 2); (najdenych < param) && (l < (a.length())); l++) {
                                        if (a.charAt(l) == '(') {
                                            zat++;
                                        } else if (a.charAt(l) == ')') {
                                            zat--;
                                        }

                                        if ((a.charAt(l) == ',') || (zat == 0)) {
                                            String s = a.substring(k, l);
                                            parametre.addElement(Float.valueOf(s));

                                            k = l + 1;
                                            najdenych++;
                                        }
                                    }

                                    // add parameters from contexts
                                    for (int ii = 0; ii < prod_pom.lavy_kontext.size(); ii++) {
                                        symbol lav_kont = (symbol) prod_pom.lavy_kontext.get(ii);

                                        for (int o = 0; o < lav_kont.name_param.size(); o++) {
                                            prod_pom.param.addElement((String) lav_kont.name_param.get(o));
                                            parametre.addElement((Float) lav_kont.hodnot.get(o));
                                        }
                                    }

                                    for (int ii = 0; ii < prod_pom.pravy_kontext.size(); ii++) {
                                        symbol prav_kont = (symbol) prod_pom.pravy_kontext.get(ii);

                                        for (int o = 0; o < prav_kont.pocet_param; o++) {
                                            prod_pom.param.addElement((String) prav_kont.name_param.get(o));
                                            parametre.addElement((Float) prav_kont.hodnot.get(o));
                                        }
                                    }

                                    if (prod_pom.podmienka.length() == 0) {
                                        r.append(Vytvor_retazec(prod_pom.r, prod_pom.param, parametre));

                                        naslo_sa = 1;
                                    } else if (Vypocitaj_vyraz(prod_pom.podmienka, prod_pom.param, parametre) > 0.0f) {
                                        r.append(Vytvor_retazec(prod_pom.r, prod_pom.param, parametre));

                                        naslo_sa = 1;
                                    }
                                }

                                if (naslo_sa != 0) {
                                    // if we've found the rule for symbol j - exit
                                    break;
                                }
                            }

                        } // if production.l == symbol
                    } // for all productions

                    // copy the symbol unchanged if no production applied
                    if (naslo_sa == 0) {
                        // No rule applied: copy the symbol, and for a parametric one its list up
                        // to and including ')'. The list is then skipped by the '(' branch at the
                        // next position.
                        r.append(a.charAt(j));

                        if (param != 0) {
                            for (k = j + 1; (k < a.length()) && (a.charAt(k - 1) != ')'); k++) {
                                r.append(a.charAt(k));
                            }
                        }
                    }
                } else {
                    // skip parameter list
                    int zat = 1;

                    // Reached at the '(' after a symbol. It moves j to the matching ')' and the
                    // j++ below moves past it, since the list was already used or copied with its
                    // symbol.
                    j++;
                    while ((j < a.length()) && (zat > 0)) {
                        if (a.charAt(j) == '(') {
                            zat++;
                        } else if (a.charAt(j) == ')') {
                            zat--;
                        }

                        j++;
                    }

                    j--;
                }

                j++;
            } // for (j ... a.length())

            // translation finished
            if (i < (pozadovany_level - 1)) {
                // not last generation step
                a = new String();
                a = r.toString(); // store current generation
                r = new StringBuffer(); // clear value so it can store next generation
            }

            // level counts completed steps. After the last one, r holds the newest generation and
            // a the one before it.
            level++;
        } // for (i ... pozadovany_level)

        // apply homomorphism if any
        if (prod_hom.size() > 0) {
            // The homomorphism writes into rh, leaving r as the generation from which a later call
            // can resume.
            this.Aplikuj_homomorphism();
        }

        return level;
    }

    //--------------------------------------------------------------------------
    // process input string - extract axiom and production(s)
    public void Nacitaj(String in1) {
        // Everything except axiom and angle is reset, so those keep their previous values when the
        // text has no valid line for them.
        String in = in1;

        // by default not using homomorphisms
        boolean use_homomorphism = false;

        // clear old
        prod.clear();
        prod_hom.clear();
        // -1 makes the next Generuj start from the new axiom instead of resuming from an old r.
        level = -1;
        r = new StringBuffer();
        rh = new StringBuffer();
        cons.clear();
        ignore_symbol = new String();
        mod_generovania = 1;

        // split input into lines
        Vector riad = new Vector();
        String p = new String();

        // Splits on '\n' and drops every '\r', so both line-ending styles give the same lines. A
        // last line without a '\n' is added after the loop.
        for (int i = 0; i < in.length(); i++) {
            // skip carriage returns
            if (in.charAt(i) != '\r') {
                if (in.charAt(i) == '\n') {
                    riad.addElement(p);
                    p = new String();
                } else {
                    p += in.charAt(i);
                }
            }
        }

        // insert last line even if there was missing end character
        if (p.length() > 0) {
            riad.addElement(p);
        }

        // strip comments
        int orezuj = 0;
        for (int i = 0; i < riad.size(); i++) {
            String riadok = (String) riad.get(i);

            int pos = riadok.indexOf("//*");
            int pos1;

            if (pos != -1) {
                riadok = riadok.substring(0, pos);
                riad.set(i, riadok);
            }

            if (orezuj != 0) {
                pos1 = riadok.indexOf("*/");
                if (pos1 == -1) {
                    riadok = new String();
                    riad.set(i, "");
                } else {
                    riadok = riadok.substring(pos1 + 2, riadok.length());
                    riad.set(i, riadok);
                    i--;
                    orezuj = 0;
                }
            } else {
                int pos2;
                pos2 = riadok.indexOf("/*");
                if (pos2 != -1) {
                    String a = riadok.substring(0, pos2);
                    String b = riadok.substring(pos2 + 2, riadok.length());
                    pos1 = b.indexOf("*/");

                    if (pos1 == -1) {
                        orezuj = 1;
                        riadok = a;
                        riad.set(i, riadok);
                    } else {
                        b = b.substring(pos1 + 2, b.length());
                        orezuj = 0;
                        riadok = a + b;
                        riad.set(i, riadok);
                        i--;
                    }
                }
            }
        }

        // nacitaj vstup - zoznam pravidiel
        for (int k = 0; k < riad.size(); k++) {
            String riadok = (String) riad.get(k);

            // preskakovanie prazdnych riadkov
            int d = 0;

            // Leading spaces are skipped and blank lines ignored, so keywords are recognised only
            // at the start of the remaining text.
            while ((d < riadok.length()) && (riadok.charAt(d) == ' ')) {
                d++;
            }

            if (d == riadok.length()) {
                continue;
            } // end empty string

            // Each prefix is cut to the keyword's length, with Math.min keeping short lines in
            // range. Because "homo" is tested after "homomorphism", either spelling sets
            // use_homomorphism, and from then on every production line goes to prod_hom.
            String substr_angle = riadok.substring(d, Math.min(d + 6, riadok.length()));
            String substr_define = riadok.substring(d, Math.min(d + 7, riadok.length()));
            String substr_homomorph = riadok.substring(d, Math.min(d + 12, riadok.length()));
            String substr_homo = riadok.substring(d, Math.min(d + 4, riadok.length()));
            String substr_ignore = riadok.substring(d, Math.min(d + 7, riadok.length()));
            String substr_krizik = riadok.substring(d, Math.min(d + 1, riadok.length()));
            String substr = riadok.substring(d, Math.min(d + 6, riadok.length()));

            // The test covers six characters including the space, so a bare "axiom" does not count
            // as an axiom line. A line that matches no keyword is skipped without a message.
            if (substr.compareTo("axiom ") == 0) {
                // load axiom
                p = riadok.substring(d + 6, riadok.length());

                int ok, okruh;

                // check brackets
                okruh = 0;
                ok = 1;

                // Round brackets must balance and never close before they open. An invalid axiom
                // line shows an error, and the previous axiom stays.
                for (int i = 0; i < p.length(); i++) {
                    switch (p.charAt(i)) {
                        case '(':
                            okruh++;
                            break;
                        case ')':
                            okruh--;
                            if (okruh < 0) {
                                ok = 0;
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (okruh != 0) {
                    ok = 0;
                }

                if (ok == 0) {
                    String text = new String("Zatvorky v axiome nie su v poriadku na " + String.valueOf(k + 1) + ". riadku.\n" + "Cely riadok je ignorovany.");

                    JOptionPane.showMessageDialog(null, text, "Chyba", JOptionPane.ERROR_MESSAGE);
                } else {
                    // square brackets
                    okruh = 0;
                    ok = 1;

                    // The same check for square brackets, which mark branches in the string.
                    for (int i = 0; i < p.length(); i++) {
                        switch (p.charAt(i)) {
                            case '[':
                                okruh++;
                                break;
                            case ']':
                                okruh--;
                                if (okruh < 0) {
                                    ok = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    if (okruh != 0) {
                        ok = 0;
                    }

                    if (ok == 0) {
                        String text = new String("Hranate zatvorky v axiome nie su v poriadku na " + String.valueOf(k + 1) + ". riadku.\n" + "Cely riadok je ignorovany.");

                        JOptionPane.showMessageDialog(null, text, "Chyba", JOptionPane.ERROR_MESSAGE);
                    }
                    // hranate zatvorky v poriadku
                    else { // ULOZ AXIOM
                        this.axiom = p;
                    }
                }
            } // end axiom
            else if (substr_angle.compareTo("angle ") == 0) {
                // get interpretation angle
                p = riadok.substring(d + 6, riadok.length());
                // An angle that does not parse resets to 37, the constructor's default.
                try {
                    angle = Float.parseFloat(p);
                } catch (Exception e) {
                    angle = 37.0f;
                }
            } // end angle
            else if (substr_define.compareTo("define ") == 0) {
                // get constants
                z_constan a = new z_constan();
                p = riadok.substring(d + 7, riadok.length());

                // The name is every non-space character before '='. "define  k = 2*3" gives name
                // k, and since "2*3" is not a plain number, value 6 from Vypocitaj_vyraz. A line
                // whose '=' is missing or is its last character adds no constant.
                int i = 0;

                // extract constant name
                while ((i < p.length()) && (p.charAt(i) != '=')) {
                    if (p.charAt(i) != ' ') {
                        a.name += p.charAt(i);
                    }

                    i++;
                }

                // extract constant value
                i++;
                if (i < p.length()) {
                    p = p.substring(i, p.length());
                    while ((p.length() > 0) && (p.charAt(0) == ' ')) {
                        p = p.substring(1, p.length());
                    }

                    // a value that is no plain number is read as an expression of earlier constants
                    try {
                        a.x = Float.valueOf(p);
                    } catch (NumberFormatException e) {
                        a.x = Vypocitaj_vyraz(p, new Vector(), new Vector());
                    }
                    // store constant
                    this.cons.addElement(a);
                }
            } // end define
            else if (substr_homomorph.compareTo("homomorphism") == 0) {
                use_homomorphism = true;
            } else if (substr_homo.compareTo("homo") == 0) {
                use_homomorphism = true;
            } // end homomorphism
            else if (substr_ignore.compareTo("ignore ") == 0) {
                // The rest of the line is taken as it is; each character in it becomes an ignored
                // symbol.
                ignore_symbol = riadok.substring(d + 7, riadok.length());
            } // end ignore
            else if (substr_krizik.compareTo("#") == 0) {
                // get productions
                // use objects prod or prod_hom, based on <homomorphism> keyword
                z_production a = new z_production();

                // base probability
                a.prav = 1.0f;

                // copy the line without spaces
                p = new String();

                // Spaces are dropped everywhere in the rule, so "#F -> F F" is read as "F->FF".
                for (int i = d + 1; i < riadok.length(); i++) {
                    if (riadok.charAt(i) != ' ') {
                        p += riadok.charAt(i);
                    }
                }

                int ok, okruh;

                // check brackets
                okruh = 0;
                ok = 1;

                // Round brackets are checked over the whole rule; a rule that fails is dropped
                // with an error message.
                for (int i = 0; i < p.length(); i++) {
                    switch (p.charAt(i)) {
                        case '(':
                            okruh++;
                            break;
                        case ')':
                            okruh--;
                            if (okruh < 0) {
                                ok = 0;
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (okruh != 0) {
                    ok = 0;
                }

                if (ok == 0) {
                    String text = "Zatvorky nie su v poriadku na " + String.valueOf(k + 1) + ". riadku.\n" + "Cely riadok je ignorovany.";
                    JOptionPane.showMessageDialog(null, text, "Chyba", JOptionPane.ERROR_MESSAGE);
                } else // if the string is not empty
                {
                    // What follows is parsed in this order: an optional left context ending in
                    // '<', the symbol, an optional list of parameter names, an optional '>' right
                    // context, an optional ':' condition, then "->", an optional parenthesised
                    // probability, and the right side.
                    if (p.length() != 0) {
                        // try to get left context
                        int je_lavy_kontext = 0;
                        String lavy_kontext = new String();
                        int i = 2;

                        // Look for the '<' that ends a left context. The scan stops at ':' and at
                        // "->", so a '<' inside a condition such as "x<2" or on the right side is
                        // not taken for one.
                        while ((i < p.length()) && (p.charAt(i - 2) != ':') && ((p.charAt(i - 2) != '-') || (p.charAt(i - 1) != '>'))) {
                            // A '<' counts only when the next char is a symbol, not '(' ':' ')' or
                            // the '-' of "->". That char becomes the rule's symbol and everything
                            // before '<' becomes the left context: "AB<C(x)>D:x>1->E" gives
                            // context AB and symbol C, and leaves "(x)>D:x>1->E".
                            if ((p.charAt(i - 2) == '<') && (p.charAt(i - 1) != '(') && (p.charAt(i - 1) != ':') && (p.charAt(i - 1) != ')') && ((p.charAt(i - 1) != '-') || (p.charAt(i) != '>'))) {
                                a.l = p.charAt(i - 1);

                                // A '<' at the very start gives an empty left context that is
                                // still marked as present, so the symbol is not read a second time
                                // below.
                                if (i != 2) {
                                    lavy_kontext = p.substring(0, i - 2);
                                }

                                je_lavy_kontext = 1;
                                p = p.substring(i, p.length());
                                break;
                            }
                            i++;
                        }

                        // parse left context only if not an empty string
                        if (lavy_kontext.length() != 0) {
                            int okruh1, ok1;

                            // An unbalanced left context shows an error and its symbols are not
                            // loaded.
                            okruh1 = 0;
                            ok1 = 1;

                            // check parentheses order
                            for (int i1 = 0; i1 < lavy_kontext.length(); i1++) {
                                switch (lavy_kontext.charAt(i1)) {
                                    case '(':
                                        okruh1++;
                                        break;
                                    case ')':
                                        okruh1--;
                                        if (okruh1 < 0) {
                                            ok1 = 0;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (okruh1 != 0) {
                                ok1 = 0;
                            }

                            if (ok1 == 0) {
                                String text = "Zatvorky v lavom kontexte nie su v poriadku.\nLavy kontext bude ignorovany.";
                                JOptionPane.showMessageDialog(null, text, "Chyba", JOptionPane.ERROR_MESSAGE);

                                je_lavy_kontext = 0;
                            } else {
                                // load left hand context
                                int i1;
                                symbol sym;

                                i1 = 0;
                                // The same splitting as in matching, but collecting names instead
                                // of values: "B(x,y)C" gives B with parameter names x and y, then
                                // C.
                                while (i1 < (lavy_kontext.length() - 1)) {
                                    sym = new symbol();
                                    sym.pocet_param = 0;
                                    sym.name_param.clear();
                                    sym.hodnot.clear();

                                    if ((lavy_kontext.charAt(i1) != '(') && (lavy_kontext.charAt(i1) != ')')) {
                                        sym.name = lavy_kontext.charAt(i1);
                                    }

                                    if (lavy_kontext.charAt(i1 + 1) == '(') {
                                        String par = new String();
                                        String name = new String();

                                        i1 = i1 + 2;
                                        while ((lavy_kontext.charAt(i1) != ')') && (i1 < lavy_kontext.length())) {
                                            par += lavy_kontext.charAt(i1);
                                            i1++;
                                        }

                                        for (int j = 0; j < par.length(); j++) {
                                            if ((par.charAt(j) == ',') && (name.length() > 0)) {
                                                sym.name_param.addElement(name);
                                                sym.pocet_param++;
                                                name = new String();
                                            } else {
                                                name += par.charAt(j);
                                            }
                                        }

                                        if (name.length() != 0) {
                                            sym.name_param.addElement(name);
                                            sym.pocet_param++;
                                        }
                                    }

                                    a.lavy_kontext.addElement(sym);
                                    i1++;
                                }

                                if ((i1 == (lavy_kontext.length() - 1)) && (lavy_kontext.charAt(i1) != '(') && (lavy_kontext.charAt(i1) != ')')) {
                                    sym = new symbol();
                                    sym.hodnot.clear();
                                    sym.name_param.clear();
                                    sym.pocet_param = 0;

                                    sym.name = lavy_kontext.charAt(i1);
                                    a.lavy_kontext.addElement(sym);
                                }
                            }
                        }

                        // Without a left context, the first character is the symbol.
                        if (je_lavy_kontext == 0) { // symbol without left context
                            a.l = p.charAt(0);
                            p = p.substring(1, p.length());
                        }

                        // Parameter names, split on commas: "(x,y)" gives x and y. Their count
                        // must equal a symbol's value count for the rule to be tried.
                        if ((p.length() != 0) && (p.charAt(0) == '(')) {
                            // load parameter names
                            String par = new String();
                            String name = new String();
                            int i1;

                            for (i1 = 1; p.charAt(i1) != ')'; i1++) {
                                par += p.charAt(i1);
                            }

                            p = p.substring(i1 + 1, p.length());

                            for (i1 = 0; i1 < par.length(); i1++) {
                                if ((par.charAt(i1) == ',') && (name.length() > 0)) {
                                    a.param.addElement(name);
                                    name = new String();
                                } else {
                                    name += par.charAt(i1);
                                }
                            }

                            if (name.length() != 0) {
                                a.param.addElement(name);
                            }
                        }

                        if (p.length() != 0) {
                            String pravy_kontext = new String();

                            // right hand context
                            if (p.charAt(0) == '>') {
                                // A '>' right after the symbol and its names opens the right
                                // context, which runs to ':' or "->". ">D:x>1->E" gives context D
                                // and leaves ":x>1->E"; a '>' inside the condition is never
                                // reached here because the condition follows ':'.
                                int i1;
                                p = p.substring(1, p.length());

                                for (i1 = 1; (i1 < p.length()) && (p.charAt(i1 - 1) != ':') && ((p.charAt(i1 - 1) != '-') || (p.charAt(i1) != '>')); i1++) {
                                    pravy_kontext += p.charAt(i1 - 1);
                                }

                                p = p.substring(i1 - 1, p.length());
                            }

                            if (pravy_kontext.length() != 0) {
                                int okruh1, ok1;

                                okruh1 = 0;
                                ok1 = 1;

                                for (int i1 = 0; i1 < pravy_kontext.length(); i1++) {
                                    switch (pravy_kontext.charAt(i1)) {
                                        case '(':
                                            okruh1++;
                                            break;
                                        case ')':
                                            okruh1--;
                                            if (okruh1 < 0) {
                                                ok1 = 0;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (okruh1 != 0) {
                                    ok1 = 0;
                                }

                                // An unbalanced right context shows an error and is not loaded,
                                // but the rule is still stored without it.
                                if (ok1 == 0) {
                                    String text = "Zatvorky v pravom kontexte nie su v poriadku.\nLavy kontext bude ignorovany.";
                                    JOptionPane.showMessageDialog(null, text, "Chyba", JOptionPane.ERROR_MESSAGE);
                                }
                                //zatvorky su ok - pravy kontext sa nacita
                                else {
                                    int i1;
                                    symbol sym;
                                    i1 = 0;
                                    while (i1 < (pravy_kontext.length() - 1)) {
                                        sym = new symbol();
                                        sym.pocet_param = 0;
                                        sym.name_param.clear();
                                        sym.hodnot.clear();

                                        if ((pravy_kontext.charAt(i1) != '(') && (pravy_kontext.charAt(i1) != ')')) {
                                            sym.name = pravy_kontext.charAt(i1);
                                        }

                                        if (pravy_kontext.charAt(i1 + 1) == '(') {
                                            String par = new String();
                                            String name = new String();

                                            i1 = i1 + 2;
                                            while ((pravy_kontext.charAt(i1) != ')') && (i1 < pravy_kontext.length())) {
                                                par += pravy_kontext.charAt(i1);
                                                i1++;
                                            }

                                            for (int j = 0; j < par.length(); j++) {
                                                if ((par.charAt(j) == ',') && (name.length() > 0)) {
                                                    sym.name_param.addElement(name);
                                                    sym.pocet_param++;
                                                    name = new String();
                                                } else {
                                                    name += par.charAt(j);
                                                }
                                            }

                                            if (name.length() != 0) {
                                                sym.name_param.addElement(name);
                                                sym.pocet_param++;
                                            }
                                        }

                                        a.pravy_kontext.addElement(sym);
                                        i1++;
                                    }

                                    if ((i1 == (pravy_kontext.length() - 1)) && (pravy_kontext.charAt(i1) != '(') && (pravy_kontext.charAt(i1) != ')')) {
                                        sym = new symbol();
                                        sym.hodnot.clear();
                                        sym.name_param.clear();
                                        sym.pocet_param = 0;

                                        sym.name = pravy_kontext.charAt(i1);
                                        a.pravy_kontext.addElement(sym);
                                    }
                                }
                            }

                            // The condition is the text between ':' and "->": ":x>1->E" gives
                            // "x>1". Without a "->", the whole line is dropped.
                            if (p.charAt(0) == ':') { // parameter condition
                                p = p.substring(1, p.length());

                                int i1;
                                for (i1 = 1; (i1 < p.length()) && ((p.charAt(i1 - 1) != '-') || (p.charAt(i1) != '>')); i1++);

                                if (i1 < p.length()) {
                                    a.podmienka = p.substring(0, i1 - 1);
                                    p = p.substring(i1 - 1, p.length());
                                } else {
                                    continue;
                                }
                            }

                            // find "->" after condition or context
                            int i1;
                            // i1 ends on the '>' of "->" and is moved one further, to the first
                            // right-side character. If nothing follows the arrow, the line is
                            // dropped.
                            for (i1 = 1; (i1 < p.length()) && ((p.charAt(i1 - 1) != '-') || (p.charAt(i1) != '>')); i1++);

                            i1++;

                            if (i1 < p.length()) {
                                p = p.substring(i1, p.length());
                                // look for a base probability
                                if (p.charAt(0) == '(') {
                                    // find matching closing parenthesis
                                    int zat = 1;
                                    // A leading parenthesised expression is the probability, found
                                    // by bracket matching: "#F->(0.3)F[+F]" gives prav 0.3 and
                                    // right side "F[+F]". Any right side that starts with '(' is
                                    // read this way.
                                    for (i1 = 1; i1 < p.length(); i1++) {
                                        if (p.charAt(i1) == '(') {
                                            zat++;
                                        }
                                        if (p.charAt(i1) == ')') {
                                            zat--;
                                        }

                                        if (zat == 0) {
                                            break;
                                        }
                                    }

                                    String prav = p.substring(1, i1);
                                    Vector empty = new Vector();
                                    Vector emptyf = new Vector();
                                    // Evaluated once, at load time, with no parameters, so any
                                    // name in it must be a constant defined earlier; an unknown
                                    // name counts as 0.
                                    a.prav = Vypocitaj_vyraz(prav, empty, emptyf);
                                    a.je_stochasticke = 1;

                                    // A probability with nothing after it drops the line.
                                    i1++;
                                    if (i1 < p.length()) {
                                        p = p.substring(i1, p.length());
                                    } else {
                                        continue;
                                    }
                                } else {
                                    a.je_stochasticke = 0;
                                }

                                if (p.length() == 0) {
                                    // empty right side - line is ignored
                                    continue;
                                } else {
                                    // uloz pravu stranu
                                    a.r = p;

                                    // spocitaj max velkost retazca a zapis do a.r_max_length
                                    int zat = 0;
                                    // Plain characters, including those inside a list, count 1
                                    // each, and the opening '(' and each ',' inside a list add 4.
                                    // "F(x+1)G" gives 1 + 4 + 3 + 1 + 1 = 10.
                                    a.r_max_length = 0;

                                    for (i1 = 0; i1 < a.r.length(); i1++) {
                                        if (a.r.charAt(i1) == '(') {
                                            if (zat == 0) {
                                                // each parameter value counts as 4 characters
                                                a.r_max_length += 4;
                                            }

                                            zat++;
                                        } else if ((zat != 0) && (a.r.charAt(i1) == ',')) {
                                            a.r_max_length += 4;
                                        } else {
                                            if (a.r.charAt(i1) == ')') {
                                                zat--;
                                            }
                                            a.r_max_length++;
                                        }
                                    }

                                    // ulozeny retazec - daj do zoznamu aktualneho typu
                                    if (use_homomorphism) {
                                        // Homomorphism rules are stored in reading order, with no
                                        // grouping.
                                        prod_hom.addElement(a);
                                    } else {
                                        a.zoznam_stoch.clear();

                                        // stochastic productions with the same symbol are grouped together
                                        if (a.je_stochasticke == 1) {

                                            // The first earlier stochastic rule with the same
                                            // symbol and parameter count becomes the head.
                                            // "#F->(1)FF" followed by "#F->(3)F" gives a head with
                                            // weight 1 and one alternative with weight 3, which
                                            // Generuj picks 25% and 75% of the time before
                                            // checking contexts and conditions.
                                            int ok1 = 0;

                                            for (i1 = 0; i1 < prod.size(); i1++) {
                                                z_production prod_pomocny = (z_production) prod.get(i1);

                                                if ((prod_pomocny.je_stochasticke == 1) && (a.l == prod_pomocny.l) && (a.param.size() == prod_pomocny.param.size())) {
                                                    prod_pomocny.zoznam_stoch.addElement(a);
                                                    ok1 = 1;
                                                    break;
                                                }
                                            }

                                            if (ok1 == 0) {
                                                prod.addElement(a); // vector<production>
                                            }
                                        } else {
                                            prod.addElement(a); // vector<production>
                                        }
                                    }
                                }
                            } else {
                                continue;
                            }
                        } // p.length() != 0

                    } // end length != 0
                }
            }// end production line
        }

        // remove spaces from the axiom
        for (int i = 0; i < this.axiom.length(); i++) {
            // Spaces are removed from the axiom only after all lines are read.
            if (this.axiom.charAt(i) == ' ') {
                this.axiom = this.axiom.substring(0, i) + this.axiom.substring(i + 1, this.axiom.length());
                i--;
            }
        }

        // process axiom
        Vector param = new Vector();

        Vector hodnot = new Vector();

        // Evaluates every parameter expression in the axiom with constants available: "F(2*k)"
        // with k defined as 3 becomes "F(6.0)".
        this.axiom = Vytvor_retazec(this.axiom, param, hodnot);

        // reorder productions: stochastic first, then context-sensitive,
        // then context-free
        Vector pom_prod = new Vector();

        // Generuj uses the first production that applies, so this order gives priority to
        // stochastic rules, then context-sensitive ones, then context-free ones, keeping reading
        // order within each group. A stochastic rule that has a context stays in the first group.
        for (int i = 0; i < prod.size(); i++) {
            z_production produc = (z_production) prod.get(i);

            if (produc.je_stochasticke == 1) {
                pom_prod.addElement(produc);
            }
        }

        for (int i = 0; i < prod.size(); i++) {
            z_production produc = (z_production) prod.get(i);

            if ((produc.je_stochasticke == 0) && ((produc.lavy_kontext.size() != 0) || (produc.pravy_kontext.size() != 0))) {
                pom_prod.addElement(produc);
            }
        }

        for (int i = 0; i < prod.size(); i++) {
            z_production produc = (z_production) prod.get(i);

            if ((produc.je_stochasticke == 0) && (produc.lavy_kontext.size() == 0) && (produc.pravy_kontext.size() == 0)) {
                pom_prod.addElement(produc);
            }
        }

        prod.clear();
        prod = pom_prod; // vector<production>
    }

    //--------------------------------------------------------------------------
    // evaluate all parameter expressions of the string
    private String Vytvor_retazec(String pr, Vector param1, Vector hodnot1) {
        // Copies pr and replaces each top-level parameter list with the float values of its
        // comma-separated expressions: with param [x] and hodnot [3.0], "F(x*2,1)G" becomes
        // "F(6.0,1.0)G". Nested brackets stay part of the expression, so "F(sin(x))" evaluates
        // "sin(x)".
        Vector param = new Vector(param1);
        Vector hodnot = new Vector(hodnot1);

        int zat = 0,
                i = 0,
                a = 0,
                b = 0;

        if (param.size() > 0) {
        }

        String r = new String();
        String temp = new String();

        while (i < pr.length()) {
            if (pr.charAt(i) == '(') {
                if (zat == 0) {
                    a = i + 1;
                    r += '(';
                }
                zat++;
            } else {
                if (pr.charAt(i) == ')') {
                    zat--;

                    if (zat == 0) {
                        String s = pr.substring(a, i);
                        float value = Vypocitaj_vyraz(s, param, hodnot);
                        temp = String.valueOf(value);

                        // Set whenever a value is written, which is how Generuj and Nacitaj learn
                        // that the string carries parameters.
                        this.je_parametricky = true;
                        r += temp;
                        r += ')';
                    }
                } else {
                    if ((zat != 0) && (pr.charAt(i) == ',')) {
                        String s = pr.substring(a, i);
                        float value = Vypocitaj_vyraz(s, param, hodnot);
                        temp = String.valueOf(value);

                        this.je_parametricky = true;
                        r += temp;
                        r += ',';
                        a = i + 1;
                    } else {
                        if (zat == 0) {
                            r += pr.charAt(i);
                        }
                    } // parameter
                } // ')'
            } // '('

            i++;
        }

        return r;
    }

    //--------------------------------------------------------------------------
    // skip closing brackets in parameters when calculating vyraz
    private int PreskocZatvorky(int i, String s) {
        // no functionality checks, just opening/closing bracket count
        int zat = 1;

        // Returns the index of the matching ')' itself, unlike PreskocZatvorkyHranate, which
        // returns the index after it; the operator loops then step past it with their own i++. For
        // "(a+b)*c" and i = 0 it returns 4, and without a match it returns the last index.
        i++; // skip first character - it is always opening bracket

        while (i < (s.length() - 1)) {
            if (s.charAt(i) == '(') {
                zat++;
            }

            if (s.charAt(i) == ')') {
                zat--;
            }

            if (zat == 0) {
                break;
            }

            i++;
        }

        return i;
    }

    // same as PreskocZatvorky only skip right to left: i must point at ')', returns the index of
    // the matching '(', or 0 without a match
    private int PreskocZatvorkyR(int i, String s) {
        // For "a*(b+c)" and i = 6 it returns 2. Index 0 is never examined, so a '(' at the start
        // and a missing '(' both give 0.
        int zat = 1;

        i--;
        while (i > 0) {
            if (s.charAt(i) == ')') {
                zat++;
            }

            if (s.charAt(i) == '(') {
                zat--;
            }

            if (zat == 0) {
                break;
            }

            i--;
        }

        return i;
    }

    /**
     * Calculate expression from grammar input.
     *
     * @param s - the expression
     * @param param1 - vector of parameter names
     * @param hodnot1 - vector of parameter values
     * @return float - calculated expression
     */
    public float Vypocitaj_vyraz(String s, Vector param1, Vector hodnot1) {
        // Evaluates an expression recursively. Operator levels are tried from loosest to tightest
        // (||, &&, comparisons, + -, * / %, ^). The string is split at the first operator of a
        // level found outside parentheses (at the last one for + - * / %, which go left to right),
        // and each side is evaluated on its own. Logic and comparison give 1 or 0, and a value
        // above 0 counts as true. An empty string gives 0, so a leading minus works: "-3" is 0-3.
        Vector param = new Vector(param1);
        Vector hodnot = new Vector(hodnot1);
        float pom;

        String l = new String();
        String r = new String();

        if (s.length() == 0) {
            return 0.0f;
        }

        // remove brackets
        if ((s.charAt(0) == '(') && (s.charAt(s.length() - 1) == ')')) {
            // Outer brackets are removed only when they enclose everything: "(a+b)" becomes "a+b",
            // while in "(a)+(b)" the depth drops below 0 at the first ')' and the text stays as it
            // is.
            int zat = 0;
            for (int i = 1; i < (s.length() - 1); i++) {
                if (s.charAt(i) == '(') {
                    zat++;
                }
                if (s.charAt(i) == ')') {
                    zat--;
                }

                if (zat < 0) {
                    break;
                }
            }

            if (zat == 0) {
                s = s.substring(1, s.length() - 1);
            }
        }

        // Priority 0: ||
        for (int i = 0; i < (s.length() - 1); i++) {
            // Bracketed parts are jumped over, so only operators at this level split the text:
            // "(a||b)&&c" is not split here but at the && below.
            if (s.charAt(i) == '(') {
                i = PreskocZatvorky(i, s);
            }

            if ((s.charAt(i) == '|') && (s.charAt(i + 1) == '|')) {
                l = s.substring(0, i);
                r = s.substring(i + 2, s.length());

                float left = Vypocitaj_vyraz(l, param, hodnot);
                float right = Vypocitaj_vyraz(r, param, hodnot);

                if ((left > 0.0f) || (right > 0.0f)) {
                    return 1.0f;
                }
                return 0.0f;
            }
        }

        // Priority 0: &&
        for (int i = 0; i < (s.length() - 1); i++) {
            if (s.charAt(i) == '(') {
                i = PreskocZatvorky(i, s);
            }

            if ((s.charAt(i) == '&') && (s.charAt(i + 1) == '&')) {
                l = s.substring(0, i);
                r = s.substring(i + 2, s.length());

                float left = Vypocitaj_vyraz(l, param, hodnot);
                float right = Vypocitaj_vyraz(r, param, hodnot);

                if ((left > 0.0f) && (right > 0.0f)) {
                    return 1.0f;
                }
                return 0.0f;
            }
        }

        // Priority 0: !
        for (int i = 0; i < (s.length() - 1); i++) {
            if (s.charAt(i) == '(') {
                i = PreskocZatvorky(i, s);
            }

            // A '!' not followed by '=' negates everything after it, whatever stands before it:
            // "!x" is 1 when x is 0 or less. Since it is tested after || and &&, "!a&&b" means
            // (!a)&&b.
            if ((s.charAt(i) == '!') && (s.charAt(i + 1) != '=')) {
                r = s.substring(i + 1, s.length());
                float right = Vypocitaj_vyraz(r, param, hodnot);

                if (right > 0.0f) {
                    return 0.0f;
                }
                return 1.0f;
            }
        }

        // Priority 1: ==,!=,<,>,<=,>=
        for (int i = 0; i < (s.length() - 1); i++) {
            if (s.charAt(i) == '(') {
                i = PreskocZatvorky(i, s);
            }

            // The first comparison found from the left splits the text, so "a<b<c" compares a with
            // the 0-or-1 result of b<c. Equality and inequality compare the float values exactly,
            // with no tolerance.
            if ((s.charAt(i) == '=') && (s.charAt(i + 1) == '=')) {
                l = s.substring(0, i);
                r = s.substring(i + 2, s.length());

                float left = Vypocitaj_vyraz(l, param, hodnot);
                float right = Vypocitaj_vyraz(r, param, hodnot);

                if (left == right) {
                    return 1.0f;
                }
                return 0.0f;
            } else {
                if ((s.charAt(i) == '!') && (s.charAt(i + 1) == '=')) {
                    l = s.substring(0, i);
                    r = s.substring(i + 2, s.length());

                    float left = Vypocitaj_vyraz(l, param, hodnot);
                    float right = Vypocitaj_vyraz(r, param, hodnot);

                    if (left != right) {
                        return 1.0f;
                    }
                    return 0.0f;
                } else {
                    // Two-character forms are told apart by the next character: at "<=" this case
                    // is passed over, and the last branch of the chain handles it.
                    if ((s.charAt(i) == '<') && (s.charAt(i + 1) != '=')) {
                        l = s.substring(0, i);
                        r = s.substring(i + 1, s.length());

                        float left = Vypocitaj_vyraz(l, param, hodnot);
                        float right = Vypocitaj_vyraz(r, param, hodnot);

                        if (left < right) {
                            return 1.0f;
                        }
                        return 0.0f;
                    } else {
                        if ((s.charAt(i) == '>') && (s.charAt(i + 1) != '=')) {
                            l = s.substring(0, i);
                            r = s.substring(i + 1, s.length());

                            float left = Vypocitaj_vyraz(l, param, hodnot);
                            float right = Vypocitaj_vyraz(r, param, hodnot);

                            if (left > right) {
                                return 1.0f;
                            }
                            return 0.0f;
                        } else {
                            if ((s.charAt(i) == '>') && (s.charAt(i + 1) == '=')) {
                                l = s.substring(0, i);
                                r = s.substring(i + 2, s.length());

                                float left = Vypocitaj_vyraz(l, param, hodnot);
                                float right = Vypocitaj_vyraz(r, param, hodnot);

                                if (left >= right) {
                                    return 1.0f;
                                }
                                return 0.0f;
                            } else {
                                if ((s.charAt(i) == '<') && (s.charAt(i + 1) == '=')) {
                                    l = s.substring(0, i);
                                    r = s.substring(i + 2, s.length());

                                    float left = Vypocitaj_vyraz(l, param, hodnot);
                                    float right = Vypocitaj_vyraz(r, param, hodnot);

                                    if (left <= right) {
                                        return 1.0f;
                                    }
                                    return 0.0f;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Priority 2: +,-
        for (int i = s.length() - 1; i >= 0; i--) {
            // This loop covers every character, since single-character operators do not look
            // ahead. It runs from the end, so the last operator splits and a-b-c is (a-b)-c.
            if (s.charAt(i) == ')') {
                // PreskocZatvorkyR leaves i on the matching '(', which is never an operator, so
                // the loop's decrement continues before the bracketed part: in "(a-b)*c" no split
                // happens here, and the '*' loop splits instead.
                i = PreskocZatvorkyR(i, s);
            }

            if (s.charAt(i) == '+') {
                l = s.substring(0, i);
                r = s.substring(i + 1, s.length());

                float left = Vypocitaj_vyraz(l, param, hodnot);
                float right = Vypocitaj_vyraz(r, param, hodnot);

                pom = left + right;

                return pom;
            } else if (s.charAt(i) == '-') {
                l = s.substring(0, i);
                r = s.substring(i + 1, s.length());

                float left = Vypocitaj_vyraz(l, param, hodnot);
                float right = Vypocitaj_vyraz(r, param, hodnot);

                pom = left - right;

                return pom;
            }
        }

        // Priority 3: *,/,%
        for (int i = s.length() - 1; i >= 0; i--) {
            // from the end as well, so a/b*c is (a/b)*c
            if (s.charAt(i) == ')') {
                i = PreskocZatvorkyR(i, s);
            }

            if (s.charAt(i) == '*') {
                l = s.substring(0, i);
                r = s.substring(i + 1, s.length());

                float left = Vypocitaj_vyraz(l, param, hodnot);
                float right = Vypocitaj_vyraz(r, param, hodnot);

                pom = left * right;

                return pom;
            } else if (s.charAt(i) == '/') {
                l = s.substring(0, i);
                r = s.substring(i + 1, s.length());

                float left = Vypocitaj_vyraz(l, param, hodnot);
                float right = Vypocitaj_vyraz(r, param, hodnot);

                // Division by 0 follows float rules and yields Infinity or NaN instead of an
                // error.
                pom = left / right;

                return pom;
            } else if (s.charAt(i) == '%') {
                l = s.substring(0, i);
                r = s.substring(i + 1, s.length());

                float left = Vypocitaj_vyraz(l, param, hodnot);
                float right = Vypocitaj_vyraz(r, param, hodnot);

                // Remainder of the truncated quotient, made positive: 7%3 gives 1, 5%3 gives 2.
                pom = Math.abs(left % right);

                return pom;
            }
        }

        // Priority 4: ^
        for (int i = 0; i < s.length(); i++) {
            // Scanned from the left, so the first '^' splits and powers group to the right:
            // "2^3^2" is 2^9 = 512.
            if (s.charAt(i) == '(') {
                i = PreskocZatvorky(i, s);
            }

            if (s.charAt(i) == '^') {
                l = s.substring(0, i);
                r = s.substring(i + 1, s.length());

                float left = Vypocitaj_vyraz(l, param, hodnot);
                float right = Vypocitaj_vyraz(r, param, hodnot);

                pom = ((float) Math.pow((left), (right)));

                return pom;
            }
        }

        // Function calls: a known name with a bracketed argument that ends the expression.
        // Trigonometric functions take degrees, and the inverse ones return degrees through PI180,
        // so sin(90) is 1 and asin(1) about 90.
        if (s.charAt(s.length() - 1) == ')') {
            // Priority 5 (max): function
            String substr3 = s.substring(0, Math.min(3, s.length()));
            String substr4 = s.substring(0, Math.min(4, s.length()));
            String substr5 = s.substring(0, Math.min(5, s.length()));
            String substr6 = s.substring(0, Math.min(6, s.length()));

            pom = 0.0f;

            // rnd(6) scales Math.random() by 6, giving a value from 0 up to, but not including, 6.
            // A name that matches none of these prefixes falls through to Vycisli_premennu below.
            if (substr4.compareTo("rnd(") == 0 || substr4.compareTo("RND(") == 0) {
                // RND
                return Vypocitaj_vyraz(s.substring(4, s.length() - 1), param, hodnot) * ((float) Math.random());
            } else if (substr4.compareTo("abs(") == 0 || substr4.compareTo("ABS(") == 0) {
                // ABS
                return Math.abs(Vypocitaj_vyraz(s.substring(4, s.length() - 1), param, hodnot));
            } else if (substr4.compareTo("sin(") == 0 || substr4.compareTo("SIN(") == 0) {
                // SIN
                pom = ((float) Math.sin(PI180 * Vypocitaj_vyraz(s.substring(4, s.length() - 1), param, hodnot)));

                // Results within 1e-12 of 0 come back as exactly 0.
                if (Math.abs(pom) > 1e-12) {
                    return pom;
                }
                return 0.0f;
            } else if (substr4.compareTo("cos(") == 0 || substr4.compareTo("COS(") == 0) {
                // COS
                pom = ((float) Math.cos(PI180 * Vypocitaj_vyraz(s.substring(4, s.length() - 1), param, hodnot)));

                if (Math.abs(pom) > 1e-12) {
                    return pom;
                }
                return 0.0f;
            } else if (substr4.compareTo("tan(") == 0 || substr4.compareTo("TAN(") == 0) {
                // TAN
                pom = ((float) Math.tan(PI180 * Vypocitaj_vyraz(s.substring(4, s.length() - 1), param, hodnot)));

                return pom;
            } else if (substr5.compareTo("cotg(") == 0 || substr5.compareTo("COTG(") == 0) {
                // COTG

                pom = 1.0f / ((float) Math.tan((PI180 * Vypocitaj_vyraz(s.substring(5, s.length() - 1), param, hodnot))));

                return pom;
            } else if (substr4.compareTo("exp(") == 0 || substr4.compareTo("EXP(") == 0) {
                // EXP
                return ((float) Math.exp(Vypocitaj_vyraz(s.substring(4, s.length() - 1), param, hodnot)));
            } else if (substr6.compareTo("floor(") == 0 || substr6.compareTo("FLOOR(") == 0) {
                // FLOOR
                return ((float) Math.floor(Vypocitaj_vyraz(s.substring(6, s.length() - 1), param, hodnot)));
            } else if (substr6.compareTo("round(") == 0 || substr6.compareTo("ROUND(") == 0) {
                // ROUND - zaokruhli hodnotu
                float vyraz = Vypocitaj_vyraz(s.substring(6, s.length() - 1), param, hodnot);
                // Halves round away from zero: round(2.5) is 3 and round(-2.5) is -3, while
                // round(-2.4) is -2.
                float absol = Math.abs(vyraz);
                float cela = (float) Math.floor(absol);
                float desat = absol - cela;

                if (desat >= 0.5f) {
                    cela += 1.0f;
                }

                if (vyraz < 0.0f) {
                    return -cela;
                }
                return cela;
            } else if (substr5.compareTo("ceil(") == 0 || substr5.compareTo("CEIL(") == 0) {
                // CEIL
                return ((float) Math.ceil(Vypocitaj_vyraz(s.substring(5, s.length() - 1), param, hodnot)));
            } else if (substr5.compareTo("sqrt(") == 0 || substr5.compareTo("SQRT(") == 0) {
                // SQRT
                return ((float) Math.sqrt(Vypocitaj_vyraz(s.substring(5, s.length() - 1), param, hodnot)));
            } else if (substr3.compareTo("ln(") == 0 || substr3.compareTo("LN(") == 0) {
                // LN
                return ((float) Math.log(Vypocitaj_vyraz(s.substring(3, s.length() - 1), param, hodnot)));
            } else if (substr4.compareTo("log(") == 0 || substr4.compareTo("LOG(") == 0) {
                // LOG
                return ((float) Math.log(Vypocitaj_vyraz(s.substring(4, s.length() - 1), param, hodnot)) / ((float) Math.log(10.0)));
            } else if (substr5.compareTo("asin(") == 0 || substr5.compareTo("ASIN(") == 0) {
                // ASIN
                return ((float) Math.asin(Vypocitaj_vyraz(s.substring(5, s.length() - 1), param, hodnot))) / PI180;
            } else if (substr5.compareTo("acos(") == 0 || substr5.compareTo("ACOS(") == 0) {
                // ACOS
                return ((float) Math.acos(Vypocitaj_vyraz(s.substring(5, s.length() - 1), param, hodnot))) / PI180;
            } else if (substr5.compareTo("atan(") == 0 || substr5.compareTo("ATAN(") == 0) {
                // ATAN
                return ((float) Math.atan(Vypocitaj_vyraz(s.substring(5, s.length() - 1), param, hodnot))) / PI180;
            }
        }

        // No operator or known function was found, so the text is a name or a number.
        return Vycisli_premennu(s, param, hodnot);
    }

    //--------------------------------------------------------------------------
    /**
     * Evaluate parameter value in L-system expression.
     *
     * @param s - parameter name
     * @param param1 Vector of parameter names of current production
     * @param hodnot1 Vector of numeric values of parameters of current
     * production
     * @return float calculated value
     */
    public float Vycisli_premennu(String s, Vector param1, Vector hodnot1) {
        // Lookup order: production and context parameters first, then constants, then a plain
        // number, and 0 for anything else. Duplicate names resolve to the earliest entry, so a
        // rule parameter hides a constant of the same name: with param [x], hodnot [2.0] and a
        // constant x defined as 5, "x" gives 2.0, and an unknown "k" gives 0.
        Vector param = new Vector(param1);
        Vector hodnot = new Vector(hodnot1);
        int j;

        for (j = 0; j < param.size(); j++) {
            // compare parameters
            String param2 = (String) param.get(j);

            if (s.compareTo(param2) == 0) {
                // The value sits at the same index as the name, because the two vectors are filled
                // in step.
                Float hod = (Float) hodnot.get(j);
                return hod;
            }
        }

        for (j = 0; j < cons.size(); j++) {
            // if parameter is a constant return its value
            z_constan akt = (z_constan) cons.get(j);
            z_constan cons_pom = (z_constan) cons.get(j);

            if (s.compareTo(cons_pom.name) == 0) {
                return cons_pom.x;
            }
        }

        // otherwise parse as number, 0 if invalid
        try {
            return Float.valueOf(s).floatValue();
        } catch (Exception e) {
            return 0.0f;
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Applies homomorphism productions to r and stores the result in rh.
     *
     * @return int always 1
     */
    private int Aplikuj_homomorphism() {
        // je_parametricky is saved here and restored at the end because Vytvor_retazec sets it, so
        // the flag keeps describing r rather than rh.
        boolean pom = this.je_parametricky;
        int j, size = 0;
        rh = new StringBuffer();

        // Size estimate: the length of r plus r_max_length for each symbol occurrence, once per
        // matching rule.
        size = r.length();

        for (j = 0; j < r.length(); j++) {
            char ch = r.charAt(j);

            for (int pr = 0; pr < prod_hom.size(); pr++) {
                if (((z_production) prod_hom.get(pr)).l == ch) {
                    size += ((z_production) prod_hom.get(pr)).r_max_length;
                }
            }
        }

        // Rezervuj miesto pre homomorphism
        rh.ensureCapacity(size);

        int param = 0;

        // prejdi vsetky znaky
        j = 0;

        // One pass over r, like a step of Generuj but without contexts, ignored symbols or
        // stochastic choice. A rule's probability is not consulted, so each homomorphism rule acts
        // as a plain rule with an optional condition; the result goes to rh and r is left as it
        // is.
        while (j < r.length()) {
            if (r.charAt(j) != '(') {
                // aplikuj homomorphism pre kazdy symbol
                param = 0;

                // Counts values as in Generuj: 1 plus the commas before the matching ')'.
                if (((j + 1) < (r.length())) && r.charAt(j + 1) == '(') {
                    // pocet_param
                    int k = j + 2;
                    param++;
                    int zat = 1;

                    while (zat > 0) {
                        if (r.charAt(k) == ',') {
                            param++;
                        }
                        if (r.charAt(k) == '(') {
                            zat++;
                        } else if (r.charAt(k) == ')') {
                            zat--;
                        }

                        k++;
                    }
                }

                int naslo_sa = 0;
                // najdi zhodne pravidlo
                for (int pr = 0; pr < prod_hom.size(); pr++) {
                    // kontrola na parametre
                    if ((((z_production) prod_hom.get(pr)).l == r.charAt(j)) && (((z_production) prod_hom.get(pr)).param.size() == param)) {
                        // A rule without parameters gets no values, so names in its condition or
                        // right side resolve only through constants or as numbers.
                        if (param == 0) {
                            Vector parametre = new Vector();

                            if (((z_production) prod_hom.get(pr)).podmienka.length() == 0) {
                                rh.append(Vytvor_retazec(((z_production) prod_hom.get(pr)).r, ((z_production) prod_hom.get(pr)).param, parametre));

                                naslo_sa = 1;
                            } else if (Vypocitaj_vyraz(((z_production) prod_hom.get(pr)).podmienka, ((z_production) prod_hom.get(pr)).param, parametre) > 0.0f) {
                                rh.append(Vytvor_retazec(((z_production) prod_hom.get(pr)).r, ((z_production) prod_hom.get(pr)).param, parametre));

                                naslo_sa = 1;
                            }
                        } else {
                            // read parameter values
                            int k = j + 2, l = j + 2;
                            int zat = 1;
                            Vector parametre = new Vector();

                            int najdenych = 0;
                            while (najdenych < param) {
                                if (r.charAt(l) == '(') {
                                    zat++;
                                } else if (r.charAt(l) == ')') {
                                    zat--;
                                }

                                if ((r.charAt(l) == ',') || (zat == 0)) {
                                    String s = r.substring(k, l);
                                    parametre.addElement(Float.valueOf(s));

                                    k = l + 1;
                                    najdenych++;
                                }

                                l++;
                            }

                            // aplikacia produkcie
                            if (((z_production) prod_hom.get(pr)).podmienka.length() == 0) {
                                rh.append(Vytvor_retazec(((z_production) prod_hom.get(pr)).r, ((z_production) prod_hom.get(pr)).param, parametre));

                                naslo_sa = 1;
                            } else if (Vypocitaj_vyraz(((z_production) prod_hom.get(pr)).podmienka, ((z_production) prod_hom.get(pr)).param, parametre) > 0.0f) {
                                rh.append(Vytvor_retazec(((z_production) prod_hom.get(pr)).r, ((z_production) prod_hom.get(pr)).param, parametre));

                                naslo_sa = 1;
                            }
                        }

                        if (naslo_sa != 0) {
                            // if we've found the rule for symbol j - exit
                            break;
                        }
                    }
                } // end for produkcie

                // pridaj znak ak nemal zodpovedajucu produkciu
                if (naslo_sa == 0) {
                    // No rule applied: the symbol and its list are copied, and the list is then
                    // skipped when the '(' is reached at the next position.
                    rh.append(r.charAt(j));

                    if (param != 0) {
                        for (int k = j + 1; (r.charAt(k - 1) != ')') && (k < r.length()); k++) {
                            rh.append(r.charAt(k));
                        }
                    }
                }
            } else {
                // preskakuj zoznam parametrov
                int zat = 1;

                // Skips a parameter list already used or copied along with its symbol; the j--
                // offsets the j++ below.
                j++;
                while (zat > 0) {
                    if (r.charAt(j) == '(') {
                        zat++;
                    } else if (r.charAt(j) == ')') {
                        zat--;
                    }

                    j++;
                }

                j--;
            }

            j++;
        }

        this.je_parametricky = pom;

        return 1;
    }
}
