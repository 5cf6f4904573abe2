/*
 * Runs a room with six hidden buttons, each carrying one digit, and opens the doors once the
 * digits pressed so far contain the room's code.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage105 extends TopRoom {

	private ArrayList<UnseenButton> items;
	private String clickedData;
	private String code;
	
	public Stage105(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		code = "12465432";
		
		items = new ArrayList<UnseenButton>() {{
			add(new UnseenButton(11, 133, 64, 65, getDepth(), "4"));
			add(new UnseenButton(11, 239, 64, 65, getDepth(), "3"));
			add(new UnseenButton(11, 345, 64, 65, getDepth(), "2"));
			add(new UnseenButton(398, 133, 64, 65, getDepth(), "1"));
			add(new UnseenButton(398, 239, 64, 65, getDepth(), "5"));
			add(new UnseenButton(398, 345, 64, 65, getDepth(), "6"));
		}};
		
		for (UnseenButton btn : items) {
			attachAndRegisterTouch(btn);
		}
		
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		} else {
			// Presses are ignored once isLevelComplete is set.
			if (!isLevelComplete && pSceneTouchEvent.isActionDown()) {
				for (UnseenButton btn : items) {
					if (btn.equals(pTouchArea)) {
						// Every press appends its digit to the whole press history and searches it
						// for the code, so wrong presses never need clearing: pressing 3 and then
						// the eight code digits gives a string that still contains the code.
						clickedData += btn.getData();
						if (clickedData.contains(code)) {
							openDoors();
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						} else {
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
						return true;
					}
				}
			}
			return false;
		}
	}
	
	
}
