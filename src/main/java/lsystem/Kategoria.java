/*
 * A named group of sample L-systems, named neznama by default.
 */
package lsystem;

class Kategoria {
    public String nazov;
    public Lsystem[] priklady;

Kategoria(){
nazov = "neznama";
}

}
