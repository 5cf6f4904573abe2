/*
 * Runs a drag-gesture puzzle. Touching leftFinger or rightFinger arms that side, and dragging into
 * the top-left and then the top-right region opens the doors. onAreaTouched only arms the sides on
 * touch down, and onSceneTouchEvent checks move positions against scaled bounds. Any touch up
 * clears all four flags, so the whole gesture must happen without lifting.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage18 extends TopRoom {

	private UnseenButton leftFinger;
	private UnseenButton rightFinger;
	
	/**
	 * Armed by a touch down on leftFinger; the left region counts only after this is set.
	 */
	private boolean isLeftSideReady;
	/**
	 * Set once a move reaches the top-left region, and required before the right side can
	 * complete.
	 */
	private boolean isLeftSideComplete;
	
	private boolean isRightSideReady;
	private boolean isRightSideComplete;
	
	public Stage18(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		
		leftFinger = new UnseenButton(33, 362, 78, 77, getDepth());
		rightFinger = new UnseenButton(368, 362, 78, 77, getDepth());
		
		isLeftSideReady = false;
		isLeftSideComplete = false;
		
		isRightSideReady = false;
		isRightSideComplete = false;
		
		attachAndRegisterTouch(leftFinger);
		attachAndRegisterTouch(rightFinger);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(!super.onAreaTouched(sceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
		if(sceneTouchEvent.isActionDown()){
			if(leftFinger.equals(pTouchArea)){
				isLeftSideReady = true;
			}
			if(rightFinger.equals(pTouchArea)){
				isRightSideReady = true;
			}
		}
		
		
		// Returns false even after arming a side, leaving the touch unconsumed.
		return false;}return true;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(pSceneTouchEvent.isActionMove()){
		try{
			// The left region is Y below applyV(162) and X below applyH(112).
			if(isLeftSideReady && pSceneTouchEvent.getY() < StagePosition.applyV(162) && pSceneTouchEvent.getX() < StagePosition.applyH(112)){
				isLeftSideComplete = true;
			}
			
			// The right region needs the left region reached first, and its X bound is above
			// applyH(370).
			if(isRightSideReady && isLeftSideComplete && pSceneTouchEvent.getY() < StagePosition.applyV(162) && pSceneTouchEvent.getX() > StagePosition.applyH(370)){
				isRightSideComplete = true;
			}
			
			// The isLevelComplete check stops the sound and openDoors from repeating on later
			// moves once that flag is true.
			if(isLeftSideComplete && isRightSideComplete && !isLevelComplete){
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				openDoors();
			}
		}catch(Exception e){}
		}
		
		if(pSceneTouchEvent.isActionUp()){
			isRightSideReady = false;
			isLeftSideReady = false;
			isLeftSideComplete = false;
			isRightSideComplete = false;
		}
		// Base handling runs for every event, including move and up events.
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}

}
