package lsystem.korytnacka;

import graphics.math.v;

//===========================================================
class v4 extends v
//===========================================================
{

}//class v4
