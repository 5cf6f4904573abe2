/*
 * Runs a room with two routes to the doors: a code tab opened by a touch area, and a mechanical
 * chain of ball, tilt, ring and "rollet". The ball is picked into the inventory, then used on the
 * setBall area to sit in the tube. onEnterFrame then rolls it left while the device is tilted
 * until it reaches leftBallX, which unlocks the ring. Dragging the ring down lowers the "rollet"
 * in proportion, every frame. Release, or reaching bottomRingY, runs a two-second animation that
 * raises both back up.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage34 extends TopRoom implements ICodeTabListener {

	public Stage34(GameScene mainScene) {
		super(mainScene);
	}

	private StageSprite ball;
	private StageSprite ceil;
	private StageSprite rollet;
	private StageSprite ball_tube;
	private StageSprite ring;
	private boolean isBallSet;
	private UnseenButton setBall;
	private CodeTab tab;
	private UnseenButton showTab;
	/**
	 * Depth assigned to the ball at creation, reapplied when it is placed so it draws at its
	 * original layer again after leaving the inventory.
	 */
	private int ballDepth;
	private boolean isRolletUnlocked;
	private boolean isRingPressed;
	private float bottomRingY;
	/**
	 * True only while the return animation runs; it stops onEnterFrame from driving the "rollet"
	 * and blocks grabbing the ring.
	 */
	private boolean isCloseMotion;
	private float startY;
	private float shiftY;
	/**
	 * Pixels of "rollet" travel per pixel of ring travel, the ratio of the scaled 314 and 167.
	 */
	private float rolletKoeff;
	private float leftBallX;
	private float ringTopY;

	@Override
	protected void initRoom() {
		initSides();
		isBallSet = false;
		isRolletUnlocked = false;
		isRingPressed = false;
		isCloseMotion = false;
		ringTopY = StagePosition.applyV(-53);
		rolletKoeff = StagePosition.applyV(314) / StagePosition.applyV(167);
		leftBallX = StagePosition.applyH(8);
		bottomRingY = StagePosition.applyV(114);
		ring = new StageSprite(401, -53, 71, 261, getSkin("stage34/ring.png",
				128, 512), getDepth());
		rollet = new StageSprite(101, -195, 275, 320, getSkin(
				"stage34/rollet.jpg", 512, 512), getDepth());
		ceil = new StageSprite(0, 0, 480, 122, getSkin("stage34/ceil.jpg", 512,
				128), getDepth());
		ballDepth = getDepth();
		ball = new StageSprite(50, 472, 26, 28, getSkin("stage34/sphere.png",
				32, 32), ballDepth);
		ball_tube = new StageSprite(0, 86, 480, 39, getSkin("stage34/roll.png",
				512, 64), getDepth());
		setBall = new UnseenButton(408, 69, 66, 60, getDepth());
		// The tab calls onCodeVerified on this room when its code matches.
		tab = new CodeTab(mainScene, this, this, "69911");
		showTab = new UnseenButton(37, 236, 63, 69, getDepth());

		attachAndRegisterTouch(showTab);
		attachAndRegisterTouch(ring);
		attachChild(rollet);
		attachChild(ceil);
		attachAndRegisterTouch(ball);
		attachChild(ball_tube);
		attachAndRegisterTouch(setBall);
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		// Tilt is read only after the ball is in the tube and only until it first reaches the left
		// end; reaching it fires the success sound once.
		if (isBallSet) {
			if (!isRolletUnlocked) {
				// tilting the device to the left rolls the ball along the tube
				if (Constants.ACC_X < -8)
					if (ball.getX() > leftBallX)
						ball.setPosition(ball.getX() - 2, ball.getY());
					else {
						isRolletUnlocked = true;
						ball.setPosition(leftBallX, ball.getY());
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}
			}
		}
		if (!isCloseMotion) {
			// The "rollet" hangs at its scaled rest Y plus the ring's rounded drop below ringTopY
			// times rolletKoeff, so a ring 40 pixels down moves it 40*rolletKoeff down.
			rollet.setPosition(
					rollet.getX(),
					StagePosition.applyV(-195)
							+ Math.abs(Math.round(ring.getY() - ringTopY))
							* rolletKoeff);
		}
		super.onEnterFrame();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY)) {
			return true;
		} else {
			if (pSceneTouchEvent.isActionDown()) {
				// Every touch-down is offered to the tab first, so its buttons work regardless of
				// which branch below runs.
				tab.processButtonsClick(pTouchArea);

				if (showTab.equals(pTouchArea)) {
					if (!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
				} else if (ball.equals(pTouchArea)
						&& !isInventoryItem(ball)
						&& !isBallSet) {
					addItem(ball);
				}

				else if (setBall.equals(pTouchArea) && !isBallSet
						&& isSelectedItem(ball)) {
					hideSelectedItem();
					ball.setVisible(true);
					ball.setPosition(StagePosition.applyH(437), StagePosition.applyV(92));
					ball.setZIndex(ballDepth);
					mainScene.sortChildren();
					isBallSet = true;
				}
				else if(ring.equals(pTouchArea) && isRolletUnlocked && !isRingPressed && !isCloseMotion){
					isRingPressed = true;
					startY = pSceneTouchEvent.getY();
					// Offset of the finger from the ring's top, kept so the ring does not jump to
					// the finger when dragged.
					shiftY = pSceneTouchEvent.getY() - ring.getY();
				}
				else {
					return false;
				}
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (!super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
			if (pSceneTouchEvent.isActionMove() && isRingPressed) 
				if(pSceneTouchEvent.getY() > startY){
					if (ring.getY() < bottomRingY) 
						ring.setPosition(ring.getX(), pSceneTouchEvent.getY()-shiftY);
					else{
						isRingPressed = false;
						moveRolletUp();
						return true;
					}
				}
			if(pSceneTouchEvent.isActionUp()){
				isRingPressed = false;
				moveRolletUp();
			}
		} else {
			return true;
		}
		return false;
	}
	
	private void moveRolletUp(){
		if(!isCloseMotion)
		try{
			// Pulls within 30 pixels of the top start no animation, and the ring is left where it
			// was released.
			if(Math.abs(ring.getY() - ringTopY) > 30){
				rollet.registerEntityModifier(new MoveYModifier(2, rollet.getY(), StagePosition.applyV(-195)));
				ring.registerEntityModifier(new MoveYModifier(2, ring.getY(), ringTopY, new IEntityModifier.IEntityModifierListener(){

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						isCloseMotion = false;
						
					}

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Set from the listener so the flag covers exactly the ring's run; the
						// "rollet" modifier runs for the same two seconds.
						isCloseMotion = true;
						
					}
				}));
			}
		}catch(Exception e){}
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {

	}
}
