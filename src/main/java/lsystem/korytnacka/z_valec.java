package lsystem.korytnacka;

import graphics.device.Material;

class z_valec {

	// bude tvoreny z vnt a mat
	z_vnt dolna[] = null; // dolna kontura
	z_vnt horna[] = null; // horna kontura
	/**
	 * Nothing here keeps poc_bodov matched to the lengths of dolna and horna.
	 */
	int poc_bodov = 0;
	Material mat = null;
	int colorDiffuse;
	boolean obojstranne_osvetlenie = false;

	public z_valec() {

	}

}
