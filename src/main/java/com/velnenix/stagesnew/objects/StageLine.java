/*
 * Creates a drawable line at a given z-index that also carries a free-form string tag.
 */
package com.velnenix.stagesnew.objects;

import org.anddev.andengine.entity.primitive.Line;

/**
 * A line between two points already in screen units, carrying string data.
 */
public class StageLine extends Line {

	private String data;

	public StageLine(float x1, float y1, float x2, float y2, float lineWidth, int zIndex) {
		super(x1, y1, x2, y2, lineWidth);
		this.setZIndex(zIndex);
		// The tag starts empty rather than null, so getData returns a string even if setData is
		// never called.
		data = "";
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
