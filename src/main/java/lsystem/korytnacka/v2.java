package lsystem.korytnacka;

import graphics.math.v;

//===========================================================
class v2 extends v
//===========================================================
{

}//class v2
