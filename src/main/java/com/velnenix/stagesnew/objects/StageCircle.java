/*
 * Sprite that resizes itself with a single scale factor on both axes, so a circle texture stays
 * round, while keeping the centre from the StageSprite placement.
 */
package com.velnenix.stagesnew.objects;

import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class StageCircle extends StageSprite {

	public StageCircle(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, zIndex);

		float prevX = this.getX() + this.getWidth() / 2;
		float prevY = this.getY() + this.getHeight() / 2;
		// When STAGE_SCALE_X is lower, both sides go through applyH; when it is higher, both go
		// through applyV; when they are equal, the per-axis size stays. The position is then reset
		// so that the centre stays at prevX/prevY.
		if (Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y) {
			this.setSize(StagePosition.applyH(pWidth), StagePosition.applyH(pHeight));
			this.setRotationCenter(StagePosition.applyH(pWidth / 2), StagePosition.applyH(pHeight) / 2);
			this.setPosition(prevX - StagePosition.applyH(pWidth / 2), prevY - StagePosition.applyH(pHeight / 2));
		} else if (Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y) {
			this.setSize(StagePosition.applyV(pWidth), StagePosition.applyV(pHeight));
			this.setRotationCenter(StagePosition.applyV(pWidth / 2), StagePosition.applyV(pHeight) / 2);
			this.setPosition(prevX - StagePosition.applyV(pWidth / 2), prevY - StagePosition.applyV(pHeight / 2));
		} 
	}
}
