/*
 * Keeps an orbit camera as an orthonormal frame (vd, vr, vu) plus a position vp tied to a center
 * point vcp. moveWorld turns mouse deltas into a pan, a dolly or a turn. walkRotate turns the
 * frame, after which vp is rebuilt around vcp. getMatrix builds the view matrix from the frame and
 * vp.
 */
package graphics.math;

public class Camera {
	public v vp;  // vector - position
	public v vp_old;
	public v vd;  // vector - direction
	public v vu;  // vector - up
	public v vr;  // vector - right
	public v vcp; // vector - center pos
	public float vpd;// distance from the center pos
	
	final float MOUSE_SPEED = 0.5f;
	
	public Camera() { 
		vp = new v();
		vp_old = new v();
		vd = new v();
		vu = new v();
		vr = new v();
		vcp = new v();		
		reset();
	}
	
	public void reset() {
		vd.set(  0, 0,-1 );
		vr.set(  1, 0, 0 );
		vu.set(  0, 1, 0 );
		vcp.set( 0, 0, 0 );
		vpd = 15;
		// Places the camera vpd units back from the center along vd: (0,0,0) - 15*(0,0,-1) =
		// (0,0,15).
		vp.set( v.sub(vcp,v.mul(vd,vpd)) );
		vp_old.set( vp );		
	}
		

	public void moveWorld( float mdx, float mdy, boolean left, boolean right ){
		float rx = 0;
		float ry = 0;
		float rz = 0;
		float vx = 0;
		float vy = 0;
		float vz = 0;
		// Both buttons pan along vr and vu, left alone turns, right alone moves along vd; mdy = 10
		// with only right gives vz = -0.5.
		if( left && right ) {
			vx += 0.05f * mdx;
			vy -= 0.05f * mdy;
		} else if( left ){
			ry -= MOUSE_SPEED * mdx;
			rx -= MOUSE_SPEED * mdy;
		} else if( right ){
			vz -= 0.05f * mdy;
		}
		
		// transform matrix
		mat m = new mat();
		m.MakeMatrix( vr, vu, v.neg(vd) );
		m.Translate( v.sub(vcp,vp) );
		
		v trasnpoint = v.add( v.mul(vx,vr), v.add(v.mul(vy,vu), v.mul(vz,vd)) ); 
		// v_tran is taken before walkRotate, because m was built from the frame as it was before
		// the turn.
		v v_tran = m.mul( trasnpoint );
		
		walkRotate( rx, ry, rz );
		
		// new transform matrix
		m.Identity();
		m.MakeMatrix( vr, vu, v.neg(vd) );
		m = mat.Transpose(m);
		vp.set( m.mul(v.neg(v_tran)) );
		vp.add( vcp );		
	}
	
	void walkRotate( float x, float y, float z ){
		vd.RotY( y );
		vr.RotY( y );
		vu.RotY( y );
		v vd_ = new v(vd);
		vd_.ArbitraryRotate( x, vr );
		// A sign flip in x or z means the pitch carried vd past vertical. vu is then turned by the
		// angle actually covered, converted from radians to degrees by dividing by PI180.
		if( vd_.x*vd.x<0 || vd_.z*vd.z<0 ){
			// rotation would pass over a pole: snap the direction onto it
			float angle = 1;
			if( vd_.y<0 ) angle=-1;
			if( vd_.y>0 ) vd_.set(0,1,0);
			else vd_.set(0,-1,0);
			angle *= (float)Math.acos(v.DOT3(vd_,vd));
			vu.ArbitraryRotate( angle/v.PI180, vr );
			vd.set( vd_ );
		}else if( (vd.y==1 && x>0) || (vd.y==-1 && x<0) ){
			// already at the pole, no further rotation in that direction
		}else {
			vd.ArbitraryRotate( x, vr );
			vu.ArbitraryRotate( x, vr );
		}
        // Renormalizing keeps repeated float rotations from drifting the axis lengths.
        vd.Normalize();
        vr.Normalize();
        vu.Normalize();		        
	}
	
	public mat getMatrix() {				
		mat m = new mat();
		m.MakeMatrix( vr, vu, v.neg(vd) );
	    m.Translate( v.neg(vp) );
	    return m;
	}
	
	public String toString() { 
		return "vp: "+vp.toString()+"\n"+
		       "vd: "+vd.toString()+"\n"+
		       "vu: "+vu.toString()+"\n"+
		       "vr: "+vr.toString()+"\n"+
		       "vcp: "+vcp.toString()+"\n"+
		       "vpd: "+Float.toString(vpd); 
	}
	
	public String[] toStringA() { 
		String[] s = new String[6];
		s[0] = "vp: "+vp.toString();
		// Entries after the first start with a newline, so joining the array gives the same text
		// as toString.
		s[1] = "\nvd: "+vd.toString();
		s[2] = "\nvu: "+vu.toString();
		s[3] = "\nvr: "+vr.toString();
		s[4] = "\nvcp: "+vcp.toString();
		s[5] = "\nvpd: "+Float.toString(vpd);
		return s; 
	} 
}
