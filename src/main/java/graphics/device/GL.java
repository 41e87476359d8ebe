/*
 * Turns OpenGL-style immediate-mode calls into drawing calls on the inherited Device3D rasterizer.
 * glBegin picks a primitive type and clears the pending vertices. Each glVertex3fv call buffers
 * vertices in first, next0 and next1 until a line or triangle is complete, then hands it to
 * drawLineF/G or drawTriangleF/G, and glEnd closes line loops. The color, normal, material,
 * lighting, shading, culling and polygon-mode setters only store state that later glBegin and
 * vertex calls read, so they must come before the vertices they should affect. glSetPerspective
 * and glSetOrtho set the factors that map eye space to pixels.
 */
package graphics.device;

import graphics.math.col;
import graphics.math.mat;
import graphics.math.v;

public class GL extends Device3D {
    /* ############################################################################################## */
    /* ###                                                                                        ### */
    /* ### Class [GL]                                                                               ### */
    /* ###                                                                                        ### */
    /* ############################################################################################## */
    // A very basic GL-based interface.
    /* ############################################################################################## */
    /* ######  Creation ############################################################################### */
    /* ############################################################################################## */
    // constructor and sizer
    public GL() {}

    // size and set projection matrix
    public GL(int sizeX_, int sizeY_) {
        // The base constructor must run first because glSetPerspective reads sizeX and sizeY to
        // build the pixel mapping; 45 degrees is used as the vertical field of view.
        super(sizeX_, sizeY_);
        glSetPerspective(45.0f);
    }

    /* ############################################################################################## */
    /* ######  Basic Matrix Commands and Projection Settings ########################################## */
    /* ############################################################################################## */
    // We do not do any matrix stack operations, the view matrix is simply replaced
    public void glLoadViewMatrix(mat m) {
        // Fan and strip vertices are moved to eye and screen space when they arrive, so a new view
        // matrix only affects vertices sent after this call, not those already buffered in an open
        // primitive.
        view.set(m);
    }

    // set perspective
    public void glSetPerspective(float fovy) {
        // v.PI180 converts degrees to radians. The half angle gives the cotangent focal factor,
        // e.g. 45 degrees gives 1/tan(22.5°) ≈ 2.414.
        viewMulY = (float) (1.0 / Math.tan(fovy * v.PI180 * 0.5));
        // Since sizeX cancels out, this is 0.5 * sizeY * focal factor, so x and y get the same
        // pixel scale; for sizeY 600 at 45 degrees it is 300 * 2.414 ≈ 724.3.
        viewMulX = sizeX * 0.5f * viewMulY * sizeY / sizeX;
        // Same magnitude as viewMulX but negated, so y is mirrored relative to x; with the numbers
        // above it becomes about -724.3.
        viewMulY *= -sizeY * 0.5f;
        // Stores the negated reciprocals of both scales, e.g. -1 / 724.3 ≈ -0.00138 for x.
        viewMulX_inv_n = -1.0f / viewMulX;
        viewMulY_inv_n = -1.0f / viewMulY;
        // The offsets put the eye-space axis at the screen center, e.g. (400, 300) for an 800 x
        // 600 device.
        viewAddX = sizeX * 0.5f;
        viewAddY = sizeY * 0.5f;
        // glSetOrtho turns the z-buffer off, but this method does not turn it back on; call
        // glEnableZBuffer after switching back if depth testing is needed.
        ortho = false;
    }

    // set ortho, height measured in world coordinates
    public void glSetOrtho(float height) {
        // Halving turns the visible height into the distance from the center to the top edge.
        height *= 0.5f;
        // Pixels per world unit equal sizeY / height; a height of 10 on a 600-pixel-tall device
        // gives 60, so y from -5 to 5 spans the screen.
        viewMulX = 0.5f * sizeY / height;
        viewMulY = -viewMulX;
        viewAddX = sizeX * 0.5f;
        viewAddY = sizeY * 0.5f;
        ortho = true;
        // disable z-buffer in ortho
        glDisableZBuffer();
    }

    /* ############################################################################################## */
    /* ######  Basic Draw Commands ################################################################### */
    /* ############################################################################################## */
    public void glVertex3fv(v vertex) {
        // Each branch buffers the incoming vertex and returns early until it completes a
        // primitive; the primitive type, shade model and lighting flag decide which draw call runs
        // and whether a color or a normal is kept with each vertex.
        switch (primitiveType) {
            case GL_LINES:
                // Smooth lines keep the color current at each vertex so drawLineG can interpolate
                // between them; flat lines keep only positions.
                if (shadeModel == GL_SMOOTH) {
                    // Vertices are kept by reference, so a vector passed here should not be
                    // changed until its primitive has been drawn.
                    if (next0 == null) {
                        next0 = vertex;
                        next0_c = actual_c;
                        return;
                    }
                    drawLineG(next0, vertex, next0_c, actual_c);
                    // Clearing next0 makes the next two vertices an independent pair, e.g. A B C D
                    // draws A-B and C-D; an odd last vertex is never drawn.
                    next0 = null;
                } else {
                    if (next0 == null) {
                        next0 = vertex;
                        return;
                    }
                    drawLineF(next0, vertex);
                    next0 = null;
                }
                break;
            // Only the loop's first vertex is remembered, for glEnd; there is no break, so control
            // falls through into the strip code, which draws the open chain.
            case GL_LINE_LOOP:
                if (first == null) {
                    first = vertex;
                    first_c = actual_c;
                }
            case GL_LINE_STRIP:
                if (shadeModel == GL_SMOOTH) {
                    if (next0 == null) {
                        next0 = vertex;
                        next0_c = actual_c;
                        return;
                    }
                    drawLineG(next0, vertex, next0_c, actual_c);
                    // Unlike GL_LINES, the end point becomes the start of the next segment, so A B
                    // C draws A-B and B-C.
                    next0 = vertex;
                    next0_c = actual_c;
                } else {
                    if (next0 == null) {
                        next0 = vertex;
                        return;
                    }
                    drawLineF(next0, vertex);
                    next0 = vertex;
                }
                break;
            // This branch hands raw object-space vertices to the draw calls, while the fan and
            // strip branches pass already transformed screen and eye positions.
            case GL_TRIANGLES:
                if (shadeModel == GL_SMOOTH) {
                    if (lighting) {
                        if (next0 == null) {
                            next0 = vertex;
                            // With smooth lighting each vertex keeps the normal current at its
                            // call in its own vector, because actual_n is a single vector updated
                            // by every glNormal call.
                            next0_n.set(actual_n);
                            return;
                        }
                        if (next1 == null) {
                            next1 = vertex;
                            next1_n.set(actual_n);
                            return;
                        }
                        // The third vertex completes the triangle; clearing both slots keeps each
                        // group of three separate, e.g. A B C D E F draws ABC and DEF.
                        drawTriangleG(next0, next1, vertex, next0_n, next1_n, actual_n);
                        next0 = null;
                        next1 = null;
                    } else {
                        if (next0 == null) {
                            next0 = vertex;
                            next0_c = actual_c;
                            return;
                        }
                        if (next1 == null) {
                            next1 = vertex;
                            next1_c = actual_c;
                            return;
                        }
                        drawTriangleG(next0, next1, vertex, next0_c, next1_c, actual_c);
                        next0 = null;
                        next1 = null;
                    }
                } else {
                    if (lighting) {
                        if (next0 == null) {
                            next0 = vertex;
                            return;
                        }
                        if (next1 == null) {
                            next1 = vertex;
                            return;
                        }
                        // A flat lit triangle gets one color, lit from the last vertex and its
                        // normal; it is written into actual_c, so it replaces the color set by
                        // glColor for later calls.
                        actual_c = computeLighting(vertex, actual_n);
                        drawTriangleF(next0, next1, vertex);
                        next0 = null;
                        next1 = null;
                    } else {
                        if (next0 == null) {
                            next0 = vertex;
                            return;
                        }
                        if (next1 == null) {
                            next1 = vertex;
                            return;
                        }
                        drawTriangleF(next0, next1, vertex);
                        next0 = null;
                        next1 = null;
                    }
                }
                break;
            case GL_TRIANGLE_FAN:
                if (shadeModel == GL_SMOOTH) {
                    if (lighting) {
                        // The hub vertex is transformed and lit once, and reused for every
                        // triangle of the fan.
                        if (first == null) {
                            first = vertex;
                            first_tr_e = view.mul(vertex);
                            first_tr = eye2Screen(first_tr_e);
                            first_c = computeLighting(vertex, actual_n);
                        }
                        if (next0 == null) {
                            next0 = vertex;
                            next0_tr_e = view.mul(vertex);
                            next0_tr = eye2Screen(next0_tr_e);
                            next0_c = computeLighting(vertex, actual_n);
                            return;
                        }
                        // The lit color goes into a local, so actual_c, the glColor state, stays
                        // untouched in smooth mode.
                        int actual_c_ = computeLighting(vertex, actual_n);
                        actual_tr_e = view.mul(vertex);
                        actual_tr = eye2Screen(actual_tr_e);
                        drawTriangleG(first_tr, next0_tr, actual_tr, first_c, next0_c, actual_c_, first_tr_e, next0_tr_e, actual_tr_e);
                        // The new vertex, with its cached screen, eye and color values, becomes
                        // the shared edge for the next triangle, so each vertex is transformed
                        // only once.
                        next0 = vertex;
                        next0_tr = actual_tr;
                        next0_tr_e = actual_tr_e;
                        next0_c = actual_c_;
                    } else {
                        // Unlit smooth fans use the glColor value current at each vertex.
                        if (first == null) {
                            first = vertex;
                            first_tr_e = view.mul(vertex);
                            first_tr = eye2Screen(first_tr_e);
                            first_c = actual_c;
                        }
                        if (next0 == null) {
                            next0 = vertex;
                            next0_tr_e = view.mul(vertex);
                            next0_tr = eye2Screen(next0_tr_e);
                            next0_c = actual_c;
                            return;
                        }
                        actual_tr_e = view.mul(vertex);
                        actual_tr = eye2Screen(actual_tr_e);
                        drawTriangleG(first_tr, next0_tr, actual_tr, first_c, next0_c, actual_c, first_tr_e, next0_tr_e, actual_tr_e);
                        next0 = vertex;
                        next0_tr = actual_tr;
                        next0_tr_e = actual_tr_e;
                        next0_c = actual_c;
                    }
                } else {
                    if (lighting) {
                        if (first == null) {
                            first = vertex;
                            first_tr_e = view.mul(vertex);
                            first_tr = eye2Screen(first_tr_e);
                        }
                        if (next0 == null) {
                            next0 = vertex;
                            next0_tr_e = view.mul(vertex);
                            next0_tr = eye2Screen(next0_tr_e);
                            return;
                        }
                        // As with flat triangles, the last vertex's lighting becomes the single
                        // face color and overwrites actual_c.
                        actual_c = computeLighting(vertex, actual_n);
                        actual_tr_e = view.mul(vertex);
                        actual_tr = eye2Screen(actual_tr_e);
                        drawTriangleF(first_tr, next0_tr, actual_tr, first_tr_e, next0_tr_e, actual_tr_e);
                        next0 = vertex;
                        next0_tr = actual_tr;
                        next0_tr_e = actual_tr_e;
                    } else {
                        if (first == null) {
                            first = vertex;
                            first_tr_e = view.mul(vertex);
                            first_tr = eye2Screen(first_tr_e);
                        }
                        if (next0 == null) {
                            next0 = vertex;
                            next0_tr_e = view.mul(vertex);
                            next0_tr = eye2Screen(next0_tr_e);
                            return;
                        }
                        actual_tr_e = view.mul(vertex);
                        actual_tr = eye2Screen(actual_tr_e);
                        drawTriangleF(first_tr, next0_tr, actual_tr, first_tr_e, next0_tr_e, actual_tr_e);
                        next0 = vertex;
                        next0_tr = actual_tr;
                        next0_tr_e = actual_tr_e;
                    }
                }
                break;
            // Works like the fan, but with a sliding window of the last two vertices instead of a
            // fixed hub.
            case GL_TRIANGLE_STRIP:
                if (shadeModel == GL_SMOOTH) {
                    if (lighting) {
                        if (next0 == null) {
                            next0 = vertex;
                            next0_tr_e = view.mul(vertex);
                            next0_tr = eye2Screen(next0_tr_e);
                            next0_c = computeLighting(vertex, actual_n);
                            return;
                        }
                        if (next1 == null) {
                            next1 = vertex;
                            next1_tr_e = view.mul(vertex);
                            next1_tr = eye2Screen(next1_tr_e);
                            next1_c = computeLighting(vertex, actual_n);
                            return;
                        }
                        int actual_c_ = computeLighting(vertex, actual_n);
                        actual_tr_e = view.mul(vertex);
                        actual_tr = eye2Screen(actual_tr_e);
                        drawTriangleG(next0_tr, next1_tr, actual_tr, next0_c, next1_c, actual_c_, next0_tr_e, next1_tr_e, actual_tr_e);
                        // The window shifts: next1 moves to next0 and the new vertex to next1, so
                        // A B C D draws ABC then BCD. BCD has the opposite winding to ABC, which
                        // is why the cull side is toggled after each triangle; glBegin restores it
                        // from cullBackSet.
                        next0 = next1;
                        next0_tr = next1_tr;
                        next0_tr_e = next1_tr_e;
                        next0_c = next1_c;
                        next1 = vertex;
                        next1_tr = actual_tr;
                        next1_tr_e = actual_tr_e;
                        next1_c = actual_c_;
                        // we need to flip the face
                        cullBack = !cullBack;
                    } else {
                        if (next0 == null) {
                            next0 = vertex;
                            next0_tr_e = view.mul(vertex);
                            next0_tr = eye2Screen(next0_tr_e);
                            next0_c = actual_c;
                            return;
                        }
                        if (next1 == null) {
                            next1 = vertex;
                            next1_tr_e = view.mul(vertex);
                            next1_tr = eye2Screen(next1_tr_e);
                            next1_c = actual_c;
                            return;
                        }
                        actual_tr_e = view.mul(vertex);
                        actual_tr = eye2Screen(actual_tr_e);
                        drawTriangleG(next0_tr, next1_tr, actual_tr, next0_c, next1_c, actual_c, next0_tr_e, next1_tr_e, actual_tr_e);
                        next0 = next1;
                        next0_tr = next1_tr;
                        next0_tr_e = next1_tr_e;
                        next0_c = next1_c;
                        next1 = vertex;
                        next1_tr = actual_tr;
                        next1_tr_e = actual_tr_e;
                        next1_c = actual_c;
                        // we need to flip the face
                        cullBack = !cullBack;
                    }
                } else {
                    if (lighting) {
                        if (next0 == null) {
                            next0 = vertex;
                            next0_tr_e = view.mul(vertex);
                            next0_tr = eye2Screen(next0_tr_e);
                            return;
                        }
                        if (next1 == null) {
                            next1 = vertex;
                            next1_tr_e = view.mul(vertex);
                            next1_tr = eye2Screen(next1_tr_e);
                            return;
                        }
                        // Flat lit strips also overwrite actual_c with the lit color of the last
                        // vertex.
                        actual_c = computeLighting(vertex, actual_n);
                        actual_tr_e = view.mul(vertex);
                        actual_tr = eye2Screen(actual_tr_e);
                        drawTriangleF(next0_tr, next1_tr, actual_tr, next0_tr_e, next1_tr_e, actual_tr_e);
                        next0 = next1;
                        next0_tr = next1_tr;
                        next0_tr_e = next1_tr_e;
                        next1 = vertex;
                        next1_tr = actual_tr;
                        next1_tr_e = actual_tr_e;
                        // we need to flip the face
                        cullBack = !cullBack;
                    } else {
                        if (next0 == null) {
                            next0 = vertex;
                            next0_tr_e = view.mul(vertex);
                            next0_tr = eye2Screen(next0_tr_e);
                            return;
                        }
                        if (next1 == null) {
                            next1 = vertex;
                            next1_tr_e = view.mul(vertex);
                            next1_tr = eye2Screen(next1_tr_e);
                            return;
                        }
                        actual_tr_e = view.mul(vertex);
                        actual_tr = eye2Screen(actual_tr_e);
                        drawTriangleF(next0_tr, next1_tr, actual_tr, next0_tr_e, next1_tr_e, actual_tr_e);
                        next0 = next1;
                        next0_tr = next1_tr;
                        next0_tr_e = next1_tr_e;
                        next1 = vertex;
                        next1_tr = actual_tr;
                        next1_tr_e = actual_tr_e;
                        // we need to flip the face
                        cullBack = !cullBack;
                    }
                }
                break;
            // Reached when line polygon mode replaced the type in glBegin: every vertex is joined
            // to the previous one, so a triangle A B C gives only A-B and B-C.
            case GL_LINE_POLYGON_MODE:
                if (next0 == null) {
                    next0 = vertex;
                    return;
                }
                // Lines in this mode always use the material's diffuse color, which replaces the
                // glColor value in actual_c.
                actual_c = material.diffuse;
                drawLineF(next0, vertex);
                next0 = vertex;
                break;
            default: // primitive not supported. skip
        }
    }

    public void glVertex3f(float x, float y, float z) {
        // Wraps the coordinates in a new vector, so there is no shared object the caller could
        // change later.
        glVertex3fv(new v(x, y, z));
    }

    public void glBegin(int type) {
        // The cull side chosen by glCullFaceBack/Front takes effect here and is reset for each
        // primitive, undoing the toggles a previous strip left behind.
        cullBack = cullBackSet;
        primitiveType = type;
        // Clearing the buffers drops any vertices left over from an incomplete previous primitive.
        first = null;
        next0 = null;
        next1 = null;
        // The override comes after the type is stored, so in line mode glEnd never sees
        // GL_LINE_LOOP and draws no closing segment.
        if (lineMode) {
            primitiveType = GL_LINE_POLYGON_MODE;
        }
    }

    /**
     * For every other primitive type nothing is drawn here, so incomplete lines or triangles are
     * dropped; the buffers stay filled until the next glBegin.
     */
    public void glEnd() {
        // close the loop
        if (primitiveType == GL_LINE_LOOP) {
            if (shadeModel == GL_SMOOTH) {
                // Joins the last vertex back to the first, interpolating their colors in smooth
                // mode.
                drawLineG(next0, first, next0_c, first_c);
            } else {
                drawLineF(next0, first);
            }
        }
    }

    /* ############################################################################################## */
    /* ######  Set Commands ########################################################################## */
    /* ############################################################################################## */
    public void glColor3f(float r, float g, float b) {
        // col.make packs the three components into the int color that applies to every vertex sent
        // until the next color call.
        actual_c = col.make(r, g, b);
    }

    public void glColor3fv(int color) {
        // Takes an already packed color and stores it as is.
        actual_c = color;
    }

    // this will take x->r, y->g, z->b
    public void glColor3fv(v color) {
        actual_c = col.make(color.x, color.y, color.z);
    }

    public void glNormal3f(float x, float y, float z) {
        // The normal becomes current for the following vertices; only the lighting branches read
        // it.
        actual_n.set(x, y, z);
    }

    public void glNormal3fv(v normal) {
        actual_n.set(normal);
    }

    public void glLineWidth(int width) {
        // Widths below one are raised to one, e.g. 0 or -3 gives 1.
        if (width < 1) width = 1;
        lineWidth = width;
    }

    public void glShadeModel(int model) {
        // GL_SMOOTH selects the interpolating draw paths; any other value is treated as flat
        // shading.
        shadeModel = model;
    }

    public void glLightModelAmbient(int ambient) {
        light_ambient = ambient;
    }

    public void glEnableLighting() {
        // Read at every vertex call; vertices already buffered were stored for the previous path,
        // so change it only between glBegin/glEnd pairs.
        lighting = true;
    }

    public void glDisableLighting() {
        lighting = false;
    }

    public void glMaterial(Material newMaterial) {
        // Copies every field of the given material into the current one, so later changes to
        // newMaterial do not affect drawing.
        material.set(newMaterial);
    }

    public void glAddLight(Light light) {
        // Adds a copy made by the Light copy constructor, with new position vectors, so the
        // caller's light can be changed or reused afterwards.
        lights.add(new Light(light));
    }

    public void glRemoveAllLights() {
        lights.clear();
    }

    public void glRecomputeLightPositions() {
        recomputeLightPositions();
    }

    /* ############################################################################################## */
    /* ######  Enable and Disable Commands ########################################################### */
    /* ############################################################################################## */
    public void glEnableCullFace() {
        // Takes effect immediately, unlike the choice of side, which glBegin applies.
        cullFace = true;
    }

    public void glDisableCullFace() {
        cullFace = false;
    }

    public void glCullFaceBack() {
        // Only stored here; it reaches cullBack at the next glBegin.
        cullBackSet = true;
    }

    public void glCullFaceFront() {
        cullBackSet = false;
    }

    public void glEnableZBuffer() {
        useZBuffer = true;
    }

    /**
     * glSetOrtho also clears this flag.
     */
    public void glDisableZBuffer() {
        useZBuffer = false;
    }

    public void glPolygonModeLine(){
        // Read only in glBegin, so it affects the next primitive, not one already begun.
        lineMode = true;
    }
    public void glPolygonModeTriangle(){
        lineMode = false;
    }


}
