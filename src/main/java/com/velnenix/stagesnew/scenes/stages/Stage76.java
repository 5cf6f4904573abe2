/*
 * Runs a room whose doors open once the right code is entered on a code tab. The invisible showTab
 * button shows or hides the tab, and down touches not taken by the base room reach the tab's
 * buttons first. The tab signals a verified code through onCodeVerified, which opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage76 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;
	
	
	public Stage76(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene, this, this, "1518");
		showTab = new UnseenButton(21, 44, 76, 79, getDepth());
		
		
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// A touch the base room handles is returned as consumed before the tab is consulted.
		if(!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			if(pSceneTouchEvent.isActionDown()) {
				
				// Whatever the tab does with the touch, the showTab check below still follows,
				// since the result is ignored.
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
