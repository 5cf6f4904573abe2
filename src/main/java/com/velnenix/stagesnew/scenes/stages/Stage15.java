/*
 * Lamp-sequence puzzle with sixteen lights in two 2x4 grids, all starting off and each toggled by
 * touch. Every light switched on appends its one-character tag to a shared history string. The
 * doors open once that history holds the left run "01234" and the right run "56789A" unbroken.
 * initRoom builds and hides the lights; onAreaTouched updates the history on touch-down and checks
 * for completion on touch-up.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage15 extends TopRoom {
	private ArrayList<StageSprite> leftLights;
	private ArrayList<StageSprite> rightLights;
	/**
	 * Target runs that lightsData must contain; a side stops reacting to touches once its run
	 * appears in the history.
	 */
	private String leftCode;
	private String rightCode;
	/**
	 * History of tags, one added each time a light goes from off to on. Switching a light off
	 * removes nothing, so a wrong tag stays in the string and the run must be entered again after
	 * it.
	 */
	private String lightsData;

	public Stage15(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		this.lightsData = "";
		this.rightCode = "56789A";
		this.leftCode = "01234";

		final TextureRegion lightTexture = this.getSkin("stage15/light.png",
				64, 64);
		// Left grid at x 0 and 56, four rows each. Tags "-" mark decoy lights whose symbol breaks
		// any run in progress. List order is not tag order, so the digits are spread over the
		// grid.
		leftLights = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(0, 150, 52, 49, lightTexture,
						getDepth()).setObjData("0"));
				add(new StageSprite(0, 217, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("-"));
				add(new StageSprite(0, 283, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("2"));
				add(new StageSprite(0, 350, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("-"));
				add(new StageSprite(56, 150, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("-"));
				add(new StageSprite(56, 217, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("1"));
				add(new StageSprite(56, 283, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("3"));
				add(new StageSprite(56, 350, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("4"));
			}
		};

		rightLights = new ArrayList<StageSprite>() {
			{

				// Right grid at x 371 and 427; its digits 5 to 9 and A make up rightCode, with two
				// more "-" decoys.
				add(new StageSprite(371, 150, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("A"));
				add(new StageSprite(371, 217, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("9"));
				add(new StageSprite(371, 283, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("6"));
				add(new StageSprite(371, 350, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("-"));
				add(new StageSprite(427, 150, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("-"));
				add(new StageSprite(427, 217, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("8"));
				add(new StageSprite(427, 283, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("7"));
				add(new StageSprite(427, 350, 52, 49, lightTexture
						.deepCopy(), getDepth()).setObjData("5"));
			}
		};

		// Visibility is the on/off state that the touch handler flips, so every light starts off.
		for (StageSprite light : leftLights) {
			attachAndRegisterTouch(light);
			light.setVisible(false);
		}

		for (StageSprite light : rightLights) {
			attachAndRegisterTouch(light);
			light.setVisible(false);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent,
			Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
		if (super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) {
			return true;
		}

		try {
			if (touchEvent.isActionDown()) {
				// Example: touching the lights tagged 0, 1, 2, 3, 4 in that order gives "01234"
				// and locks the left grid. Touching a "-" light in between gives, e.g., "01-", and
				// the run has to start over.
				if (!lightsData.contains(leftCode)) {
					for (StageSprite llight : leftLights) {
						if (llight.equals(touchArea)) {
							llight.setVisible(!llight.isVisible());
							// Only an off-to-on switch records a tag.
							if (llight.isVisible()) {
								lightsData += llight.getObjData();
								if (lightsData.contains(leftCode)) {
									SoundsEnum.playSound(SoundsEnum.SUCCESS);
								}
							}
							// On the touch that completes a code, the click sound follows the
							// success sound. Returning here skips the completion check, which acts
							// only on touch-up events.
							SoundsEnum.playSound(SoundsEnum.CLICK);
							return true;
						}
					}
				}

				// Reached when the touch missed every left light or the left run is already done;
				// the right grid is handled the same way against rightCode.
				if (!lightsData.contains(rightCode)) {
					for (StageSprite rlight : rightLights) {
						if (rlight.equals(touchArea)) {
							rlight.setVisible(!rlight.isVisible());
							if (rlight.isVisible()) {
								lightsData += rlight.getObjData();
								if (lightsData.contains(rightCode)) {
									SoundsEnum.playSound(SoundsEnum.SUCCESS);
								}
							}
							
							SoundsEnum.playSound(SoundsEnum.CLICK);
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		}

		try {
			if (touchEvent.isActionUp()) {
				// Tested on any release that reaches here, so the doors open on the first release
				// after both runs are present.
				if (lightsData.contains(leftCode) && lightsData.contains(rightCode)) {
					if (!isLevelComplete) {
						openDoors();
					}
				}
			}
		} catch (Exception e) {

		}

		return false;
	}
}
