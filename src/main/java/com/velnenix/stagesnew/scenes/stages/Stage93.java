/*
 * Runs a three-step item puzzle. The player drags the totem piece onto the sphere during the eyes'
 * brief blink to get the ball, uses the ball on the spear spot to get the key, then uses the key
 * on either door. onAreaTouched handles taps and starts the drag by setting isTotemPressed, while
 * onSceneTouchEvent follows move and up events, moves the piece and settles the drop.
 * isTotemPressed is the only state the two handlers share.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage93 extends TopRoom {

	private StageSprite eyes;
	private StageSprite ball_totem;
	private StageSprite ball; 
	private StageSprite key; 
	private StageSprite part;
	private UnseenButton spear;
	/**
	 * True from a touch-down on part until the next touch-up anywhere in the scene.
	 */
	private boolean isTotemPressed;
	
	public Stage93(GameScene aMainScene) {
		super(aMainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		isTotemPressed = false;
		
		eyes = new StageSprite(70, 44, 410, 86, getSkin("stage93/eyes-open.jpg", 512, 128), getDepth());
		ball_totem = new StageSprite(0, 333, 115, 101, getSkin("stage93/sphere.jpg", 128, 128), getDepth());
		part = new StageSprite(319, 405, 57, 86, getSkin("stage93/totem.png", 64, 128), getDepth());
		// ball and key start hidden and are shown only when earned and added to the inventory.
		ball = new StageSprite(0, 0, 77, 78, getSkin("stage93/sphere-inv.png", 128, 128), getDepth());
			ball.setVisible(false);
		key = new StageSprite(0, 0, 40, 44, getSkin("stage93/keys.png", 64, 64), getDepth());
			key.setVisible(false);
		spear = new UnseenButton(366, 126, 50, 50, getDepth());
		attachChild(eyes);
		attachChild(ball_totem);
		attachAndRegisterTouch(part);
		attachAndRegisterTouch(ball);
		attachAndRegisterTouch(key);
		attachAndRegisterTouch(spear);
		
		// the eyes blink shut for one second every ten seconds
		eyes.registerEntityModifier(new LoopEntityModifier(new DelayModifier(10, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Hiding the eyes opens the window in which the drop in onSceneTouchEvent can
				// succeed.
				pItem.setVisible(false);
				// The one-second reopen timer runs alongside the loop's next ten-second delay
				// rather than lengthening the cycle.
				pItem.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
						pItem.setVisible(true);						
					}
				}));
			}
		})));
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,float pTouchAreaLocalY) {
		boolean res=false;
		
		if(!super.onAreaTouched(pSceneTouchEvent,pTouchArea,pTouchAreaLocalX,pTouchAreaLocalY)){
			
			if (pSceneTouchEvent.isActionDown()) {
				// The check that the key is not already in the inventory keeps the key from being
				// added twice.
				if (spear.equals(pTouchArea) 
						&& isSelectedItem(ball)
							&& (!isInventoryItem(key) ) 
					){
					
							// Removes the selected item, which is the ball, before the key is
							// shown and added.
							removeSelectedItem();
							key.setVisible(true);
							addItem(key);
							res = true;
				}else if  ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea) )
        		&& isSelectedItem(key)
        		){
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
					res = true;
				}else if ( part.equals(pTouchArea) ){
					// Only starts the drag; res stays false, so the event is not reported as
					// handled.
					isTotemPressed = true;
				}
			}
			
		}else{
			res = true;
		}
		return res;		
	}

	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean res = true;
		// Returns true only when the base handler consumed the event; otherwise res ends as false.
		if (!super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
			
			if (pSceneTouchEvent.isActionMove() && isTotemPressed) {
				// Centres the piece on the finger.
				part.setPosition(pSceneTouchEvent.getX()
						- part.getWidth() / 2, pSceneTouchEvent.getY()
						- part.getHeight() / 2);
			}
			
			if (pSceneTouchEvent.isActionUp() ){
				if (isTotemPressed){
					// The drop counts only while the eyes are hidden and the sphere is still
					// shown. After success the sphere is hidden, so this branch cannot run again.
					if ( ball_totem.collidesWith(part)
						&& (!eyes.isVisible() )
						&& ball_totem.isVisible()
						){
						
						ball_totem.setVisible(false);
						part.setVisible(false);
						ball.setVisible(true);
						addItem(ball);
						
					}else{
						// Snaps the piece back to its starting spot, passing the same 319 and 405
						// used at creation through StagePosition.
						part.setPosition(StagePosition.applyH(319),
								StagePosition.applyV(405));						
					}
				}
				// Cleared on every up event so that a later move does not drag the piece.
				isTotemPressed = false;
				
			}
			res=false;
		}
		return res;
	}

}
