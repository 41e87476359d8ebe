/*
 * Packs, reads, adds, modulates and blends colors held as 0xRRGGBB ints with eight bits per
 * channel.
 */
package graphics.math;

public class col
{

	public static int make(int r, int g, int b) 
	{
		// Inputs are not masked, so a value above 255 spills into the next channel's bits.
		return (r << 16) | (g << 8) | b;
	}
	
	public static int make(float r, float g, float b) 
	{
		// Channels are expected in 0..1; 1.0 maps to 255 and fractions are truncated.
		return ((int)(r * 255) << 16) | ((int)(g * 255) << 8) | ((int)(b * 255));
	}
	
	//----------------------------------------------------------------------------
	public static int setR(int c, int r)
	{
		// r is ORed in unshifted, so it must already sit in bits 16 to 23, as in 0x00AB0000; setG
		// and setB expect bits 8 to 15 and 0 to 7.
		return (c & 0x0000FFFF) | r;
	}
	
	public static int setG(int c, int g)
	{
		return (c & 0x00FF00FF) | g;
	}
	
	public static int setB(int c, int b)
	{
		return (c & 0x00FFFF00) | b;
	}

	//----------------------------------------------------------------------------
	public static int getR(int c)
	{
		return (c >> 16) & 0x000000FF;
	}
	
	public static int getG(int c)
	{
		return (c >> 8) & 0x000000FF;
	}
	
	public static int getB(int c)
	{
		return c & 0x000000FF;
	}
	//----------------------------------------------------------------------------
	// per-channel add, saturated at 0xFF
	public static int add(int a, int c)
	{
		// Channels are summed in place and clamped to their own mask: red 0xC0 + 0x80 gives
		// 0x01400000, above 0x00FF0000, so red becomes 0xFF. Higher bits are dropped.
		int r = (a & 0x00FF0000) + (c & 0x00FF0000);
		if(r > 0x00FF0000) r = 0x00FF0000;
		int g = (a & 0x0000FF00) + (c & 0x0000FF00);
		if(g > 0x0000FF00) r |= 0x0000FF00; else r |= g;
		g = (a & 0x000000FF) + (c & 0x000000FF);
		if(g > 0x000000FF) r |= 0x000000FF; else r |= g;
		return r;
	}

	//----------------------------------------------------------------------------
	public static int mul(int a, int c)
	{
		// Each channel pair is multiplied and divided by 255, so 255 keeps the other value and 128
		// * 128 gives 64.
		return
			(((((a & 0x00FF0000) >> 16) * ((c & 0x00FF0000) >> 16)) / 255 << 16) & 0x00FF0000) |
			(((((a & 0x0000FF00) >> 8) * ((c & 0x0000FF00) >> 8)) / 255 << 8) & 0x0000FF00) |
			((((a & 0x000000FF) * (c & 0x000000FF)) / 255) & 0x000000FF);
	}
	
	public static int mul(int a, float b)
	{
		return
			(((int)(((a & 0x00FF0000) >> 16) * b)) << 16) & 0x00FF0000 |
			(((int)(((a & 0x0000FF00) >> 8) * b)) << 8) & 0x0000FF00 |
			((int)((a & 0x000000FF) * b)) & 0x000000FF;
			
	}
	
	//----------------------------------------------------------------------------
	public static int get(int a, int c, float t)
	{
		float t0 = 1.0f - t;
		// t = 0 returns a and t = 1 returns c; t = 0.25 between channels 0 and 200 gives 50.
		int out = (int)(getB(a) * t0 + getB(c) * t);
		out |= (int)(getG(a) * t0 + getG(c) * t) << 8;
		return out | (int)(getR(a) * t0 + getR(c) * t) << 16;
	}
	
	//----------------------------------------------------------------------------
	public static int get(int a, int c, int xs, int xe, int xa)
	{
		// Rebases on xs: xs = 10, xe = 20, xa = 15 with channels 0 and 100 gives (0*5 + 100*5)/10
		// = 50. Equal xs and xe divide by zero and throw ArithmeticException.
		xe -= xs;
		xa -= xs;
		int x0 = xe - xa;
		int r = (getR(a) * x0 + getR(c) * xa) / xe;
		int g = (getG(a) * x0 + getG(c) * xa) / xe; 
		int b = (getB(a) * x0 + getB(c) * xa) / xe;
		return make(r, g, b);
	}
	//----------------------------------------------------------------------------
	
	public static int get(int a, int c, int xe, int xa)
	{
		int x0 = xe - xa;
		return
			((((a >> 16) & 0xff) * x0 + ((c >> 16) & 0xff) * xa) / xe << 16) |
			((((a >> 8) & 0xff) * x0 + ((c >> 8) & 0xff) * xa) / xe << 8) |
			(((a & 0xff) * x0 + (c & 0xff) * xa) / xe);
	}
	
	//---------------------------------------------------------------------------- 
	public static int between(int a, int c)
	{
		// Shifting the sum right floors the average, so 1 and 2 give 1.
		int r = (getR(a) + getR(c)) >> 1;
		int g = (getG(a) + getG(c)) >> 1;
		int b = (getB(a) + getB(c)) >> 1;
		return make(r, g, b);
	}
}
