/*
 * Opens the doors once the correct code is entered on a code tab, which an invisible touch area
 * toggles open and closed. Every touch-down is first passed to the tab so its own buttons respond.
 * The tab reports a match through onCodeVerified.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage35 extends TopRoom implements ICodeTabListener {

	public Stage35(GameScene mainScene) {
		super(mainScene);
	}

	private CodeTab tab;
	private UnseenButton showTab;

	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene, this, this, "2824");
		showTab = new UnseenButton(37, 236, 63, 69, getDepth());
		attachAndRegisterTouch(showTab);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY)) {
			return true;
		} else {
			if (pSceneTouchEvent.isActionDown()) {
				// Called before the toggle check, so a touch on the toggle area is also offered to
				// the tab.
				tab.processButtonsClick(pTouchArea);
				if (showTab.equals(pTouchArea)) {
					if (!tab.isVisible())
						tab.show();
					else
						tab.hide();
					// Only the toggle area consumes the touch; everything else returns false for
					// other handlers.
					return true;
				}
			}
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
