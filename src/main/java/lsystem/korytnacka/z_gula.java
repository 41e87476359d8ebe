package lsystem.korytnacka;

import graphics.device.Material;

//*********************************************************
class z_gula
//*********************************************************
{
	 /**
	  * Vertex array, read together with del_x and pocet_pasov.
	  */
	 z_vnt v[];                        // vrcholy gule
	 int del_x;                        // pocet vrcholov na jeden pas
     int pocet_pasov;                  // pocet pasov

	 Material mat;
	 int colorDiffuse;

};
