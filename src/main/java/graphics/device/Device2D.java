package graphics.device;

import graphics.math.col;
import graphics.math.vi;

import java.util.Random;

/**
 * Software raster target. Pixel (x,y) lives at y*sizeX+x in both cBuf (packed color) and zBuf,
 * where a greater z is nearer and wins the depth test.
 */
public class Device2D {
	//object variables
	public int sizeX, sizeY, size;
	//buffers
	public int[] cBuf;
	public float[] zBuf;
	//variables used when drawing
	public int actual_c = 0x00FFFFFF;
	public boolean useZBuffer = false;
	//view
	public float viewMulX, viewAddX, viewMulY, viewAddY, viewMulX_inv_n, viewMulY_inv_n;
	
	//default constructor
	public Device2D() {}
	
	//constructor
	public Device2D(int sizeX_, int sizeY_) {
		sizeX = sizeX_; sizeY = sizeY_;
		size = sizeX*sizeY;
		// Both buffers are row-major and exactly sizeX*sizeY long; every draw clips against sizeX
		// and sizeY before indexing.
		cBuf = new int[sizeY*sizeX];
		zBuf = new float[sizeY*sizeX];
	}
	
	//color buffer
	public void clearColorBuffer(final int color) {
		for (int i = 0; i<size; i++) {
			cBuf[i] = color;
		}
	}
	
	//clear color buffer and z buffer
	public void clearColorBufferZbuf(final int color) {
		for (int i = 0; i<size; i++) {
			cBuf[i] = color;
			// Depth tests use z>zBuf, so a fragment must exceed this tiny value to be drawn.
			// Fragments at or below it never appear.
			zBuf[i] = 0.0000000001f;
		}
	}
	
	//noise color
	public void noiseColor() {
		Random rnd = new Random();
		for (int i = 0; i<size; i++) {
			// nextInt() fills all 32 bits, including the top byte.
			cBuf[i]=rnd.nextInt();
		}
	}
	
	//bresenham
	public void drawLineF(final vi a, final vi b) {
		// Bresenham's line algorithm
		  int dy = b.y - a.y;
		  int dx = b.x - a.x;
		  int stepx = 1; int stepy = 1;
		  int x = a.x, y = a.y;
		  
		  if (dy < 0)
		  {dy = -dy; stepy = -1;}
		  if (dx < 0)
		  {dx = -dx; stepx = -1;}
		  // Doubling both deltas lets the error term start at a half step (dx>>1) and stay
		  // integer. Example: (0,0)->(4,1) gives dx=8, dy=2, fraction=-2.
		  dy <<= 1; dx <<= 1;
		  
		  // The loops move before they plot, so the start point is plotted here and the end point
		  // b is plotted on the last step.
		  if (y>=0&&y<sizeY&&x>=0&&x<sizeX) {
			  cBuf[y*sizeX+x] = actual_c;
		  }
		  
		  if (dx > dy)
			  {
			  // In the x-major branch y holds a row offset (y*sizeX), so a minor step adds a whole
			  // row and the bound is sizeY*sizeX. The separate x check keeps pixels from wrapping
			  // into the next row.
			  y*=sizeX; stepy*=sizeX;
			  int fraction = dy - (dx >> 1);
			      // The loop runs exactly |b.x-a.x| steps, giving one pixel per column.
			      while (x != b.x)
			      {
			        if (fraction >= 0 )
			        {y += stepy; fraction -= dx;}
			        x += stepx; fraction += dy;
			        if (y>=0&&y<(sizeY*sizeX)&&x>=0&&x<sizeX) {
						  cBuf[y+x] = actual_c;
					  }
			      }
			  } 
			  else
			  {
			      int fraction = dx - (dy >> 1);
			      while (y != b.y)
			      {
			         if (fraction >= 0)
			         {x += stepx; fraction -= dy;}
			         y += stepy; fraction += dx;
			         if (y>=0&&y<sizeY&&x>=0&&x<sizeX) {
						  cBuf[y*sizeX+x] = actual_c;
					  }
			      }
			  }
	}
	
	//bresenham - color gradient from ac to bc
	public void drawLineG(final vi a, final vi b, final int ac, final int bc) {
		// Bresenham's line algorithm
		  int dy = b.y - a.y;
		  int dx = b.x - a.x;
		  int stepx = 1; int stepy = 1;
		  int x = a.x, y = a.y;
		  
		  if (dy < 0)
		  {dy = -dy; stepy = -1;}
		  if (dx < 0)
		  {dx = -dx; stepx = -1;}
		  dy <<= 1;
		  dx <<= 1;
		  
		  if (y>=0&&y<sizeY&&x>=0&&x<sizeX) {
			  cBuf[y*sizeX+x] = ac;
		  }
		  
		  if (dx > dy)
			  {
			  y*=sizeX;
			  stepy*=sizeX;
			  int fraction = dy - (dx >> 1);
			      while (x != b.x)
			      {
			        if (fraction >= 0 )
			        {y += stepy; fraction -= dx;}
			        x += stepx; fraction += dy;
			        if (y>=0&&y<(sizeY*sizeX)&&x>=0&&x<sizeX) {
			        	// The gradient is parameterised by position along the major axis only (x
			        	// here, y in the other branch).
			        	cBuf[y+x] = col.get(ac,bc,a.x,b.x,x);
					  }
			      }
			  } 
			  else
			  {
			      int fraction = dx - (dy >> 1);
			      while (y != b.y)
			      {
			         if (fraction >= 0)
			         {x += stepx; fraction -= dy;}
			         y += stepy; fraction += dx;
			         if (y>=0&&y<sizeY&&x>=0&&x<sizeX) {
						  cBuf[y*sizeX+x] = col.get(ac,bc,a.y,b.y,y);
					  }
			      }
			  }
	}
	
	//bresenham - with width
	public void drawLineF(final vi a, final vi b, int width) {
		drawLineF(a,b);
		
		// The thick line is width parallel copies, shifted along x for steep lines and along y for
		// shallow ones. Example: width 3 and a.x=10 draw at x=9,10,11. If width<=0, only the
		// centre line is drawn.
		if (Math.abs(b.y-a.y)>Math.abs(b.x-a.x)) {
			//vertical
			//draw all lines from x = a.x-width/2 to x=a.x+width/2
			int ax = a.x-width/2;
			int bx = b.x-width/2;
			while(width>0) {
				drawLineF(new vi(ax,a.y),new vi(bx,b.y));
				ax++;
				bx++;
				width--;
			}
		} else {
			//horizontal
			//draw all lines from y = a.y-width/2 to y=a.y+width/2
			int ay = a.y-width/2;
			int by = b.y-width/2;
			while(width>0) {
				drawLineF(new vi(a.x,ay),new vi(b.x,by));
				ay++;
				by++;
				width--;
			}
		}
	}
	
	//bresenham - with width and color gradient
	public void drawLineG(final vi a, final vi b, final int ac, final int bc, int width) {
		drawLineG(a,b,ac,bc);
		
		if (Math.abs(b.y-a.y)>Math.abs(b.x-a.x)) {
			//vertical
			//draw all lines from x = a.x-width/2 to x=a.x+width/2
			int ax = a.x-width/2;
			int bx = b.x-width/2;
			while(width>0) {
				drawLineG(new vi(ax,a.y),new vi(bx,b.y),ac,bc);
				ax++;
				bx++;
				width--;
			}
		} else {
			//horizontal
			//draw all lines from y = a.y-width/2 to y=a.y+width/2
			int ay = a.y-width/2;
			int by = b.y-width/2;
			while(width>0) {
				drawLineG(new vi(a.x,ay),new vi(b.x,by),ac,bc);
				ay++;
				by++;
				width--;
			}
		}
	}
	
	//perspective math speedup
	public float getZ_X(int x, final float A, final float B_inv_n) {
		return (1.f-A*(x-viewAddX)*viewMulX_inv_n)*B_inv_n;
	}
	public float getZ_Y(int y, final float A, final float B_inv_n) {
		return (1.f-A*(y-viewAddY)*viewMulY_inv_n)*B_inv_n;
	}
	
	//bresenham with z buffer
	public void drawLineFZ(final vi a, final vi b, final float A, final float B) {
		// Bresenham's line algorithm
		  int dy = b.y - a.y;
		  int dx = b.x - a.x;
		  int stepx = 1; int stepy = 1;
		  int x = a.x, y = a.y;
		  
		  if (dy < 0)
		  {dy = -dy; stepy = -1;}
		  if (dx < 0)
		  {dx = -dx; stepx = -1;}
		  
		  if (y>=0&&y<sizeY&&x>=0&&x<sizeX) {
				float z;
				
				// The major axis is chosen before doubling; the ratio is unchanged, so the same
				// branch is taken as in the loop below.
				if (dx>dy) {
					z = getZ_X(a.x,A,B);
				} else {
					z = getZ_Y(a.y,A,B);
				}
				
			  if (z>zBuf[y*sizeX+x]) {
				  cBuf[y*sizeX+x] = actual_c;
				  zBuf[y*sizeX+x] = z;
			  }
		  }
		  
		  dy <<= 1; dx <<= 1;
		  // Depth is stepped by a fixed increment per pixel instead of calling getZ_X each step:
		  // the slope of getZ_X, or of getZ_Y in the y-major branch, in the direction of the step.
		  final float iter = -A*viewMulX_inv_n*B*stepx;
		  final float iterY = -A*viewMulY_inv_n*B*stepy;
		  
		  if (dx > dy)
			  {
			  // Start depth is taken at a.x, the pixel already tested above.
			  float z = getZ_X(x,A,B);
			  y*=sizeX; stepy*=sizeX;
			  int fraction = dy - (dx >> 1);
			      while (x != b.x)
			      {
			        if (fraction >= 0 )
			        {y += stepy; fraction -= dx;}
			        x += stepx;
			        z += iter;
			        fraction += dy;
			        if (y>=0&&y<(sizeY*sizeX)&&x>=0&&x<sizeX&&z>zBuf[y+x]) {
						  cBuf[y+x] = actual_c;
						  zBuf[y+x] = z;
					  }
			      }
			  } 
			  else
			  {
				  float z = getZ_Y(y,A,B);
			      int fraction = dx - (dy >> 1);
			      while (y != b.y)
			      {
			         if (fraction >= 0)
			         {x += stepx; fraction -= dy;}
			         y += stepy;
			         z += iterY;
			         fraction += dx;
			         if (y>=0&&y<sizeY&&x>=0&&x<sizeX&&z>zBuf[y*sizeX+x]) {
						  cBuf[y*sizeX+x] = actual_c;
						  zBuf[y*sizeX+x] = z;
					  }
			      }
			  }
	}
	
	//bresenham with width and z buffer
	public void drawLineFZ(final vi a, final vi b, final float A, final float B, int width) {
		drawLineFZ(a,b,A,B);
		
		if (Math.abs(b.y-a.y)>Math.abs(b.x-a.x)) {
			//vertical
			//draw all lines from x = a.x-width/2 to x=a.x+width/2
			int ax = a.x-width/2;
			int bx = b.x-width/2;
			while(width>0) {
				drawLineFZ(new vi(ax,a.y),new vi(bx,b.y),A,B);
				ax++;
				bx++;
				width--;
			}
		} else {
			//horizontal
			//draw all lines from y = a.y-width/2 to y=a.y+width/2
			int ay = a.y-width/2;
			int by = b.y-width/2;
			while(width>0) {
				drawLineFZ(new vi(a.x,ay),new vi(b.x,by),A,B);
				ay++;
				by++;
				width--;
			}
		}
	}
	
	//bresenham with z buffer and color gradient
	public void drawLineGZ(final vi a, final vi b, final int ac, final int bc, final float A, final float B) {
		// Bresenham's line algorithm
		  int dy = b.y - a.y;
		  int dx = b.x - a.x;
		  int stepx = 1; int stepy = 1;
		  int x = a.x, y = a.y;
		  
		  if (dy < 0)
		  {dy = -dy; stepy = -1;}
		  if (dx < 0)
		  {dx = -dx; stepx = -1;}
		  dy <<= 1; dx <<= 1;
		  
		  if (y>=0&&y<sizeY&&x>=0&&x<sizeX) {
				float z;
				
				if (dx>dy) {
					z = getZ_X(a.x,A,B);
				} else {
					z = getZ_Y(a.y,A,B);
				}
				
			  if (z>zBuf[y*sizeX+x]) {
				  cBuf[y*sizeX+x] = ac;
				  zBuf[y*sizeX+x] = z;
			  }
		  }
		  
		  final float iter = -A*viewMulX_inv_n*B*stepx;
		  final float iterY = -A*viewMulY_inv_n*B*stepy;
		  
		  if (dx > dy)
			  {
			  float z = getZ_X(x,A,B);
			  y*=sizeX; stepy*=sizeX;
			  int fraction = dy - (dx >> 1);
			      while (x != b.x)
			      {
			        if (fraction >= 0 )
			        {y += stepy; fraction -= dx;}
			        x += stepx;
			        z += iter;
			        fraction += dy;
			        if (y>=0&&y<(sizeY*sizeX)&&x>=0&&x<sizeX&&z>zBuf[y+x]) {
			        	cBuf[y+x] = col.get(ac,bc,a.x,b.x,x);
						  zBuf[y+x] = z;
					  }
			      }
			  } 
			  else
			  {
				  float z = getZ_Y(y,A,B);
			      int fraction = dx - (dy >> 1);
			      while (y != b.y)
			      {
			         if (fraction >= 0)
			         {x += stepx; fraction -= dy;}
			         y += stepy;
			         z += iterY;
			         fraction += dx;
			         if (y>=0&&y<sizeY&&x>=0&&x<sizeX&&z>zBuf[y*sizeX+x]) {
						  cBuf[y*sizeX+x] = col.get(ac,bc,a.y,b.y,y);
						  zBuf[y*sizeX+x] = z;
					  }
			      }
			  }
	}
	
	//bresenham with z buffer, width and color gradient
	public void drawLineGZ(final vi a, final vi b, final int ac, final int bc, final float A, final float B, int width) {
		drawLineGZ(a,b,ac,bc,A,B);
		
		if (Math.abs(b.y-a.y)>Math.abs(b.x-a.x)) {
			//vertical
			//draw all lines from x = a.x-width/2 to x=a.x+width/2
			int ax = a.x-width/2;
			int bx = b.x-width/2;
			while(width>0) {
				drawLineGZ(new vi(ax,a.y),new vi(bx,b.y),ac,bc,A,B);
				ax++;
				bx++;
				width--;
			}
		} else {
			//horizontal
			//draw all lines from y = a.y-width/2 to y=a.y+width/2
			int ay = a.y-width/2;
			int by = b.y-width/2;
			while(width>0) {
				drawLineGZ(new vi(a.x,ay),new vi(b.x,by),ac,bc,A,B);
				ay++;
				by++;
				width--;
			}
		}
	}
	
	//make half size without z buffer
	public void makeHalfSize(final int[] in) {
		// in must be a (2*sizeX)x(2*sizeY) row-major buffer. Each output pixel averages a 2x2
		// block per channel. >>2 truncates, e.g. R 10+11+12+13=46 gives 11.
		int sizeX2 = 2*sizeX;
		int sizeY2 = 2*sizeY;
		
		for (int y = 0; y<sizeY; y++) {
			for (int x = 0; x<sizeX; x++) {
				//4 values to average
				int a = in[(2*y)*sizeX2 + (2*x)];
				int b = in[(2*y)*sizeX2 + (2*x+1)];
				int c = in[(2*y+1)*sizeX2 + (2*x)];
				int d = in[(2*y+1)*sizeX2 + (2*x+1)];
				
				//store average to new buffer
				cBuf[y*sizeX+x] = col.make ((col.getR(a)+col.getR(b)+col.getR(c)+col.getR(d)) >> 2, 
						(col.getG(a)+col.getG(b)+col.getG(c)+col.getG(d)) >> 2,
						(col.getB(a)+col.getB(b)+col.getB(c)+col.getB(d)) >> 2
						);
			}
		}
	}
	
}
