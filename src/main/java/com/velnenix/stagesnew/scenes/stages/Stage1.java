/*
 * Sets up a room with one invisible touch area; releasing a touch on it opens the doors and plays
 * a click sound.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage1 extends TopRoom {

	private UnseenButton openDoorsButton;
	
	public Stage1(GameScene mainScene) {
		super(mainScene);
		
	}

	@Override
	protected void initRoom() {
		// По умолчанию добавляем пару боков:
		// Можете менять на свой вкус и цвет:
		initSides();
		
		openDoorsButton = new UnseenButton(342, 268, 60, 60, getDepth());
		
		// The inherited buttons list is filled before super.initRoom() is called, so the base
		// initialization finds the single hit area already in place.
		buttons = new ArrayList<UnseenButton>() {{ add(openDoorsButton); }};
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchX, float touchY) {
		// The base handler gets the first chance at every touch, and when it consumes the event
		// nothing below runs.
		if (super.onAreaTouched(event, touchArea, touchX, touchY)) return true;
		
		try {
			// Only the release of a touch counts here, not the press.
			if (event.isActionUp()) {				
				if (openDoorsButton.equals(touchArea)) {
					openDoors();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
			
		} catch (Exception e) {
		}
		
		// Reached for other areas, for press or move events, and when an exception was caught
		// above.
		return false;
	}
	
	
}
