/*
 * A code-lock room: an invisible button shows or hides a code tab, unhandled press-downs are
 * passed to the tab's buttons, and a correct code opens the doors via onCodeVerified.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage112 extends TopRoom implements ICodeTabListener{

	private UnseenButton showTab;
	private CodeTab tab;
	
	public Stage112(GameScene mainScene) {
		super(mainScene);
	}
	
	protected void initRoom() {
		initSides();
		
		// The room is its own listener, so the tab reports success back to it.
		tab = new CodeTab(mainScene, this, this, "7969");
		
		showTab = new UnseenButton(13, 120, 83, 91, getDepth());
		attachAndRegisterTouch(showTab);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!super.onAreaTouched(sceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			if (sceneTouchEvent.isActionDown()){
				// Passed on before the toggle check so that tab key presses work while the tab is
				// shown; a press on showTab is reported as handled.
				tab.processButtonsClick(pTouchArea);
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible()){
						tab.show();
					}else{
						tab.hide();
					}
					return true;
				}
			}
		}else{
			return true;
		}
		return false;
	}
		
	@Override
	public void onKeyCardInsert() {
		
	}
	@Override
	public void onCodeVerified() {
		openDoors();	
	}

}
