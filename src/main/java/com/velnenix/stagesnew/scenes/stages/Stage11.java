/*
 * A code-lock room: an invisible button shows or hides a code tab, every unhandled press-down is
 * also passed to the tab's own buttons, and a verified code opens the doors through the listener
 * callback.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage11 extends TopRoom implements ICodeTabListener{

	private UnseenButton showTab;
	private CodeTab tab;
		
	public Stage11(GameScene mainScene) {
		super(mainScene);
				
	}
	
	protected void initRoom() {
		initSides();
		
		// The room passes itself as the listener, so a correct entry comes back to it as
		// onCodeVerified.
		tab = new CodeTab(mainScene, this, this, "4213");
		
		showTab = new UnseenButton(65, 242, 60, 72, getDepth());
		attachAndRegisterTouch(showTab);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// The base room gets the touch first; only touches it leaves unhandled reach the tab, and
		// those are always reported back as unhandled.
		if(super.onAreaTouched(sceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		}else{
			try{
				if (sceneTouchEvent.isActionDown()){
					tab.processButtonsClick(pTouchArea);
					if(showTab.equals(pTouchArea)){
						if(!tab.isVisible()){
							tab.show();
						}else{
							tab.hide();
						}
					}
				}
			}catch(Exception e){};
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
