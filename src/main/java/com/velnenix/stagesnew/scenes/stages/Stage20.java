/*
 * Runs a dial-code puzzle. Two hidden buttons turn a wheel sprite left or right while a digit
 * index in 0..9 tracks the digit under the arrow. A third button appends that digit to a running
 * entry string. Doors open once the entry contains the code anywhere in it, so earlier wrong
 * digits never need clearing. A shared rotation listener raises isMotionActive during each
 * one-second turn, and presses are ignored until the turn ends.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage20 extends TopRoom {

	private StageSprite wheel, arrow;
	/**
	 * Digit under the arrow, kept in 0..9; one digit equals 36 degrees of wheel turn.
	 */
	private Integer index;
	private UnseenButton rotateLeft, rotateRight, useCodeButton;
	private String clickedCode;
	private String code;
	/**
	 * Shared by both turn directions, so only one rotation can run at a time.
	 */
	private IEntityModifier.IEntityModifierListener rotateListener;
	private boolean isMotionActive;

	public Stage20(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		isMotionActive = false;
		index = 0;
		clickedCode = "";
		code = "1368";
		
		rotateLeft = new UnseenButton(6, 153, 91, 65, getDepth());
		rotateRight = new UnseenButton(375, 153, 91, 65, getDepth());
		useCodeButton = new UnseenButton(201, 440, 79, 81, getDepth());

		wheel = new StageSprite(140, 194, 201, 206, getSkin("stage20/wheel.png", 256, 256), getDepth());
		arrow = new StageSprite(221, 172, 40, 36, getSkin("stage20/arrow.png", 64, 64), getDepth());

		attachChild(wheel);
		attachChild(arrow);

		attachAndRegisterTouch(rotateLeft);
		attachAndRegisterTouch(rotateRight);
		attachAndRegisterTouch(useCodeButton);

		rotateListener = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				isMotionActive = true;
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				isMotionActive = false;
			}
		};

		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			// Only presses count, and none while the wheel is still turning.
			if (pSceneTouchEvent.isActionDown() && !isMotionActive) {
				try {
					if (rotateLeft.equals(pTouchArea)) {
						// 72 degrees is two 36-degree digits, matching updateIndex(-2, -1); for
						// example, index 1 becomes 9.
						wheel.registerEntityModifier(new RotationModifier(1f, wheel.getRotation(), wheel.getRotation() - 72f, rotateListener));
						updateIndex(-2, -1);
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					} else if (rotateRight.equals(pTouchArea)) {
						// 108 degrees is three digits, matching updateIndex(3, 1); for example,
						// index 0 becomes 3.
						wheel.registerEntityModifier(new RotationModifier(1f, wheel.getRotation(), wheel.getRotation() + 108f, rotateListener));
						updateIndex(3, 1);
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					} else if (useCodeButton.equals(pTouchArea)) {
						// The entry only grows, and contains lets the code match at any offset, so
						// an entry of 91368 still passes.
						clickedCode += index.toString();
						if (clickedCode.contains(code) && !isLevelComplete) {
							wheel.hide();
							arrow.hide();
							openDoors();
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						} else {
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
					}
				} catch (Exception e) {

				}
			}
			// A code-button press ends up here, so it is reported as unhandled.
			return false;
		}
		return true;
	}

	/**
	 * Steps the index |steps| times by tick and wraps within 0..9. steps and tick must share a sign,
	 * since the sign of steps picks which wrap applies. Example: index 8 with (3, 1) goes 9, 0, 1.
	 */
	private void updateIndex(int steps, int tick) {
		for (int i = 0; i < Math.abs(steps); i++) {
			index += tick;
			if (steps < 0 && index < 0) {
				index = 9;
			}
			if (steps > 0 && index > 9) {
				index = 0;
			}
		}
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		wheel.hide();
		arrow.hide();
	}
}
