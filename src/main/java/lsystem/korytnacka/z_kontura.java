package lsystem.korytnacka;

/**
 * Fields are set directly by callers; nothing here keeps pocet equal to v.length.
 */
public class z_kontura {
    public z_vnt[] v; // jednotlive vertexy kontury
    public int pocet; // kolko ich je
    public int id;
    public boolean open; // ak sa na konci kontury nenapoji na prvy
}
