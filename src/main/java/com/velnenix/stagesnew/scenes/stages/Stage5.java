/*
 * A two-step drag puzzle: the player drags a wooden rod left past a limit, which registers the
 * cable for touch. The cable is then dragged down to a stop that opens the doors. Each drag is
 * tracked with a moving flag and a grab offset.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage5 extends TopRoom {

	private float startRodMoveX;
	private float leftRodX;
	private boolean isRodMove;
	private boolean isRodOut;
	private StageSprite rod;
	
	private float startCableMoveY;
	private float bottomCableY;
	private boolean isCableMove;
	private StageSprite cable;
	
	public Stage5(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {

		initSides();
		
		isRodMove = false;
		isRodOut = false;
		isCableMove = false;
		startRodMoveX = 0;
		startCableMoveY = 0;
		// The rod starts at x 264, so it must travel more than 104 units left (before scaling) to
		// pass leftRodX.
		leftRodX = StagePosition.applyH(160);
		bottomCableY = StagePosition.applyV(-10);
		
		rod = new StageSprite(264, 0, 255, 51, getSkin("stage5/wood.png", 256, 64), getDepth());
		cable = new StageSprite(394, -170, 64, 328, getSkin("stage5/cable.png", 64, 512), getDepth());
		
		attachChild(cable);
		attachChild(rod);
		// At first only the rod takes touches; the cable is registered once the rod is out.
		registerTouchArea(rod);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		}else{
			try {
				if(pSceneTouchEvent.isActionDown()){
					if(rod.equals(pTouchArea) && !isRodOut){
						isRodMove = true;
						// This stores the grab offset: touching at x 300 with the rod at 264
						// stores 36, so the rod keeps that gap to the finger.
						startRodMoveX = pSceneTouchEvent.getX() - rod.getX();
					}
					if(cable.equals(pTouchArea) && (cable.getY() < bottomCableY) ){
						isCableMove = true;
						startCableMoveY = pSceneTouchEvent.getY() - cable.getY();
					}
				}
				if(pSceneTouchEvent.isActionMove()){
					// The rod moves only leftward: the touch must be left of the grab point, so
					// dragging right leaves the rod where it is.
					if(isRodMove && (pSceneTouchEvent.getX() < (rod.getX()+startRodMoveX))){
						rod.setPosition(pSceneTouchEvent.getX() - startRodMoveX, rod.getY());
						// For example, a finger at 190 with offset 36 puts the rod at 154, below a
						// limit of 160, so the rod locks and the cable unlocks.
						if(rod.getX() < leftRodX ){
							registerTouchArea(cable);
							isRodMove = false;
							isRodOut = true;
						}
					}
					if(isCableMove && (pSceneTouchEvent.getY() > (cable.getY()+startCableMoveY) )){
						cable.setPosition(cable.getX(), pSceneTouchEvent.getY() - startCableMoveY);
						// An overshoot is clamped to bottomCableY before the doors open.
						if(cable.getY() > bottomCableY  ){
							cable.setPosition(cable.getX(), bottomCableY);
							if(!isLevelComplete){
								openDoors();
								SoundsEnum.playSound(SoundsEnum.SUCCESS);
							}
							return true;
						}
					}
				}
				if(pSceneTouchEvent.isActionUp()){
					isRodMove = false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
}
