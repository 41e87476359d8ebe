/*
 * Provides an integer 2D vector mirroring the operations of v: instance methods change it in
 * place, static ones return a new vi.
 */
package graphics.math;

public class vi 
{
	public int x, y;
	
	public vi() {}
	
	public vi(int x_, int y_) {
		x = x_; y = y_;
	}
	
	public vi(vi a) {
		x = a.x; y = a.y;
	}
	
	public vi(v a) {
		// Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2; z is ignored.
		x = Math.round(a.x); y = Math.round(a.y);
	}	
	
	public void set(int x_, int y_) {
		x = x_; y = y_;
	}	
	
	public void set(vi a) {
		x = a.x; y = a.y;
	}
	
	public void clear() {
		x = y = 0;
	}
	
	public void neg() {
		x = -x; y = -y;
	}
	
	public void add(vi a) {
		x += a.x; y += a.y;
	}
	
	public void sub(vi a) {
		x -= a.x; y -= a.y;
	}
	
	public void mul(vi a) {
		x *= a.x; y *= a.y;
	}
	
	public void div(vi a) {
		// Integer division truncates toward zero, so (7,-7) divided by 2 gives (3,-3); a zero
		// divisor throws ArithmeticException.
		x /= a.x; y /= a.y;
	}			
	
	public void add(int a) {
		x += a; y += a;
	}
	
	public void sub(int a) {
		x -= a; y -= a;
	}
	
	public void mul(int a) {
		x *= a; y *= a;
	}
	
	public void div(int a) {
		x /= a; y /= a;
	}
	
	
	
	public static vi add(vi a, vi b) {
		return new vi( a.x+b.x, a.y+b.y );
	}
	
	public static vi sub(vi a, vi b) {
		return new vi( a.x-b.x, a.y-b.y );
	}
	
	public static vi mul(vi a, vi b) {
		return new vi( a.x*b.x, a.y*b.y );
	}
	
	public static vi div(vi a, vi b) {
		return new vi( a.x/b.x, a.y/b.y );
	}
	
	
	
	public static vi add(vi a, int b) {
		return new vi( a.x+b, a.y+b );
	}
	
	public static vi sub(vi a, int b) {
		return new vi( a.x-b, a.y-b );
	}
	
	public static vi mul(vi a, int b) {
		return new vi( a.x*b, a.y*b );
	}
	
	public static vi div(vi a, int b) {
		return new vi( a.x/b, a.y/b );
	}
	
	
	
	public static vi add(int a, vi b) {
		return new vi( a+b.x, a+b.y );
	}
	
	public static vi sub(int a, vi b) {
		return new vi( a-b.x, a-b.y );
	}
	
	public static vi mul(int a, vi b) {
		return new vi( a*b.x, a*b.y );
	}
	
	public static vi div(int a, vi b) {
		return new vi( a/b.x, a/b.y );
	}
	
	

	public static boolean less(vi a, vi b) {
		// Both components must satisfy the relation, so (0,5) against (1,1) is neither less nor
		// great.
		return a.x<b.x && a.y<b.y; 
	}
	
	public static boolean lessEqual(vi a, vi b) {
		return a.x<=b.x && a.y<=b.y;
	}
	
	public static boolean great(vi a, vi b){
		return a.x>b.x && a.y>b.y; 
	}
	
	public static boolean greatEqual(vi a, vi b){
		return a.x>=b.x && a.y>=b.y; 
	}
	
	public static boolean equal(vi a, vi b){
		return a.x==b.x && a.y==b.y; 
	}
	
	public static boolean noEqual(vi a, vi b){
		// As in v, true only when both components differ, so (1,2) against (1,3) makes both equal
		// and noEqual false.
		return a.x!=b.x && a.y!=b.y; 
	}			
	
	public String toString() { 
		return "["+x+","+y+"]"; 
	} 	
}
