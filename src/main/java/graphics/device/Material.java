/*
 * Holds a surface's ambient, diffuse, specular and emission colors as packed ints plus a shininess
 * value. The copy constructor and set both copy all five fields, and set updates this object in
 * place.
 */
package graphics.device;

public class Material {
    public int ambient;
    public int diffuse;
    public int specular;
    public float shininess;
    public int emission;

    public Material() {
        ambient = 0;
        diffuse = 0x7F7F7F;
        specular = 0xFFFFFF;
        shininess = 32;
        emission = 0;
    }

    public Material(Material other) {
        ambient = other.ambient;
        diffuse = other.diffuse;
        specular = other.specular;
        shininess = other.shininess;
        emission = other.emission;
    }

    public void set(Material other) {
        ambient = other.ambient;
        diffuse = other.diffuse;
        specular = other.specular;
        shininess = other.shininess;
        emission = other.emission;
    }
}
