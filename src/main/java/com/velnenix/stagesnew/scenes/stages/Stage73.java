/*
 * Runs a dial puzzle. Each tap on the wheel turns it one 22.5 degree step. Each tap on the hidden
 * calcButton appends a letter for the wheel's current angle to clickedData. Once clickedData
 * contains code anywhere, the wheel is hidden and the doors open. clickedData only grows, so wrong
 * entries never need clearing.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.util.Log;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage73 extends TopRoom {

	/**
	 * The step angle in degrees, which is also the angle read as letter C.
	 */
	private float rotateValue;
	private String clickedData;
	private String code;
	
	private StageSprite wheel;
	private UnseenButton calcButton;
	public Stage73(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		rotateValue = 22.5f;
		clickedData = "";
		code = "ABCD";
		
		initSides();
		
		wheel = new StageSprite(180, 241, 118, 118, getSkin("stage73/wheel.png", 128, 128), getDepth());
		// keep the wheel square and centred when the stage is scaled unevenly
		if(Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y) {
			// Both sides use the horizontal scale so the wheel stays square. Its position is the
			// scaled point (240, 300) minus half the size, which centres it there.
			wheel.setSize(StagePosition.applyH(118), StagePosition.applyH(118));
			wheel.setRotationCenter(StagePosition.applyH(59), StagePosition.applyH(118) / 2);
			wheel.setPosition(StagePosition.applyH(240) - StagePosition.applyH(59), StagePosition.applyV(300) - StagePosition.applyH(59));
		} else if(Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y) {
			wheel.setSize(StagePosition.applyV(118), StagePosition.applyV(118));
			wheel.setRotationCenter(StagePosition.applyV(59), StagePosition.applyV(118) / 2);
			wheel.setPosition(StagePosition.applyH(240) - StagePosition.applyV(59), StagePosition.applyV(300) - StagePosition.applyV(59));
		}
		
		calcButton = new UnseenButton(11, 247, 87, 91, getDepth());
		
		attachAndRegisterTouch(wheel);
		attachAndRegisterTouch(calcButton);
		
		super.initRoom();
	}
	
	

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if(!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			if(pSceneTouchEvent.isActionDown()) {
				
				if(wheel.equals(pTouchArea)) {
					wheel.setRotation(getNextRotation());
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
				
				// isLevelComplete stops further letters from being recorded once the room is
				// solved.
				if(calcButton.equals(pTouchArea) && !isLevelComplete) {
					
					// each wheel angle (and its opposite) stands for one letter of the code
					if(wheel.getRotation() == 45 || wheel.getRotation() == 225) {
						clickedData += "A";
					}else if(wheel.getRotation() == 0 || wheel.getRotation() == 360 || wheel.getRotation() == 180) {
						clickedData += "B";
					}else if(wheel.getRotation() == rotateValue || wheel.getRotation() == 180 + rotateValue ) {
						clickedData += "C";
					}else if(wheel.getRotation() == 315 || wheel.getRotation() == 135) {
						clickedData += "D";
					}else {
						clickedData += "-";
					}
					
					Log.i(TAG, "rotate = "+clickedData + " val = "+ wheel.getRotation());
					
					// contains rather than equals lets the code follow any earlier entries. For
					// example, presses at 45, 180, 202.5 and 315 degrees give "ABCD" and open the
					// doors even after a stray "-".
					if(clickedData.contains(code)) {
						wheel.hide();
						openDoors();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
						return true;
					} else {
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
			}
		} else {
			return true;
		}
		
		return false;
	}

	

	private float getNextRotation() {
		// Adds one step, and a sum past 360 wraps to 22.5 instead of 0. The wheel therefore
		// reaches 360 but never returns to 0 by turning, which is why both count as B. Example:
		// 337.5 becomes 360, then 22.5.
		return wheel.getRotation() + rotateValue > 360 ? rotateValue : wheel.getRotation() + rotateValue;
	}

	@Override
	public void passLevel() {
		super.passLevel();
		// Skipping the level hides the wheel, just as solving it does.
		wheel.hide();
	}
	
	
}
