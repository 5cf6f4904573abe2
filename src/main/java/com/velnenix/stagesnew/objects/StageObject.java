/*
 * Animated sprite that shows one chosen tile of a tiled texture at StagePosition-scaled
 * coordinates. It carries an int value and a string payload with chainable setters. It fades out
 * or in over one second through alpha modifiers. hideStatus records the last fade requested, not
 * the current alpha, so isHide is true as soon as hide starts.
 */
package com.velnenix.stagesnew.objects;

import javax.microedition.khronos.opengles.GL10;

import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StageObject extends AnimatedSprite {
	
	private int value;
	private String objData; 
	private boolean hideStatus;
	
	public StageObject(float pX, float pY, TiledTextureRegion pTiledTextureRegion, int frame, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTiledTextureRegion);
        setCurrentTileIndex(frame);
        this.setZIndex(zIndex);
        
        objData = "";
        hideStatus = false;
        // This constructor takes no size, so the tile's natural size is scaled afterwards.
        this.setSize(StagePosition.applyH(this.getWidth()), StagePosition.applyV(this.getHeight()));
	}

	public int getValue() {
		return value;
	}

	public StageObject setValue(int value) {
		this.value = value;
		return this;
	}
	
	public String getObjData() {
		return objData;
	}
	
	public StageObject setObjData(String objData) {
		this.objData = objData;
		return this;
	}

	/**
	 * This constructor leaves objData and hideStatus at their Java defaults, so objData is null
	 * here.
	 */
	public StageObject(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, int frame, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pTileWidth), StagePosition.applyV(pTileHeight), pTiledTextureRegion);
        setCurrentTileIndex(frame);
        this.setZIndex(zIndex);
	}
	
	public void hide() {
		// Standard alpha blending lets the alpha change show. The modifier goes from 1.0 to 0.0
		// over 1 second and removes itself when done.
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
}
