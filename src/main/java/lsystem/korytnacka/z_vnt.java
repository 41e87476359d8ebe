/*
 * Pairs a vertex position with its normal vector.
 */
package lsystem.korytnacka;

import graphics.math.v;

public class z_vnt {
	public v ve; // vector vertexu
    public v n; // vector normaly

    /**
     * Leaves both fields null.
     */
    public z_vnt() {
    }

    public z_vnt(z_vnt iVNT) {
    	ve = new v(iVNT.ve);
    	n = new v(iVNT.n);
    }
}
