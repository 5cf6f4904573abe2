/*
 * Runs a swipe-sequence puzzle on a panel. A press on the top panel records the start point. A
 * later move past a scaled threshold in one direction slides the panel away and appends L, R, U or
 * D to a history string. When a slide finishes, the shared listener either puts the panel back at
 * its start or, once the history contains the code, hides both panels and opens the doors. A
 * second copy of the panel sits underneath, so the spot stays covered while the top one slides.
 * Presses are ignored while a slide runs, and lifting the finger cancels a pending swipe.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage21 extends TopRoom{
	
	private StageSprite falseDoor, falseDoor2;
	private float startX, startY;
	/**
	 * Swipe threshold in unscaled units, applied per axis through StagePosition.
	 */
	private float minDistance;
	private boolean isDoorTouched;
	private IEntityModifier.IEntityModifierListener moveListener;
	/**
	 * History of swipe letters; it only grows, and the code may appear anywhere in it.
	 */
	private String clickedData;
	private boolean isMotionActive;
	private String code;

	public Stage21(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		isMotionActive = false;
		isDoorTouched = false;
		minDistance = 100;
		clickedData = "";
		code = "LRDULRD";

		TextureRegion door_texture = getSkin("stage21/shirma.jpg", 256, 512);
		falseDoor2 = new StageSprite(127, 153, 222, 290, door_texture, getDepth());
		// deepCopy gives the top panel its own texture region instead of sharing the first one.
		falseDoor = new StageSprite(127, 153, 222, 290, door_texture.deepCopy(), getDepth());

		// falseDoor2 is attached first, so the swipeable falseDoor is added after it, on top.
		attachAndRegisterTouch(falseDoor2);
		attachAndRegisterTouch(falseDoor);

		moveListener = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				isMotionActive = true;
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				isMotionActive = false;
				if (!clickedData.contains(code)) {
					// Puts the panel back at its scaled start spot, since each slide carries it
					// off screen.
					falseDoor.setPosition(StagePosition.applyH(127), StagePosition.applyV(153));
				} else {
					falseDoor.setVisible(false);
					falseDoor2.setVisible(false);
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
			}
		};
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			if (pSceneTouchEvent.isActionDown() && !isMotionActive) {
				try {
					if (falseDoor.equals(pTouchArea)) {
						isDoorTouched = true;
						startX = pSceneTouchEvent.getX();
						startY = pSceneTouchEvent.getY();
					}
				} catch (Exception e) {
	
				}
			}
			try {
				// Move events are checked even while a slide runs. isDoorTouched guards them
				// instead, and it is cleared after one letter, so a single swipe adds only one
				// entry.
				if (pSceneTouchEvent.isActionMove() && isDoorTouched) {
					// Horizontal tests come first, so a diagonal swipe past both thresholds counts
					// as L or R.
					if (pSceneTouchEvent.getX() < startX - StagePosition.applyH(minDistance)) {
						falseDoor.registerEntityModifier(new MoveXModifier(1f, falseDoor.getX(), -StagePosition.applyH(224), moveListener));
						clickedData += "L";
						isDoorTouched = false;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					} else if (pSceneTouchEvent.getX() > startX + StagePosition.applyH(minDistance)) {
						falseDoor.registerEntityModifier(new MoveXModifier(1f, falseDoor.getX(), StagePosition.applyH(480), moveListener));
						clickedData += "R";
						isDoorTouched = false;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					} else if (pSceneTouchEvent.getY() > startY + StagePosition.applyV(minDistance)) {
						clickedData += "D";
						// Only a down swipe that completes the code also carries falseDoor2 off;
						// the finished listener then hides both panels.
						if (clickedData.contains(code)) {
							falseDoor.registerEntityModifier(new MoveYModifier(1f, falseDoor.getY(), StagePosition.applyV(600), moveListener));
							falseDoor2.registerEntityModifier(new MoveYModifier(1f, falseDoor2.getY(), StagePosition.applyV(600)));
						} else {
							falseDoor.registerEntityModifier(new MoveYModifier(1f, falseDoor.getY(), StagePosition.applyV(600), moveListener));
						}
						isDoorTouched = false;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					} else if (pSceneTouchEvent.getY() < startY - StagePosition.applyV(minDistance)) {
						falseDoor.registerEntityModifier(new MoveYModifier(1f, falseDoor.getY(), -StagePosition.applyV(290), moveListener));
						clickedData += "U";
						isDoorTouched = false;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
			} catch (Exception e) {

			}
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (!super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
			// Lifting the finger anywhere cancels a swipe that has not yet crossed a threshold.
			if (pSceneTouchEvent.isActionUp()) {
				isDoorTouched = false;
			}
			return false;
		}
		return true;
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		falseDoor.hide();
		falseDoor2.hide();
	}
}
