/*
 * Draws 3D lines and triangles by moving points through the view matrix into eye space and
 * dropping any primitive with a vertex not in front of the z = -0.1 plane. Surviving points are
 * projected to integer screen coordinates, orthographically or perspectively, and passed to the
 * inherited 2D line and triangle rasterizers. With useZBuffer set, calls go to the Z variants,
 * which also pass depth data: a linear z fit for lines and the eye-space plane for triangles.
 * Per-vertex colours come from computeLighting. It reads the eye and light positions that
 * recomputeLightPositions sets, so that method must run after each change to view.
 */
package graphics.device;

import graphics.math.col;
import graphics.math.mat;
import graphics.math.v;
import graphics.math.vi;

import java.util.Vector;

public class Device3D extends Device2D_triangle {
	
	public static final int GL_LINES = 2;
	public static final int GL_LINE_STRIP = 3;
	public static final int GL_LINE_LOOP = 4;
	public static final int GL_TRIANGLES = 5;
	public static final int GL_TRIANGLE_STRIP = 6;
	public static final int GL_TRIANGLE_FAN = 7;
	public static final int GL_LINE_POLYGON_MODE = 8;
	
	public int primitiveType = GL_LINE_STRIP;

	public static final int GL_FLAT = 0;
	public static final int GL_SMOOTH = 1;
	public int shadeModel = GL_FLAT;
	
	public boolean lighting = false;
	/**
	 * Global ambient colour, scaled by the material's ambient term in computeLighting; it stays 0
	 * unless set, which adds no global ambient.
	 */
	int light_ambient;
	
	public boolean lineMode = false;
	public Material material = new Material();
	Vector lights = new Vector();
	v eye = new v();

	/**
	 * A width of 1 selects the thin rasterizer overloads; any other value selects the overloads
	 * that take a width.
	 */
	public int lineWidth = 1; 
	public int modifiLineWidth = 0; 

	public Device3D(){
		super();
	}

	public Device3D(int sizeX_, int sizeY_){
		super(sizeX_, sizeY_);
	}
	
	// ====================== T R A N S F O R M A T I O N S ===================
	
	public mat view = new mat();
	/**
	 * Chooses orthographic or perspective projection in the non-Z paths; the Z variants always
	 * project perspectively.
	 */
	public boolean ortho = false;

	/**
	 * Scales and offsets eye-space x and y by the screen mapping factors and ignores depth.
	 */
	public vi eye2ScreenOrtho(v point){
		return new vi((int)(point.x*viewMulX + viewAddX),(int)(point.y*viewMulY + viewAddY));		
	}
	
	/**
	 * Divides by the distance -z before scaling. For example, (2, 1, -4) with viewMulX 100 and
	 * viewAddX 160 gives x = 2*100*0.25 + 160 = 210. Callers cull z > -0.1 first, so the divisor
	 * never reaches zero.
	 */
	public vi eye2ScreenPersp(v point){
		float div = 1f/-point.z;
		return new vi((int)(point.x*viewMulX*div + viewAddX),(int)(point.y*viewMulY*div + viewAddY));
	}
	
	public vi eye2Screen(v point){
		if (ortho){
			return eye2ScreenOrtho(point);
		}
		return eye2ScreenPersp(point);
	}

	// ====================== D R A W   L I N E _ F ===========================

	public void drawLineF(v pointA, v pointB){
		if (useZBuffer){
			drawLineFZ(pointA, pointB);
		} else {
			pointA = view.mul(pointA);
			pointB = view.mul(pointB);
			// Rejects the whole line if either end is closer than 0.1 in front of the eye; nothing
			// is clipped.
			if ((pointA.z>-0.1f) || (pointB.z>-0.1f)) return;

			if (ortho){
				if (lineWidth==1){
					drawLineF(eye2ScreenOrtho(pointA),eye2ScreenOrtho(pointB));
				} else {
					drawLineF(eye2ScreenOrtho(pointA),eye2ScreenOrtho(pointB),lineWidth);
				}
			} else {
				if (lineWidth==1){
					drawLineF(eye2ScreenPersp(pointA),eye2ScreenPersp(pointB));
				} else {
					drawLineF(eye2ScreenPersp(pointA),eye2ScreenPersp(pointB),lineWidth);
				}
			}
		}
	} 	

	// ====================== D R A W   L I N E _ G ===========================

	public void drawLineG(v pointA, v pointB, int colorA, int colorB){
		if (useZBuffer){
			drawLineGZ(pointA, pointB, colorA, colorB);
		} else {
			pointA = view.mul(pointA);
			pointB = view.mul(pointB);
			if ((pointA.z>-0.1f) || (pointB.z>-0.1f)) return;

			if (ortho){
				if (lineWidth==1){
					drawLineG(eye2ScreenOrtho(pointA),eye2ScreenOrtho(pointB), colorA, colorB);
				} else {
					drawLineG(eye2ScreenOrtho(pointA),eye2ScreenOrtho(pointB),colorA, colorB, lineWidth);
				}
			} else {
				if (lineWidth==1){
					drawLineG(eye2ScreenPersp(pointA),eye2ScreenPersp(pointB), colorA, colorB);
				} else {
					drawLineG(eye2ScreenPersp(pointA),eye2ScreenPersp(pointB),colorA, colorB, lineWidth);
				}
			}
		}
	} 	
	
	// ====================== D R A W   L I N E _ F_Z ============================

	public void drawLineFZ(v pointA, v pointB){
		// The view transform is applied here too, so callers must pass untransformed points, as
		// drawLineF does.
		pointA = view.mul(pointA);
		pointB = view.mul(pointB);
		if ((pointA.z>-0.1f) || (pointB.z>-0.1f)) return;

		vi a = eye2ScreenPersp(pointA);
		vi b = eye2ScreenPersp(pointB);

		float a_, b_;
		// Fits z as a linear function of eye-space x, or of y, choosing whichever axis has the
		// larger screen extent. For A = (0, 0, -2) and B = (2, 0, -4), the slope a_ is -1 and the
		// intercept b_ is -4 - (-1*2) = -2, so -1/b_ = 0.5 is passed.
		if (Math.abs(b.x - a.x) > Math.abs(b.y - a.y)) {
			// A zero eye-space delta on the chosen axis would divide by zero, so such a line is
			// not drawn.
			if (pointB.x - pointA.x==0) return;
			a_ = (pointB.z - pointA.z) / (pointB.x - pointA.x);
			b_ = pointB.z - a_ * pointB.x;
		} else {
			if (pointB.y - pointA.y==0) return;
			a_ = (pointB.z - pointA.z) / (pointB.y - pointA.y);
			b_ = pointB.z - a_ * pointB.y;
		}

		if (lineWidth==1){
			drawLineFZ(a, b, a_, -1/b_); 
		} else {
			drawLineFZ(a, b, a_, -1/b_,lineWidth); 
		}
	} 	

	// ====================== D R A W   L I N E _ G _ Z ========================

	public void drawLineGZ(v pointA, v pointB, int colorA, int colorB){
		pointA = view.mul(pointA);
		pointB = view.mul(pointB);
		if ((pointA.z>-0.1f) || (pointB.z>-0.1f)) return;

		vi a = eye2ScreenPersp(pointA);
		vi b = eye2ScreenPersp(pointB);

		float a_, b_;
		// Uses the same major-axis z fit as drawLineFZ; the two end colours go through unchanged.
		if (Math.abs(b.x - a.x) > Math.abs(b.y - a.y)) {
			if (pointB.x - pointA.x==0) return;
			a_ = (pointB.z - pointA.z) / (pointB.x - pointA.x);
			b_ = pointB.z - a_ * pointB.x;
		} else {
			if (pointB.y - pointA.y==0) return;
			a_ = (pointB.z - pointA.z) / (pointB.y - pointA.y);
			b_ = pointB.z - a_ * pointB.y;
		}

		if (lineWidth==1){
			drawLineGZ(a, b, colorA, colorB, a_, -1/b_); 
		} else {
			drawLineGZ(a, b, colorA, colorB, a_, -1/b_,lineWidth); 
		}
	} 	
	
	// ====================== D R A W   T R I A N G L E _F ====================

	public void drawTriangleF(v pointA, v pointB, v pointC){
		if (useZBuffer){
			drawTriangleFZ(pointA, pointB, pointC);
		} else {
			pointA = view.mul(pointA);
			pointB = view.mul(pointB);
			pointC = view.mul(pointC);
			if ((pointA.z>-0.1f) || (pointB.z>-0.1f)|| (pointC.z>-0.1f)) return;

			if (ortho){
				drawTriangleF(eye2ScreenOrtho(pointA),eye2ScreenOrtho(pointB), 
					eye2ScreenOrtho(pointC));				
			} else {
				drawTriangleF(eye2ScreenPersp(pointA),eye2ScreenPersp(pointB), 
					eye2ScreenPersp(pointC));			
			}
		}
	} 	

	public void drawTriangleF(vi pointA, vi pointB, vi pointC, v pointA_ws, v pointB_ws, v pointC_ws){
		if (useZBuffer){
			drawTriangleFZ(pointA, pointB, pointC, pointA_ws, pointB_ws, pointC_ws);
		} else {
			// The _ws points are not multiplied by view here, so they must already be in eye
			// space. In this path the screen points are rebuilt from them, and pointA, pointB and
			// pointC are unused.
			if ((pointA_ws.z>-0.1f) || (pointB_ws.z>-0.1f)|| (pointC_ws.z>-0.1f)) return;

			if (ortho){
				drawTriangleF(eye2ScreenOrtho(pointA_ws),eye2ScreenOrtho(pointB_ws), 
					eye2ScreenOrtho(pointC_ws));
			} else {
				drawTriangleF(eye2ScreenPersp(pointA_ws),eye2ScreenPersp(pointB_ws), 
					eye2ScreenPersp(pointC_ws));				
			}
		}
	} 	
	
	// ====================== D R A W   T R I A N G L E _ G ====================

	public void drawTriangleG(v pointA, v pointB, v pointC, int colorA, int colorB, int colorC){
		if (useZBuffer){
			drawTriangleGZ(pointA, pointB, pointC, colorA, colorB, colorC);
		} else {
			pointA = view.mul(pointA);
			pointB = view.mul(pointB);
			pointC = view.mul(pointC);
			if ((pointA.z>-0.1f) || (pointB.z>-0.1f)|| (pointC.z>-0.1f)) return;

			if (ortho){
				drawTriangleG(eye2ScreenOrtho(pointA),eye2ScreenOrtho(pointB), 
					eye2ScreenOrtho(pointC), colorA, colorB, colorC);				
			} else {
				drawTriangleG(eye2ScreenPersp(pointA),eye2ScreenPersp(pointB), 
					eye2ScreenPersp(pointC), colorA, colorB, colorC);			
			}
		}
	} 	

	/**
	 * Lights each vertex with its untransformed position and normal, which is the space
	 * recomputeLightPositions moves eye and lights into. The colours then go through the usual
	 * transform and projection.
	 */
	public void drawTriangleG(v pointA, v pointB, v pointC, v normalA, v normalB, v normalC){
		drawTriangleG(pointA,  pointB, pointC,
			computeLighting(pointA, normalA),
			computeLighting(pointB, normalB),
			computeLighting(pointC, normalC));
	} 
	
	public void drawTriangleG(vi pointA, vi pointB, vi pointC, int colorA, int colorB, int colorC, v pointA_ws, v pointB_ws, v pointC_ws){
		if (useZBuffer){
			drawTriangleGZ(pointA, pointB, pointC, colorA, colorB, colorC, pointA_ws, pointB_ws, pointC_ws);
		} else {
			if ((pointA_ws.z>-0.1f) || (pointB_ws.z>-0.1f)|| (pointC_ws.z>-0.1f)) return;

			if (ortho){
				drawTriangleG(eye2ScreenOrtho(pointA_ws),eye2ScreenOrtho(pointB_ws), 
					eye2ScreenOrtho(pointC_ws), colorA, colorB, colorC);
			} else {
				drawTriangleG(eye2ScreenPersp(pointA_ws),eye2ScreenPersp(pointB_ws), 
					eye2ScreenPersp(pointC_ws), colorA, colorB, colorC);				
			}
		}
	} 	


	// ====================== D R A W   T R I A N G L E _ F _ Z ===============

	public void drawTriangleFZ(v pointA, v pointB, v pointC){
		pointA = view.mul(pointA);
		pointB = view.mul(pointB);
		pointC = view.mul(pointC);
		if ((pointA.z>-0.1f) || (pointB.z>-0.1f)|| (pointC.z>-0.1f)) return;

		// Builds the triangle's eye-space plane n·p + d = 0, with d = -n·A, so that A lies on it.
		// The rasterizer can then recover depth per pixel.
		v normal = v.MakeNormal(pointA, pointB, pointC);	
		float d = -v.DOT3(normal, pointA);	
		drawTriangleFZ(eye2ScreenPersp(pointA),eye2ScreenPersp(pointB), 
					eye2ScreenPersp(pointC),normal, d);
	} 	
	
	/**
	 * Uses the given screen points as they are and takes only the plane from the eye-space points.
	 */
	public void drawTriangleFZ(vi pointA, vi pointB, vi pointC, v pointA_ws, v pointB_ws, v pointC_ws){
		if ((pointA_ws.z>-0.1f) || (pointB_ws.z>-0.1f)|| (pointC_ws.z>-0.1f)) return;

		v normal = v.MakeNormal(pointA_ws, pointB_ws, pointC_ws);	
		float d = -v.DOT3(normal, pointA_ws);	
		drawTriangleFZ(pointA,pointB, pointC,normal, d);
	} 	

	// ====================== D R A W   T R I A N G L E _ G _ Z ===============

	public void drawTriangleGZ(v pointA, v pointB, v pointC, int colorA, int colorB, int colorC){
		pointA = view.mul(pointA);
		pointB = view.mul(pointB);
		pointC = view.mul(pointC);
		if ((pointA.z>-0.1f) || (pointB.z>-0.1f)|| (pointC.z>-0.1f)) return;

		v normal = v.MakeNormal(pointA, pointB, pointC);	
		float d = -v.DOT3(normal, pointA);	
		drawTriangleGZ(eye2ScreenPersp(pointA),eye2ScreenPersp(pointB), 
					eye2ScreenPersp(pointC),normal, d, colorA, colorB, colorC);
	} 	
	
	/**
	 * Keeps the caller's screen points and derives the depth plane from the eye-space points, as
	 * drawTriangleFZ does.
	 */
	public void drawTriangleGZ(vi pointA, vi pointB, vi pointC, int colorA, int colorB, int colorC, v pointA_ws, v pointB_ws, v pointC_ws){
		if ((pointA_ws.z>-0.1f) || (pointB_ws.z>-0.1f)|| (pointC_ws.z>-0.1f)) return;

		v normal = v.MakeNormal(pointA_ws, pointB_ws, pointC_ws);	
		float d = -v.DOT3(normal, pointA_ws);	
		drawTriangleGZ(pointA,pointB, pointC,normal, d, colorA, colorB, colorC);
	} 	
	
	
	// ===================== L I G H T I N G ==================================
	
	public void recomputeLightPositions(){
		// Inverts view to express the eye and lights in the space of the untransformed vertices
		// that computeLighting receives. The eye is the inverse view applied to the origin.
		mat view_inv = view.Inverse();
		eye = mat.mul(view_inv, new v(0,0,0));

		for(int i=0;i<lights.size();i++){
			Light l = (Light)lights.get(i);
			if (l.isObjectSpace){
				// Object-space lights are already in vertex space and are copied unchanged.
				l.position_obj_sp.set(l.position);
			} else {
				if (l.directional){
					// A directional light is a direction, so only the 3x3 part applies and
					// translation is left out.
					l.position_obj_sp.set(mat.mul3x3(view_inv, l.position));
				} else {
					l.position_obj_sp.set(mat.mul(view_inv, l.position));
				}
			}
			// Normalizing after transformation keeps the diffuse dot product a true cosine.
			if (l.directional) l.position_obj_sp.Normalize();
		}
	}

	/**
	 * Sums emission, global ambient and, for each light, ambient, clamped diffuse and a
	 * half-vector specular term raised to the material shininess. Colours are combined with
	 * col.add and col.mul.
	 */
	public int computeLighting(v pos, v normal){
		// With no material, full white is returned and the lights are not evaluated.
		if (material == null) return 0xffffff;
		int c = material.emission;
		c = col.add(c,col.mul(light_ambient, material.ambient));
		for(int i=0;i<lights.size();i++){
			int cl = 0;
			Light l = (Light)lights.get(i);
			cl = col.mul(l.ambient, material.ambient);
			
			if (l.directional){
				// For directional lights, position_obj_sp is used as the unit direction toward the
				// light.
				float brightness = v.DOT3_clamp(l.position_obj_sp,normal); 
				cl = col.add(cl,
					col.mul(
					col.mul(l.diffuse, material.diffuse),brightness));
				// When the diffuse term is zero the specular term is skipped, so faces turned away
				// get no highlight.
				if (brightness!=0){
					v e = v.Normalize(v.sub(eye, pos));
					v h = v.Normalize(v.add(e,l.position_obj_sp));
					brightness = (float)Math.pow(v.DOT3_clamp(h,normal),material.shininess);
					cl = col.add(cl,col.mul(col.mul(l.specular, material.specular), brightness));
				}
			} else {
				// For a point light, the light direction is the normalized vector from the surface
				// point to the light. Unlike the directional case, it varies per vertex.
				v vp = v.sub(l.position_obj_sp, pos);
				vp.Normalize();
				float brightness = v.DOT3_clamp(vp,normal);
				cl = col.add(cl,
					col.mul(col.mul(l.diffuse, material.diffuse),brightness));
				// The half vector lies between the eye direction and the light direction, and its
				// clamped dot product with the normal is raised to the material shininess.
				if (brightness!=0){
					v e  = v.Normalize(v.sub(eye, pos));
					v h  = v.Normalize(v.add(e,vp));
					brightness = (float)Math.pow(v.DOT3_clamp(h,normal),material.shininess);
					cl = col.add(cl,col.mul(col.mul(l.specular, material.specular), brightness));
				}
			}
			c = col.add(c, cl);
		}
		return c;
	}	
	
	// =============================================================
	
	public v first;
	public v next0;
	public v next1;

	public vi actual_tr;
	public vi first_tr;
	public vi next0_tr;
	public vi next1_tr;

	public v actual_tr_e;
	public v first_tr_e;
	public v next0_tr_e;
	public v next1_tr_e;

	public int first_c;
	public int next0_c;
	public int next1_c;

	public v actual_n = new v();
	public v first_n = new v();
	public v next0_n = new v();
	public v next1_n = new v();
}
