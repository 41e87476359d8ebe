/*
 * Builds a sphere from latitude bands, each a ring of vertex pairs joining two neighbouring
 * latitudes, with unit normals pointing out from the center. Init fills the vertexs and normals
 * arrays and records the band counts. Draw must come after Init: it reads those arrays in the same
 * order and sends each band as one GL_TRIANGLE_STRIP. DrawSphereBase does the same math without
 * stored state.
 */
package graphics.geometry;

import graphics.device.GL;
import graphics.math.v;

public class Sphere {
	/**
	 * Filled band by band, two entries per step; normals[i] is the unit direction of vertexs[i].
	 */
	v[] vertexs;
	v[] normals;

	int del_uhol_x_;
	int del_uhol_y_;
	
	public void Init(int del_uhol_x, int del_uhol_y, float size){
		del_uhol_x_ = del_uhol_x;
		del_uhol_y_ = del_uhol_y;
		// Each band has one starting pair plus one pair per step, so 2 bands and 4 steps give
		// 2*2*5 = 20 entries; zero bands leaves the arrays empty.
		int count = del_uhol_x * 2 * (del_uhol_y + 1);
		vertexs = new v[count];
		for ( int i=0; i<count; i++ ) vertexs[i]=new v();
		normals = new v[count];
		for ( int i=0; i<count; i++ ) normals[i]=new v();
		
		int index = 0;
		v a = new v();
		v b = new v();
		v ay = new v();
		v by = new v();
		float ky, kx;
		float uhlx;
		float dx = v.PI/del_uhol_x;
		for (int x = 0; x < del_uhol_x ; x++) {
			kx = ((float)x) / del_uhol_x;
			// 180 * PI180 is PI, so band x starts at latitude -PI/2 + x*PI/del_uhol_x and b lies
			// one band higher; 2 bands start at -90 and 0 degrees.
			uhlx = kx * 180 * v.PI180 - (v.PI/2);
			a.set(0.0f, (float) Math.sin(uhlx), (float) Math.cos(uhlx));
			b.set(0.0f, (float) Math.sin(uhlx + dx), (float) Math.cos(uhlx + dx));
			
			normals[index].set( a );
			vertexs[index++].set( v.mul(size,a) );
			normals[index].set( b );
			vertexs[index++].set( v.mul(size,b) );
			
			for (int y = 1; y < del_uhol_y + 1; y++) {
				ky = ((float)y) / del_uhol_y;
				ay.set( a );
				// The last step turns a full 360 degrees, landing back on the starting pair so the
				// strip closes its ring.
				ay.RotY(ky * 360);
				by.set( b );
				by.RotY(ky * 360);
				
				normals[index].set( ay );
				vertexs[index++].set( v.mul(size,ay) );
				normals[index].set( by );
				vertexs[index++].set( v.mul(size,by) );
				
			}
		}
	}

	public void Draw(GL gl) {
		int index=0;
		// index is never reset per band; it runs through the arrays in the order Init wrote them.
		for (int x = 0; x < del_uhol_x_ ; x++) {
			
			gl.glBegin(gl.GL_TRIANGLE_STRIP);
			
	        gl.glNormal3fv(normals[index]);
		    gl.glVertex3fv(vertexs[index++]);
		    gl.glNormal3fv(normals[index]);
		    gl.glVertex3fv(vertexs[index++]);
			
			for (int y = 1; y < del_uhol_y_ + 1; y++) {
				   gl.glNormal3fv(normals[index]);
				   gl.glVertex3fv(vertexs[index++]);
				   gl.glNormal3fv(normals[index]);
				   gl.glVertex3fv(vertexs[index++]);
				
			}
			gl.glEnd();
		}
	}
	
	
	
	
	// Draws the sphere directly, without the precomputed vertex arrays
	public static void DrawSphereBase(GL gl, int del_uhol_x, int del_uhol_y, float size){
		v a = new v();
		v b = new v();
		v ay = new v();
		v by = new v();
		float ky, kx;
		float uhlx;
		float dx = v.PI/del_uhol_x;
		for (int x = 0; x < del_uhol_x ; x++) {
			kx = ((float)x) / del_uhol_x;
			uhlx = kx * 180 * v.PI180 - (v.PI/2);
			a.set( 0, (float) Math.sin(uhlx), (float) Math.cos(uhlx) );
			b.set( 0, (float) Math.sin(uhlx+dx), (float) Math.cos(uhlx+dx) );
			gl.glBegin(gl.GL_TRIANGLE_STRIP);
			  gl.glNormal3fv(a);
			  gl.glVertex3fv( v.mul(size,a) );
			  gl.glNormal3fv(b);
			  gl.glVertex3fv( v.mul(size,b) );

						
			for (int y = 1; y < del_uhol_y + 1; y++) {
				ky = ((float)y) / del_uhol_y;
				ay.set( a );
				ay.RotY(ky * 360);  
				by.set( b );
				by.RotY(ky * 360);
				  gl.glNormal3fv( new v(ay) );
				  gl.glVertex3fv( v.mul(size,ay) );
				  gl.glNormal3fv( new v(by) );
				  gl.glVertex3fv( v.mul(size,by) );
			}
			gl.glEnd();
			
		}
	}

}
