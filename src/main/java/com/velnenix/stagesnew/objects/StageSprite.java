/*
 * Sprite placed and sized through StagePosition that can carry a value, a string payload and a
 * selection flag, fade out or in, slide horizontally and follow a drag. Call setShift, or
 * setShiftX and setShiftY, before drag to record the offset from the touch point to the sprite's
 * corner. drag then subtracts that offset, so the sprite keeps the same grip under the finger.
 */
package com.velnenix.stagesnew.objects;

import javax.microedition.khronos.opengles.GL10;

import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class StageSprite extends Sprite {
	
	private float shiftX, shiftY;
	private String objData = "";
	/**
	 * Starts at -1 rather than null.
	 */
	private Integer value = -1;
	private boolean hideStatus = false;
	private boolean selected = false;

	public StageSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
		this.setZIndex(zIndex);
	}
	
	public StageSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex, float rotate) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
		this.setZIndex(zIndex);
		this.setRotation(rotate);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Integer getValue() {
		return value;
	}

	public StageSprite setValue(Integer value) {
		this.value = value;
		return this;
	}
	
	public String getObjData() {
		return objData;
	}

	public StageSprite setObjData(String objData) {
		this.objData = objData;
		return this;
	}
	
	public void hide() {
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		IEntityModifier iem = new AlphaModifier(1.0f, 1.0f, 0.0f);
        iem.setRemoveWhenFinished(true);
        this.registerEntityModifier(iem);
        hideStatus = true;
	}
	
	public void show() {
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		IEntityModifier iem = new AlphaModifier(1.0f, 0.0f, 1.0f);
        iem.setRemoveWhenFinished(true);
        this.registerEntityModifier(iem);
        hideStatus = false;
	}
	
	public boolean isHide() {
		return hideStatus;
	}
	
	public void moveXTo(float posX) {
		// Slides from the current X to posX over 1 second. posX is used as given, not scaled, and
		// Y does not change.
		this.registerEntityModifier(new MoveXModifier(1f, this.getX(), posX));
	}
	
	public void setShiftX(float posX) {
		// Example: a touch at x=120 on a sprite at x=100 stores 20, so a later drag to 150 puts
		// the sprite at 130.
		shiftX = posX - this.getX();
	}
	
	public void setShiftY(float posY) {
		shiftY = posY - this.getY();
	}
	
	public void drag(float currentX, float currentY) {
		// A coordinate of exactly 0 keeps that axis where it is. Negative values, or both
		// coordinates at 0, leave the sprite where it is.
		if (currentX > 0 && currentY > 0) {
			this.setPosition(currentX - shiftX, currentY - shiftY);
		} else if (currentX == 0 && currentY > 0) {
			this.setPosition(this.getX(), currentY - shiftY);
		} else if (currentX > 0 && currentY == 0) {
			this.setPosition(currentX - shiftX, this.getY());
		}
	}
	
	public void setShift(TouchEvent pSceneTouchEvent) {
		setShiftX(pSceneTouchEvent.getX());
		setShiftY(pSceneTouchEvent.getY());
	}
}
