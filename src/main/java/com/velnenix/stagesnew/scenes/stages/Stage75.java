/*
 * Runs a room whose doors open once the right code is entered on a code tab. An invisible button
 * toggles the tab, and each down touch left by the base room is offered to the tab's buttons
 * first. A verified code is reported to onCodeVerified, which opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage75 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;
	
	
	public Stage75(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene, this, this, "1275");
		showTab = new UnseenButton(22, 261, 67, 76, getDepth());
		
		
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// When the base room consumes the touch, it is reported as handled and the tab never sees
		// it.
		if(!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			if(pSceneTouchEvent.isActionDown()) {
				
				// The tab's result is not used, so the showTab check below still runs for the same
				// touch.
				tab.processButtonsClick(pTouchArea);
				
				if(showTab.equals(pTouchArea)) {
					if(!tab.isVisible())
						tab.show();
					else
						tab.hide();
					
					return true;
				}
			}
		} else {
			return true;
		}
		
		return false;
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {
		
	}

}
