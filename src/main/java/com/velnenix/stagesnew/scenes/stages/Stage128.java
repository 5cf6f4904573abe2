/*
 * Runs a code-entry room. An invisible button shows or hides a CodeTab built with a fixed code,
 * and the room opens its doors when the tab calls onCodeVerified.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage128 extends TopRoom implements ICodeTabListener{

	private CodeTab tab;
	private UnseenButton showTab;
	
	public Stage128(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom(){
		initSides();
		
		// The room itself fills both room arguments, since it is both the TopRoom and an
		// ICodeTabListener.
		tab = new CodeTab(mainScene, this, this, "272754");
		showTab = new UnseenButton(16, 999-780, 67, 101, getDepth());
		attachChild(showTab);
		
		registerTouchArea(showTab);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		try {
			if (pSceneTouchEvent.isActionDown()) {
				if (pSceneTouchEvent.isActionDown()) {
					
					// Every touch-down goes to the tab first, whatever area it hit, and only then
					// is it checked against the show button.
					tab.processButtonsClick(pTouchArea);
					
					if (showTab.equals(pTouchArea)){
						if (!tab.isVisible()){
							tab.show();
						} else {
							tab.hide();
						}
					}
					
				}
			}
		} catch (Exception e) {
		}
		
		// Returns false even when the tab or the button has acted on the touch.
		return false;
	}

	@Override
	public void onCodeVerified() {
		openDoors();		
	}

	@Override
	public void onKeyCardInsert() {}
	
}
