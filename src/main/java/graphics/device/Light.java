package graphics.device;

import graphics.math.v;

/**
 * Light parameters; colours are ints, and position is a direction when directional is true.
 */
public class Light {
    public int ambient;
    public int diffuse;
    public int specular;
    public v position;
    public v position_obj_sp; // in object space
    public boolean directional; // if false, a point light
    public boolean isObjectSpace; // if true, the light position is given in object space, not viewer space

    public Light() {
        ambient = 0;
        diffuse = 0xffffff;
        specular = 0;
        // we should assert that |dir| is 1
        position = new v(0, 0, 1);
        position_obj_sp = new v(0, 0, 1); // in object space
        directional = true; // if false, a point light
        isObjectSpace = false; // if true, the light position is given in object space, not viewer space
    }

    public Light(Light other) {
        ambient = other.ambient;
        diffuse = other.diffuse;
        specular = other.specular;
        // Fresh vectors, so a copy never shares position objects with its source.
        position = new v(other.position);
        position_obj_sp = new v(other.position_obj_sp);
        directional = other.directional;
        isObjectSpace = other.isObjectSpace;
    }
}
