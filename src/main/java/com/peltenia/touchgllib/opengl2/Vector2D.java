/*
 * Two-dimensional float vector that no method changes: every operation returns a new instance,
 * multiply works per component rather than as a dot product, and divide scales both components by
 * one factor.
 */
package com.peltenia.touchgllib.opengl2;

import android.graphics.PointF;

public class Vector2D {	
	private float x;
	private float y;
	
	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public Vector2D(PointF p) {
		this.x = p.x;
		this.y = p.y;
	}
	
	public Vector2D add(Vector2D other) {
		return new Vector2D(x + other.getX(), y + other.getY());
	}

	public Vector2D subtract(Vector2D other) {
		return new Vector2D(x - other.getX(), y - other.getY());
	}	
	
	public Vector2D multiply(Vector2D other) {
		return new Vector2D(x * other.getX(), y * other.getY());
	}

	public Vector2D divide(float factor) {
		// A zero factor gives float infinities or NaN, not an exception.
		return new Vector2D(x / factor, y / factor);
	}
	
	public float length() {
		// Euclidean length, e.g. (3, 4) gives 5.
		return (float) Math.sqrt(x*x+y*y);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

}
