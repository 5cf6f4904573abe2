/*
 * Records a sequence of short and long signals from two invisible touch areas, one adding "S" and
 * one adding "L" on each press. On every release anywhere in the scene the record is checked, and
 * once it contains the code the doors open with a success sound.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.util.Log;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

// КОД: SSSLLLSLLLLLSLLLLLLLLLLS
public class Stage100 extends TopRoom {

	private UnseenButton shortSign;
	private UnseenButton longSign;
	
	/**
	 * The record is only appended to and never cleared here, so wrong taps before the right
	 * sequence do not block the check.
	 */
	private String clickedData;
	private String code;
	
	public Stage100(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		// По умолчанию добавляем пару боков:
		// Можете менять на свой вкус и цвет:
		initSides();
		
		clickedData = "";
		code = "SSSLLLSLLLLLSLLLLLLLLLLS";
		// The data letter of each button is what gets appended to clickedData.
		shortSign = new UnseenButton(360, 238, 105, 90, getDepth(), "S");
		longSign = new UnseenButton(22, 238, 105, 90, getDepth(), "L");
		
		attachAndRegisterTouch(shortSign);
		attachAndRegisterTouch(longSign);

		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchX, float touchY) {
		if (super.onAreaTouched(event, touchArea, touchX, touchY)) return true;
		
		if (event.isActionDown()) {				
			if (shortSign.equals(touchArea)) {
				clickedData += shortSign.getData();
				SoundsEnum.playSound(SoundsEnum.CLICK);
				// Consumes the press so it is not handled elsewhere.
				return true;
			} else if (longSign.equals(touchArea)) {
				clickedData += longSign.getData();
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		if(super.onSceneTouchEvent(scene, event)) return true;
		if (event.isActionUp()) {
			Log.i(TAG, "RESULT = " + clickedData);
			// contains() lets the code appear anywhere in the record: for example, "L" followed by
			// the full 24-letter code still matches. The isLevelComplete check keeps later
			// releases from opening the doors again.
			if (!isLevelComplete && clickedData.contains(code)) {
				openDoors();
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				return true;
			}
		}
		return false;
	}
}
