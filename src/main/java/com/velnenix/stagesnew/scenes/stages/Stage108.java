/*
 * Runs a room where a shake of the device hides a sprite drawn over the door, a panel can be
 * dragged sideways, and a code tab toggled by a hidden button opens the doors. onAreaTouched
 * starts a drag on the panel, and onSceneTouchEvent moves and ends it, sharing isPanelSelected and
 * startX.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage108 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;
	private StageSprite corrector;
	private StageSprite overDoor;
	private boolean isPanelSelected;
	/**
	 * Offset between the touch x and the panel's x at drag start, kept so the panel does not jump
	 * to the finger.
	 */
	private float startX;
	
	public Stage108(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		isPanelSelected = false;
		startX = 0;
		overDoor = new StageSprite(137, 165, 202, 266, getSkin("stage108/door2.jpg", 256, 512), getDepth());
		corrector = new StageSprite(-100, 150, 225, 286, getSkin("stage108/panel.png", 256, 512), getDepth());
		tab = new CodeTab(mainScene, this, this, "129242367674");
		showTab = new UnseenButton(16, 56, 73, 78, getDepth());
		attachChild(overDoor);
		attachAndRegisterTouch(corrector);
		attachAndRegisterTouch(showTab);
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		// The visibility check makes the sound play only on the first frame after a shake is seen.
		if (Constants.IS_SHAKE && overDoor.isVisible()) {
			overDoor.setVisible(false);
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		} else {
			if (pSceneTouchEvent.isActionDown()) {
				tab.processButtonsClick(pTouchArea);
				if (showTab.equals(pTouchArea)) {
					if (!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
					return true;
				} else if (corrector.equals(pTouchArea)) {
					isPanelSelected = true;
					startX = pSceneTouchEvent.getX() - corrector.getX();
				}
			}
			return false;
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) { 
			return true;
		} else {
			if (pSceneTouchEvent.isActionMove() && isPanelSelected) {
				// Keeps the start offset and fixes y. For example, a panel at x -100 grabbed at
				// scene x 20 gives startX 120, and moving to x 80 places it at -40.
				corrector.setPosition(pSceneTouchEvent.getX() - startX, corrector.getY());
			}
			// Any up event ends the drag, wherever it lands.
			if (pSceneTouchEvent.isActionUp()) {
				isPanelSelected = false;
			}
			return false;
		}
	}
	
	@Override
	public void onCodeVerified() {
		// The guard skips hiding the panel and calling openDoors once the level is complete.
		if (!isLevelComplete) {
			corrector.hide();
			openDoors();
		}
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		overDoor.hide();
	}

	@Override
	public void onKeyCardInsert() {}

}
