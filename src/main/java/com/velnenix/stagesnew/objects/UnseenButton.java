/*
 * Hidden rectangle placed and sized through StagePosition, with a selection flag and an optional
 * string payload.
 */
package com.velnenix.stagesnew.objects;

import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Rectangle;

public class UnseenButton extends Rectangle {
	
	private boolean isSelected;
	private String data;
	
	/**
	 * Leaves data null; the second constructor sets it.
	 */
	public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
		this.setZIndex(zIndex);
		// Nothing is drawn, but the rectangle keeps its position and size.
		this.setVisible(false);
		isSelected = false;
	}
	
	public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, String btnData) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
		this.setZIndex(zIndex);
		this.setVisible(false);
		this.data = btnData;
		isSelected = false;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	
	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	
}
