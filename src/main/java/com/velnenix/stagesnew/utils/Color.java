/*
 * Mutable holder of three float channels; values outside 0 to 1 are stored as given, with no
 * check.
 */
package com.velnenix.stagesnew.utils;

/**
 * A colour as red, green and blue parts from 0 to 1.
 */
public class Color {

	public float r;
	public float g;
	public float b;

	public Color(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
