/*
 * Holds the interpretation settings used by Lsystem: the starting front and back material indices,
 * flags passed on to the Koryt, and two lists built once in the constructor. These are a closed
 * circle contour of delenie_kontur points and a table of 751 materials. The constructor must call
 * Reset before Vypocitaj_kruh because Reset supplies the point count, and calling Reset later
 * rebuilds neither list.
 */
package lsystem;

import graphics.device.Material;
import graphics.math.col;
import graphics.math.v;

import java.util.Vector;

import lsystem.korytnacka.z_kontura;
import lsystem.korytnacka.z_vnt;

public class Lsystem_setting {
	public int initial_material;
	public int initial_material_back;
	public boolean prisposob_sirku;
	public int delenie_kontur;
	public boolean twist_of_cylinders;
	public int delenie_gule;

	z_kontura kruh;

	Vector mat;

	public Lsystem_setting() {
		Reset();
		mat = new Vector();
		LoadMaterials();
		Vypocitaj_kruh(delenie_kontur);
	}

	/**
	 * Places the points on the unit circle in the XY plane with normals equal to the positions.
	 * The step is 360 / (n - 1), so with 16 points it is 24 degrees and the last point repeats the
	 * first.
	 */
	void Vypocitaj_kruh(int delenie_uhla) {
		z_vnt vnt = new z_vnt();

		v vk = new v();
		kruh = new z_kontura();
		kruh.pocet = delenie_uhla;
		kruh.id = 0;
		kruh.v = new z_vnt[kruh.pocet];
		kruh.open = false;
		float delta_uhol = 360f / (delenie_uhla - 1);
		for (int i = 0; i < delenie_uhla; i++) {
			vk.set(1f, 0f, 0f);
			vk.RotZ((i * delta_uhol));
			vnt.ve = new v(vk);
			vnt.n = new v(vk);
			kruh.v[i] = new z_vnt(vnt);
		}
	}

	public void Reset() {
		initial_material = 0;
		// A back material index of -1 means no back material is set at the start.
		initial_material_back = -1;
		prisposob_sirku = true;
		delenie_kontur = 16;
		delenie_gule = 10;
		twist_of_cylinders = false;
	}

	public Material mat(int i) {
		return ((Material) mat.get(i));
	}

	/**
	 * Each block steps red, green and blue through 3, 66, 129, 192 and 255, giving 125 materials
	 * per block and 751 in all with the white one first. The first four blocks colour the diffuse
	 * value under each pairing of black or white ambient and specular. The last two colour the
	 * emission over black diffuse, first with black and then with white specular.
	 */
	public void LoadMaterials() {
		Material material = new Material();
		material.diffuse = 0xffffff;

		// This entry is the same object that is changed below, so the final assignments decide its
		// values: white diffuse and specular, shininess 32.
		mat.add(material);

		int delenie = 3;
		{
			material.specular = 0;
			material.ambient = 0;

			for (int r = delenie; r <= 255; r += 255 / (delenie + 1))
				for (int g = delenie; g <= 255; g += 255 / (delenie + 1))
					for (int b = delenie; b <= 255; b += 255 / (delenie + 1)) {
						material.diffuse = col.make(r, g, b);
						mat.add(new Material(material));
					}
		}

		{
			material.ambient = 0xffffff;

			for (int r = delenie; r <= 255; r += 255 / (delenie + 1))
				for (int g = delenie; g <= 255; g += 255 / (delenie + 1))
					for (int b = delenie; b <= 255; b += 255 / (delenie + 1)) {
						material.diffuse = col.make(r, g, b);
						mat.add(new Material(material));
					}
		}
		{
			material.specular = 0xffffff;
			material.ambient = 0;

			for (int r = delenie; r <= 255; r += 255 / (delenie + 1))
				for (int g = delenie; g <= 255; g += 255 / (delenie + 1))
					for (int b = delenie; b <= 255; b += 255 / (delenie + 1)) {
						material.diffuse = col.make(r, g, b);
						mat.add(new Material(material));
					}

		}
		{
			material.ambient = 0xffffff;

			for (int r = delenie; r <= 255; r += 255 / (delenie + 1))
				for (int g = delenie; g <= 255; g += 255 / (delenie + 1))
					for (int b = delenie; b <= 255; b += 255 / (delenie + 1)) {
						material.diffuse = col.make(r, g, b);
						mat.add(new Material(material));
					}
		}

		{
			material.specular = 0;
			material.ambient = 0;
			material.diffuse = 0;
			for (int r = delenie; r <= 255; r += 255 / (delenie + 1))
				for (int g = delenie; g <= 255; g += 255 / (delenie + 1))
					for (int b = delenie; b <= 255; b += 255 / (delenie + 1)) {
						material.emission = col.make(r, g, b);
						mat.add(new Material(material));
					}
		}
		{
			material.specular = 0xffffff;

			for (int r = delenie; r <= 255; r += 255 / (delenie + 1))
				for (int g = delenie; g <= 255; g += 255 / (delenie + 1))
					for (int b = delenie; b <= 255; b += 255 / (delenie + 1)) {
						material.emission = col.make(r, g, b);
						mat.add(new Material(material));
					}
		}

		material.ambient = 0x000000;
		material.diffuse = 0xffffff;
		material.specular = 0xffffff;
		material.shininess = 32f;
		material.emission = 0x000000;
	}

}
