/*
 * Groups three v vectors, a raw Vector, two materials and a color.
 */
package lsystem.korytnacka;

import graphics.device.Material;
import graphics.math.v;

import java.util.Vector;

class z_list {

	v n;
	Vector ve = new Vector();
	v h;
	v r;

	/**
	 * Both materials start as null.
	 */
	Material mat = null;
	Material mat_back = null;

	int colorDiffuse;

	public z_list() {
		n = new v();
		h = new v();
		r = new v();
	}

}
