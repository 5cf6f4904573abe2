/*
 * Builds a room with a code tab for the code "147251", which an invisible touch area in the
 * top-left corner shows or hides on each press. When the code is verified, onCodeVerified opens
 * the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage102 extends TopRoom implements ICodeTabListener {

	private UnseenButton showTab;
	private CodeTab tab;
	
	public Stage102(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		// По умолчанию добавляем пару боков:
		// Можете менять на свой вкус и цвет:
		initSides();
	
		tab = new CodeTab(mainScene, this, this, "147251");
		
		showTab = new UnseenButton(34, 9, 74, 83, getDepth());
		
		attachAndRegisterTouch(showTab);

		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchX, float touchY) {
		if(super.onAreaTouched(event, touchArea, touchX, touchY)) return true;
		
		if (event.isActionDown()) {
			// Every press, on any area, is passed to the tab's own buttons before the toggle
			// check.
			tab.processButtonsClick(touchArea);
			
			if (showTab.equals(touchArea)) {
				if (!tab.isVisible()) {
					tab.show();
				} else {
					tab.hide();
				}
				// Consumes only the toggle press. Other presses fall through to false even if the
				// tab handled them.
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void onCodeVerified() {
		openDoors();

	}

	/**
	 * Does nothing in this room.
	 */
	@Override
	public void onKeyCardInsert() {

	}
	
	
}
