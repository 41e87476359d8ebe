/*
 * Provides a mutable three-component float vector with the arithmetic, comparisons and rotations
 * that the geometry and camera code use. Instance methods change the vector in place, while static
 * methods of the same name leave their inputs alone and return a new v. The rotation methods take
 * angles in degrees and turn them into radians with PI180.
 */
package graphics.math;

public class v 
{
	public float x, y, z;
	
	final public static float PI180 = (float)(Math.PI/180);
	final public static float PI = (float)Math.PI;
	
	public v() {}
	
	public v(float x_, float y_) {
		x = x_; y = y_;
	}
	
	public v(float x_, float y_, float z_) {
		x = x_; y = y_; z = z_;
	}
	
	public v(v a) {
		x = a.x; y = a.y; z = a.z;
	}
	
	/**
	 * Only x and y are copied; z keeps its default 0.
	 */
	public v(vi a) {
		x = a.x; y = a.y;
	}	
	
	public void set(v a) {
		x = a.x; y = a.y; z = a.z;
	}
	
	public void set(float x_, float y_, float z_) {
		x = x_; y = y_; z = z_;
	}
	
	public void clear() {
		x = y = z = 0;
	}
	
	public void neg() {
		x = -x; y = -y; z = -z;
	}
	
	public void add(v a) {
		x += a.x; y += a.y; z += a.z;
	}
	
	public void sub(v a) {
		x -= a.x; y -= a.y; z -= a.z;
	}
	
	public void mul(v a) {
		x *= a.x; y *= a.y; z *= a.z;
	}
	
	public void div(v a) {
		x /= a.x; y /= a.y; z /= a.z;
	}			
	
	public void add(float a) {
		x += a; y += a; z += a;
	}
	
	public void sub(float a) {
		x -= a; y -= a; z -= a;
	}
	
	public void mul(float a) {
		x *= a; y *= a; z *= a;
	}
	
	public void div(float a) {
		x /= a; y /= a; z /= a;
	}	
	
	public static v neg(v a) {
		return new v(-a.x,-a.y,-a.z);
	}
	
	public static v add(v a, v b) {
		return new v( a.x+b.x, a.y+b.y, a.z+b.z );
	}
	
	public static v sub(v a, v b) {
		return new v( a.x-b.x, a.y-b.y, a.z-b.z );
	}
	
	public static v mul(v a, v b) {
		return new v( a.x*b.x, a.y*b.y, a.z*b.z );
	}
	
	public static v div(v a, v b) {
		return new v( a.x/b.x, a.y/b.y, a.z/b.z );
	}
	
	public static v add(v a, float b) {
		return new v( a.x+b, a.y+b, a.z+b );
	}
	
	public static v sub(v a, float b) {
		return new v( a.x-b, a.y-b, a.z-b );
	}
	
	public static v mul(v a, float b) {
		return new v( a.x*b, a.y*b, a.z*b );
	}
	
	public static v div(v a, float b) {
		return new v( a.x/b, a.y/b, a.z/b );
	}
	
	public static v add(float a, v b) {
		return new v( a+b.x, a+b.y, a+b.z );
	}
	
	public static v sub(float a, v b) {
		return new v( a-b.x, a-b.y, a-b.z );
	}
	
	public static v mul(float a, v b) {
		return new v( a*b.x, a*b.y, a*b.z );
	}
	
	public static v div(float a, v b) {
		return new v( a/b.x, a/b.y, a/b.z );
	}
	
	/**
	 * Each comparison needs the relation on all three components, so (0,5,0) is neither less nor
	 * great against (1,1,1).
	 */
	public static boolean less(v a, v b) {
		return a.x<b.x && a.y<b.y && a.z<b.z;
	}
	
	public static boolean lessEqual(v a, v b) {
		return a.x<=b.x && a.y<=b.y && a.z<=b.z;
	}
	
	public static boolean great(v a, v b) {
		return a.x>b.x && a.y>b.y && a.z>b.z;
	}
	
	public static boolean greatEqual(v a, v b) {
		return a.x>=b.x && a.y>=b.y && a.z>=b.z;
	}
	
	public static boolean equal(v a, v b) {
		return a.x==b.x && a.y==b.y && a.z==b.z;
	}
	
	/**
	 * True only when every component differs, so it is not the negation of equal: (1,2,3) against
	 * (1,5,6) gives false for both.
	 */
	public static boolean noEqual(v a, v b) {
		return a.x!=b.x && a.y!=b.y && a.z!=b.z;
	}			
	
	public static v CROSS(v a, v b) {
		return new v( (a.y*b.z)-(a.z*b.y),
						 (a.z*b.x)-(a.x*b.z),
						 (a.x*b.y)-(a.y*b.x));
	}

	public static float DOT3(v a, v b) {
		return (a.x*b.x)+(a.y*b.y)+(a.z*b.z);
	}
	
	public static float DOT3_clamp(v a, v b) {
		// Negative results become 0, so opposite unit vectors give 0 instead of -1.
		return Math.max( (a.x*b.x)+(a.y*b.y)+(a.z*b.z), 0 );
	}
	
	public float DOT3(v a) {
		return (x*a.x)+(y*a.y)+(z*a.z);
	}
	
	public float Length() {
		return (float)Math.sqrt(x*x+y*y+z*z);
	}
	
	public float Length2() {
		return (x*x+y*y+z*z);
	}
	
	public void RotX(float angle) {
		float s = (float)Math.sin(PI180 * angle);
		float c = (float)Math.cos(PI180 * angle);
		float Y = y;
		y = y * c - z * s;
		z = Y * s + z * c;
	}
	
	public void RotY(float angle) {
		float s = (float)Math.sin(PI180*angle);
		float c = (float)Math.cos(PI180*angle);
		// The old x is saved because x is overwritten before z is computed from it; (0,0,1) turned
		// 90 degrees gives (1,0,0).
		float X = x;
		x = x * c + z * s;
		z = -X * s + z * c;
	}

	public void RotZ(float angle) {
		float s = (float)Math.sin(PI180*angle);
		float c = (float)Math.cos(PI180*angle);
		float X = x;
		x = x * c - y * s;
		y = X * s + y * c;
	}	
	
	public void Normalize() {
		float length = (float)Math.sqrt(x*x+y*y+z*z);
		// A zero vector stays zero rather than becoming NaN.
		if( length != 0 ) {
			x = x/length;
			y = y/length;
			z = z/length;
		}else {
			x = y = z = 0;
		}
	}
	
	/**
	 *  Rotates this vector by theta degrees around the axis ra.
	 */
	public void ArbitraryRotate(float theta, v ra) 
	{
		// p holds the old components because each new one reads all three. The axis is normalized
		// on a copy, so ra is left as given. (1,0,0) turned 90 degrees around (0,0,1) becomes
		// (0,1,0).
		v p = new v(x,y,z);
		v r = new v(ra);
		theta *= PI180;
		
		r.Normalize();
		float costheta = (float)Math.cos(theta);
		float sintheta = (float)Math.sin(theta);
		
		x  = (costheta + (1-costheta) * r.x * r.x) * p.x;
		x += ((1-costheta) * r.x * r.y - r.z*sintheta) * p.y;
		x += ((1-costheta) * r.x * r.z + r.y*sintheta) * p.z;

		y  = ((1-costheta) * r.x * r.y + r.z*sintheta) * p.x;
		y += (   costheta  + (1-costheta) * r.y * r.y) * p.y;
		y += ((1-costheta) * r.y * r.z - r.x*sintheta) * p.z;

		z  = ((1-costheta) * r.x * r.z - r.y*sintheta) * p.x;
		z += ((1-costheta) * r.y * r.z + r.x*sintheta) * p.y;
		z += ( costheta  + (1-costheta) * r.z * r.z) * p.z;
	}	
	
	// STATICKE DALSIE METODY
	
	public static v Normalize(v a) {
		// Unlike the instance Normalize, this has no zero check, so a zero vector gives 0/0 = NaN
		// components.
		return v.div(a,a.Length());
	}
	
	public static float Length(v a) {
		return a.Length();
	}
	
	public static float Length2(v a) {
		return a.Length2();
	}
	
	public static float Distance(v a, v b){
		return Length(sub(a,b));
	}
	
	public static float Distance2(v a, v b) {
		return Length2(sub(a,b));
	}
	
	public static v MakeNormal(v a, v b, v c) {
		// Uses edges b - a and c - a, so winding order picks the side: a = origin, b = (1,0,0), c
		// = (0,1,0) gives (0,0,1).
		return Normalize( CROSS(sub(b,a),sub(c,a)) );
	}
	
	public String toString() { 
		return "["+x+","+y+","+z+"]"; 
	} 	
}
