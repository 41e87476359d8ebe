package graphics.math;

/**
 * Mutable float 4x4 matrix, mRC is row R, column C: x' = m11*x + m12*y + m13*z + m14. Instance
 * methods change this matrix in place; static ones return a new object. Translate, Scale and
 * mul(mat) multiply on the right, this = this x M, so M acts on a point first.
 */
public class mat 
{
	public float m11, m12, m13, m14;
	public float m21, m22, m23, m24;
	public float m31, m32, m33, m34;
	public float m41, m42, m43, m44;
	
	public mat() {
		Identity();
	}
	
	public void Identity() {
		m11 = m22 = m33 = m44 = 1;
		m12 = m13 = m14 = m21 = m23 = m24 = 0;
		m31 = m32 = m34 = m41 = m42 = m43 = 0;
	}
	
	public void set(mat a) {
		m11 = a.m11; m12 = a.m12; m13 = a.m13; m14 = a.m14;
		m21 = a.m21; m22 = a.m22; m23 = a.m23; m24 = a.m24;
		m31 = a.m31; m32 = a.m32; m33 = a.m33; m34 = a.m34;
		m41 = a.m41; m42 = a.m42; m43 = a.m43; m44 = a.m44;
	}
	
	/**
	 * a, b and c become the rows of the 3x3 part; the rest is left as it is.
	 */
	public void MakeMatrix(v a, v b, v c) {
		m11 = a.x; m12 = a.y; m13 = a.z;
		m21 = b.x; m22 = b.y; m23 = b.z;
		m31 = c.x; m32 = c.y; m33 = c.z;
	}
	
	public void Translate(v a) {
		Translate(a.x, a.y, a.z);
	}
	
	public void Translate(float x, float y, float z) {
		m14 += m11*x + m12*y + m13*z;
		m24 += m21*x + m22*y + m23*z;
		m34 += m31*x + m32*y + m33*z;
		m44 += m41*x + m42*y + m43*z;
	}
	
	public void Scale(float x, float y, float z) {
		m11 *= x; m21 *= x; m31 *= x; m41 *= x;
		m12 *= y; m22 *= y; m32 *= y; m42 *= y;
		m13 *= z; m23 *= z; m33 *= z; m43 *= z;
	}
	
	public void mul(mat b) {
		float a1 = m11, a2 = m12, a3 = m13, a4 = m14;
		m11 = a1*b.m11 + a2*b.m21 + a3*b.m31 + a4*b.m41;
		m12 = a1*b.m12 + a2*b.m22 + a3*b.m32 + a4*b.m42;
		m13 = a1*b.m13 + a2*b.m23 + a3*b.m33 + a4*b.m43;
		m14 = a1*b.m14 + a2*b.m24 + a3*b.m34 + a4*b.m44;
		a1 = m21; a2 = m22; a3 = m23; a4 = m24;
		m21 = a1*b.m11 + a2*b.m21 + a3*b.m31 + a4*b.m41;
		m22 = a1*b.m12 + a2*b.m22 + a3*b.m32 + a4*b.m42;
		m23 = a1*b.m13 + a2*b.m23 + a3*b.m33 + a4*b.m43;
		m24 = a1*b.m14 + a2*b.m24 + a3*b.m34 + a4*b.m44;
		a1 = m31; a2 = m32; a3 = m33; a4 = m34;
		m31 = a1*b.m11 + a2*b.m21 + a3*b.m31 + a4*b.m41;
		m32 = a1*b.m12 + a2*b.m22 + a3*b.m32 + a4*b.m42;
		m33 = a1*b.m13 + a2*b.m23 + a3*b.m33 + a4*b.m43;
		m34 = a1*b.m14 + a2*b.m24 + a3*b.m34 + a4*b.m44;
		a1 = m41; a2 = m42; a3 = m43; a4 = m44;
		m41 = a1*b.m11 + a2*b.m21 + a3*b.m31 + a4*b.m41;
		m42 = a1*b.m12 + a2*b.m22 + a3*b.m32 + a4*b.m42;
		m43 = a1*b.m13 + a2*b.m23 + a3*b.m33 + a4*b.m43;
		m44 = a1*b.m14 + a2*b.m24 + a3*b.m34 + a4*b.m44;
	}
	
	/**
	 * The point a with w = 1; the fourth row is not used, as no matrix here projects.
	 */
	public v mul(v a) {
		return new v( m11*a.x + m12*a.y + m13*a.z + m14,
					  m21*a.x + m22*a.y + m23*a.z + m24,
					  m31*a.x + m32*a.y + m33*a.z + m34 );
	}
	
	public static v mul(mat m, v a) {
		return m.mul(a);
	}
	
	/**
	 * Only the 3x3 part, for directions and normals.
	 */
	public static v mul3x3(mat m, v a) {
		return new v( m.m11*a.x + m.m12*a.y + m.m13*a.z,
					  m.m21*a.x + m.m22*a.y + m.m23*a.z,
					  m.m31*a.x + m.m32*a.y + m.m33*a.z );
	}
	
	public static mat Transpose(mat a) {
		mat t = new mat();
		t.m11 = a.m11; t.m12 = a.m21; t.m13 = a.m31; t.m14 = a.m41;
		t.m21 = a.m12; t.m22 = a.m22; t.m23 = a.m32; t.m24 = a.m42;
		t.m31 = a.m13; t.m32 = a.m23; t.m33 = a.m33; t.m34 = a.m43;
		t.m41 = a.m14; t.m42 = a.m24; t.m43 = a.m34; t.m44 = a.m44;
		return t;
	}
	
	/**
	 * Inverse of a matrix whose fourth row is 0 0 0 1, as every matrix built here: the 3x3 part
	 * by its cofactors, then the translation taken back through it.
	 */
	public mat Inverse() {
		mat r = new mat();
		float det = m11*(m22*m33 - m23*m32) - m12*(m21*m33 - m23*m31) + m13*(m21*m32 - m22*m31);
		r.m11 = (m22*m33 - m23*m32) / det;
		r.m12 = (m13*m32 - m12*m33) / det;
		r.m13 = (m12*m23 - m13*m22) / det;
		r.m21 = (m23*m31 - m21*m33) / det;
		r.m22 = (m11*m33 - m13*m31) / det;
		r.m23 = (m13*m21 - m11*m23) / det;
		r.m31 = (m21*m32 - m22*m31) / det;
		r.m32 = (m12*m31 - m11*m32) / det;
		r.m33 = (m11*m22 - m12*m21) / det;
		v t = mul3x3(r, new v(m14, m24, m34));
		r.m14 = -t.x; r.m24 = -t.y; r.m34 = -t.z;
		return r;
	}
}
