/*
 * Builds a room with a code tab for the code "15354", which an invisible touch area shows or hides
 * on each press. When the code is verified, onCodeVerified opens the doors. Each frame checks
 * Constants.IS_SHAKE, and the first time it is true the background is switched to a second image
 * with a success sound.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage10 extends TopRoom implements ICodeTabListener {

	private UnseenButton showTab;
	private CodeTab tab;
	
	/**
	 * Guards the background switch so it happens once for each room initialization.
	 */
	private boolean isShaked;
	
	
	public Stage10(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		// По умолчанию добавляем пару боков:
		// Можете менять на свой вкус и цвет:
		initSides();
		
		// Reset on every initRoom, so a rebuilt room can switch its background again.
		isShaked = false;
	
		tab = new CodeTab(mainScene, this, this, "15354");
		
		showTab = new UnseenButton(75, 244, 55, 72, getDepth());
		
		attachChild(showTab);
		registerTouchArea(showTab);
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		if (Constants.IS_SHAKE) {
			if (!isShaked) {
				isShaked = true;

				// The new background name is set before initExtraBackground() is called, and the
				// tab depth and scene sort run only after the new background exists.
				defaultBackName = "stage_back02.jpg";
				
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				
				initExtraBackground();
				tab.updateDepth();
				mainScene.sortChildren();
			}
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchX, float touchY) {
		if(super.onAreaTouched(event, touchArea, touchX, touchY)) return true;
		
		try {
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
					
				}
			}
			
		} catch (Exception e) {
		}
		
		// Returns false even after the tab was toggled, and also when an exception was caught.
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
