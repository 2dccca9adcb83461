// Stand-in for the Bukkit server API (org.bukkit.util.Vector): a 3D vector.
package org.bukkit.util;

public class Vector implements Cloneable {
	protected double x, y, z;

	public Vector() {
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Vector setY(double y) { this.y = y; return this; }
	public Vector add(Vector v) {
		x += v.x; y += v.y; z += v.z;
		return this;
	}

	public Vector subtract(Vector v) {
		x -= v.x; y -= v.y; z -= v.z;
		return this;
	}

	public Vector multiply(double m) {
		x *= m; y *= m; z *= m;
		return this;
	}

	public Vector multiply(int m) {
		return multiply((double) m);
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public double dot(Vector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public Vector normalize() {
		double length = length();
		// A zero vector stays zero here, while Bukkit divides by the length anyway and gets NaN
		// components.
		if (length > 0) multiply(1 / length);
		return this;
	}

	@Override
	public Vector clone() {
		return new Vector(x, y, z);
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.ROOT, "%.2f,%.2f,%.2f", x, y, z);
	}
}
