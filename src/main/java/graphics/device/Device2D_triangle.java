package graphics.device;

import graphics.math.col;
import graphics.math.v;
import graphics.math.vi;

/**
 * Scanline triangle filler. Each edge widens a per-row span [left,right], and the spans are then
 * filled row by row.
 */
public class Device2D_triangle extends Device2D {

	//variables
	public boolean cullFace = false;
	public boolean cullBackSet = true;
	public boolean cullBack = true;
	
	//per-row bounds of the primitive being filled
	int[] left;
	/**
	 * Spans are inclusive and indexed by screen row. They are allocated only by the sized
	 * constructor.
	 */
	int[] right;
	int[] leftC;
	int[] rightC;
	/**
	 * Rows y0 (inclusive) to y1 (exclusive) being filled; makeBounds* write only rows below sizeY.
	 */
	int y0,y1;
	
	public Device2D_triangle() {}
	
	//constructor
	public Device2D_triangle(int sizeX_, int sizeY_) {
		super(sizeX_,sizeY_);
		left = new int[sizeY];
		right = new int[sizeY];
		leftC = new int[sizeY];
		rightC = new int[sizeY];
	}
	
	//check if triangle should be rendered - culling
	public boolean cullTriangle(final vi a, final vi b, final vi c) {
		// The 2D cross product's sign gives the winding. A zero-area triangle (cross 0) is never
		// culled.
		final vi ab_ = vi.sub(b, a);
		final vi ac_ = vi.sub(c, a);
		
		if (cullBack) {
			//cull back faces
			if ((ab_.x*ac_.y - ab_.y*ac_.x)<0) return true;
		} else {
			//cull front faces
			if ((ab_.x*ac_.y - ab_.y*ac_.x)>0) return true;
		}
		
		//render triangle
		return false;
	}
	
	//DDA
	//widens the left/right row bounds by the edge a-b
	void makeBoundsF(vi a, vi b) {
		// Horizontal edges are skipped because count would be zero; the neighbouring edges already
		// cover their end rows.
		if (a.y == b.y) return;
		// Swapping makes the walk run top-down so y increments.
		if (a.y > b.y) {
			vi temp = a;
			a = b;
			b = temp;
		}
		int x_increment = b.x-a.x;
		int y_increment = b.y-a.y;
		final int count = y_increment;
		final float dx = (float)x_increment/count;
		float x = a.x;
		for (int y=a.y;y<=b.y;y++) {
			// Rows above the screen still advance x so visible rows get the right position.
			if (y<0) {x+=dx;continue;}
			if (y>=sizeY) return;
			
			// A span covers columns ceil(xLeft)..ceil(xRight)-1. Example: both edges at x=3.2 give
			// left 4, right 3, an empty span. Triangles sharing an edge therefore don't both fill
			// the same pixel.
			int x_ = (int)Math.ceil( x );
			if (x_<left[y]) left[y] = x_;
			if (x_-1>right[y]) right[y] = x_-1;
			x += dx;
		}
		return;
	}
	
	//draw horizontal line
	public void drawHorizontalLineF(int ax, int bx, final int y) {
		// Only x is clipped; y must already be inside the buffer.
		if (ax<0) {ax=0;}
		if (bx>=sizeX) {bx=sizeX-1;}
		
		//fill
		bx += y*sizeX;
		for (int i=ax+y*sizeX; i<=bx; i++) {
			cBuf[i]=actual_c;
		}
	}
	
	//draw triangle
	public void drawTriangleF(final vi a, vi b, vi c) {
		//culling
		if (cullFace) if (cullTriangle(a,b,c)) return;
	
		//detect min-max primitive
		y0 = this.sizeY;
		y1 = -1;
		
		if (a.y<y0) y0=a.y;
		if (a.y>y1) y1=a.y;
		if (b.y<y0) y0=b.y;
		if (b.y>y1) y1=b.y;
		if (c.y<y0) y0=c.y;
		if (c.y>y1) y1=c.y;
		
		if (y0<0) y0=0;
		// y1 is exclusive, so the row of the lowest vertex is never filled.
		if (y1>sizeY) y1=sizeY;
		
		if (y0>=y1) return;
		
		//reset bounds
		for (int y=y0;y<y1;y++) {
			// Sentinels: left=sizeX and right=-1, so rows no edge reaches fail left<=right and are
			// skipped.
			right[y]=-1;
			left[y]=this.sizeX;
		}
		
		//store bounds to buffer
		makeBoundsF(a,b);
		makeBoundsF(b,c);
		makeBoundsF(c,a);
		
		//fill primitive
		for (int y=y0; y<y1; y++) {
			if (left[y]<=right[y]) {
				drawHorizontalLineF(left[y],right[y],y);
			}
		}
	}
	
	//DDA
	//widens the left/right row bounds by the edge a-b and stores the edge colors
	void makeBoundsG(vi a, vi b, int ac, int bc) {
		if (a.y == b.y) return;
		if (a.y > b.y) {
			vi temp = a;
			a = b;
			b = temp;
			
			int t = ac;
			ac=bc;
			bc=t;
		}
		int x_increment = b.x-a.x;
		int y_increment = b.y-a.y;
		final int count = y_increment;
		final float dx = (float)x_increment/count;
		float x = a.x;
		for (int y=a.y;y<=b.y;y++) {
			if (y<0) {x+=dx;continue;}
			if (y>=sizeY) return;
			
			int x_ = (int)Math.ceil( x );
			// Edge color is interpolated by row, (y-a.y) out of count.
			if (x_<left[y]) {left[y] = x_;leftC[y]  = col.get(ac,bc,count,y-a.y);}
			if (x_-1>right[y]) {right[y] = x_-1;rightC[y] = col.get(ac,bc,count,y-a.y);}
			x += dx;
		}
		return;
	}
	
	//draw horizontal line with gradient
	public void drawHorizontalLineG(final int ax_, final int bx_, final int y, final int ac, final int bc) {
		//get width
		final int bx = bx_-ax_;
		// A one-pixel span takes col.between(ac,bc) instead of a zero-length gradient.
		if (bx==0) {
			if (ax_>=0&&ax_<sizeX) cBuf[y*sizeX+ax_]=col.between(ac, bc);
			return;
		}
		int ax = ax_;
		
		//clipping
		if (ax<0) {ax=0;}
		int bxEnd = bx_;
		if (bx_>=sizeX) {bxEnd=sizeX-1;}
		
		final int base = y*sizeX;
		//fill
		int x = ax;
		for (; x<=bxEnd; x++) {
			// The gradient is measured from the unclipped ax_, so clipping the left side does not
			// shift colors.
			cBuf[x+base]=col.get(ac,bc,bx,x-ax_);
		}
	}
	
	//draw triangle - gradient of a=ac b=bc c=cc
	public void drawTriangleG(final vi a, vi b, vi c, int ac, int bc, int cc) {
		//culling
		if (cullFace) if (cullTriangle(a,b,c)) return;
		
		//detect min-max primitive
		y0 = this.sizeY;
		y1 = -1;
		
		if (a.y<y0) y0=a.y;
		if (a.y>y1) y1=a.y;
		if (b.y<y0) y0=b.y;
		if (b.y>y1) y1=b.y;
		if (c.y<y0) y0=c.y;
		if (c.y>y1) y1=c.y;
		
		if (y0<0) y0=0;
		if (y1>sizeY) y1=sizeY;
		
		if (y0>=y1) return;
		
		//reset bounds
		for (int y=y0;y<y1;y++) {
			right[y]=-1;
			left[y]=this.sizeX;
		}
	
		//store bounds to buffer
		makeBoundsG(a,b,ac,bc);
		makeBoundsG(b,c,bc,cc);
		makeBoundsG(c,a,cc,ac);
		
		//fill primitive
		for (int y=y0; y<y1; y++) {
			if (left[y]<=right[y]) drawHorizontalLineG(left[y],right[y],y,leftC[y],rightC[y]);
		}
	}
	
	//get z value
	public float getZ(int x, int y,final v normal,final float delta) {
		return (-normal.x*(x-viewAddX)/viewMulX-normal.y*(y-viewAddY)/viewMulY+normal.z)/delta;
	}
	
	//make normal vector ready for rendering process
	public void modifyVectorNormal(v normal,float delta) {
		// Alters the caller's vector in place, folding view scale and 1/delta into it. Preparing
		// the same vector twice scales it twice. getZFast then agrees with getZ when
		// viewMulX_inv_n is -1/viewMulX, and likewise for y.
		delta = 1/delta;
		normal.x *= viewMulX_inv_n*delta;
		normal.y *= viewMulY_inv_n*delta;
		normal.z *= delta;
	}
	
	//faster z
	public float getZFast(int x, int y,final v normal_modif) {
		// normal_modif.x is the depth change per pixel along a row.
		return (x-viewAddX)*normal_modif.x+(y-viewAddY)*normal_modif.y+normal_modif.z;
	}
	
	//draw horizontal line with z-buffer
	public void drawHorizontalLineFZ(int ax, final int bx_, final int y,final v normal_modif) {
		if (ax<0) {ax=0;}
		final int bx;
		if (bx_>=sizeX) {bx=sizeX-1;} else bx=bx_;
	
		//fill
		final int base = y*sizeX;
		
		//get z start
		float z = getZFast(ax,y,normal_modif);
		
		//fill
		for (int x=ax+base; x<=bx+base; x++) {
			if (z>zBuf[x]) {
				cBuf[x]=actual_c;
				zBuf[x]=z;
			}
			z+=normal_modif.x;
		}
	}
	
	//draw triangle with z buffer
	public void drawTriangleFZ(final vi a, vi b, vi c, final v normal, float delta) {
		//culling
		if (cullFace) if (cullTriangle(a,b,c)) return;
	
		//detect min-max primitive
		y0 = this.sizeY;
		y1 = -1;
		
		if (a.y<y0) y0=a.y;
		if (a.y>y1) y1=a.y;
		if (b.y<y0) y0=b.y;
		if (b.y>y1) y1=b.y;
		if (c.y<y0) y0=c.y;
		if (c.y>y1) y1=c.y;
		
		//clipping top-bottom
		if (y0<0) y0=0;
		if (y1>sizeY) y1=sizeY;
		
		if (y0>=y1) return;
		
		//reset bounds
		for (int y=y0;y<y1;y++) {
			right[y]=-1;
			left[y]=this.sizeX;
		}
	
		//prepare normal for fast z
		modifyVectorNormal(normal,delta);
		
		//store bounds to buffer
		makeBoundsF(a,b);
		makeBoundsF(b,c);
		makeBoundsF(c,a);
		
		//fill
		for (int y=y0; y<y1; y++) {
			if (left[y]<=right[y]) drawHorizontalLineFZ(left[y],right[y],y,normal);
		}
	}
	
	//draw horizontal line with gradient AND z buffer
	public void drawHorizontalLineGZ(final int ax_, final int bx_, final int y, final int ac, final int bc,final v normal_modif) {
		//get width
		final int bx = bx_-ax_;
		if (bx==0) {
			if (ax_>=0&&ax_<sizeX) {
				//for x=ax_ only
				float z = getZFast(ax_,y,normal_modif);
				if (z>zBuf[y*sizeX+ax_]){
					cBuf[y*sizeX+ax_]=col.between(ac, bc);
					zBuf[y*sizeX+ax_]=z;
				}
			}
			return;
		}
		int ax = ax_;
		
		//clipping
		if (ax<0) {ax=0;}
		final int bx__;
		if (bx_>=sizeX) {bx__=sizeX-1;} else {bx__=bx_;}
		
		final int base = y*sizeX;
		//get z
		float z = getZFast(ax,y,normal_modif);
		//fill
		for (int x=ax; x<=bx__; x++) {
			if (z>zBuf[x+base]) {
				cBuf[x+base]=col.get(ac,bc,bx,x-ax_);
				zBuf[x+base]=z;
			}
			z+=normal_modif.x;
		}
	}
	
	//triangle with z buffer and gradient
	public void drawTriangleGZ(final vi a, vi b, vi c, final v normal, float delta, int ac, int bc, int cc) {
		//culling
		if (cullFace) if (cullTriangle(a,b,c)) return;
		
		//detect min-max primitive
		y0 = this.sizeY;
		y1 = -1;
		
		if (a.y<y0) y0=a.y;
		if (a.y>y1) y1=a.y;
		if (b.y<y0) y0=b.y;
		if (b.y>y1) y1=b.y;
		if (c.y<y0) y0=c.y;
		if (c.y>y1) y1=c.y;
		
		//clipping top-bottom
		if (y0<0) y0=0;
		if (y1>sizeY) y1=sizeY;
		
		if (y0>=y1) return;
		
		//reset bounds
		for (int y=y0;y<y1;y++) {
			right[y]=-1;
			left[y]=this.sizeX;
		}
	
		//prepare normal for fast z
		modifyVectorNormal(normal,delta);
		
		//store bounds to buffer
		makeBoundsG(a,b,ac,bc);
		makeBoundsG(b,c,bc,cc);
		makeBoundsG(c,a,cc,ac);
		
		//fill
		for (int y=y0; y<y1; y++) {
			if (left[y]<=right[y]) drawHorizontalLineGZ(left[y],right[y],y,leftC[y],rightC[y],normal);
		}
	}
	
}
