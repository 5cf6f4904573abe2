/*
 * Runs a room whose doors open once the right code is entered on a code tab. An invisible button
 * shows or hides the tab, and each down touch the base room does not consume goes to the tab's
 * buttons first. A verified code comes back through onCodeVerified, which opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage71 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;
	
	
	public Stage71(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene, this, this, "17618354");
		showTab = new UnseenButton(9, 97, 67, 76, getDepth());
		
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// Touches the base room handles are reported as consumed without reaching the tab.
		if(!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {

			if(pSceneTouchEvent.isActionDown()) {
				
				// The result is ignored, so a touch on showTab still toggles the tab below even
				// after the tab has seen it.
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
