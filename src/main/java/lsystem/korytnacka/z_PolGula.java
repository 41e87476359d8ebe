package lsystem.korytnacka;

import graphics.device.Material;

//*********************************************************
class z_PolGula
//*********************************************************
{
 /**
  * Holds pocet_pasov*del_x+1 vertices, and the last one is the pole.
  */
 z_vnt v[];                        // vrcholy gule
 int del_x;                        // pocet vrcholov na jeden pas
 int pocet_pasov;                  // pocet pasov
 //----------------------------------------
 Material mat;
 int colorDiffuse;
 //----------------------------------------
};
