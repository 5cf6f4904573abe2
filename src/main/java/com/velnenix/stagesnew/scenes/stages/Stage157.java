/*
 * Runs a rocket-launch timing puzzle: tapping an invisible start button slides the rocket and fire
 * into place and walks the robot out and back. When the robot's walk ends, startRocket arms a
 * per-frame climb with constant acceleration and a three-digit timer. onEnterFrame moves the
 * rocket up each frame and advances the timer while the rocket is below the top edge. When the
 * rocket has fully left the screen, the doors open only if the timer's seconds digit is still
 * below 2.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageEntity;
import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage157 extends TopRoom {
	

	private StageEntity rocketContainer;
	private StageSprite robot;
	private StageSprite rocket;
	private StageObject fire;
	private UnseenButton startEngine;
	/**
	 * Set by the start tap and cleared only after the rocket leaves the screen, so a second launch
	 * can't begin mid-flight.
	 */
	private boolean isMotion;
	/**
	 * Gates the climb and timer in onEnterFrame, and is set only by startRocket.
	 */
	private boolean isRocketStarted;
	/**
	 * Pixels the rocket rises on the next frame; it grows by speedAcc after every move.
	 */
	private float speed;
	private float speedAcc;
	private float rocketStartX;
	private float rocketStartY;
	/**
	 * Three digit displays for whole seconds, tenths and hundredths, in that order; each tile
	 * index is set to the digit value.
	 */
	private ArrayList<StageObject> seconds;
	private int seconds1;
	private int seconds10;
	private int seconds100;
	private long lastTime;

	public Stage157(GameScene gs) {
		super(gs);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		seconds1 = 0;
		seconds10 = 0;
		seconds100 = 0;
		
		this.isMotion = false;
		this.isRocketStarted = false;
		this.startEngine = new UnseenButton(392, 209, 87, 129, getDepth());
		this.speed = 0;
		this.speedAcc = 0;
		// The start position is kept already converted by StagePosition, so every launch resets
		// the container to the same scaled spot.
		this.rocketStartX = StagePosition.applyH(487);
		this.rocketStartY = StagePosition.applyV(368);
		
		final TiledTextureRegion secondsTexture = getTiledSkin("stage157/seconds.png", 128, 64, 5, 2);
		final TiledTextureRegion fireTexture = getTiledSkin("stage157/fires.png", 256, 256, 2, 1);
		
		seconds = new ArrayList<StageObject>() {
			{
				this.add(new StageObject(19, 57, 20, 30, secondsTexture, 0, getDepth()));
				this.add(new StageObject(39, 57, 20, 30, secondsTexture.deepCopy(), 0, getDepth()));
				this.add(new StageObject(56, 57, 20, 30, secondsTexture.deepCopy(), 0, getDepth()));
			}
		};
		
		rocketContainer = new StageEntity(487, 368, getDepth());
		fire = new StageObject(8, 135, 81, 147, fireTexture, 0, getDepth());
		fire.setVisible(false);
		fire.animate(60, true);
		rocket = new StageSprite(0, 0, 100, 178, getSkin("stage157/rocket.png", 128, 256), getDepth());
		rocketContainer.attachChild(fire);
		rocketContainer.attachChild(rocket);
		
		robot = new StageSprite(523, 368, 114, 224, getSkin("stage157/snowman.png", 128, 256), getDepth());
		
		this.attachAndRegisterTouch(startEngine);
		
		for (StageObject sec : seconds) {
			this.attachChild(sec);
		}
		this.attachChild(rocketContainer);
		this.attachChild(robot);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
	        float pTouchAreaLocalY) {
		if (super.onAreaTouched(
				pSceneTouchEvent, 
				pTouchArea, 
				pTouchAreaLocalX,
				pTouchAreaLocalY
			)) {
			return true;
		} else { 
			try {
				// The launch can only be started by a press on the start button, and never while a
				// launch is in progress or after the level is complete.
				if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !isMotion && startEngine.equals(pTouchArea)) {
					this.isMotion = true;
					
					// Puts the rocket back at the start before it slides to x 191 over one second.
					this.rocketContainer.setPosition(rocketStartX, rocketStartY);
					this.rocketContainer.registerEntityModifier(new MoveXModifier(1, rocketStartX, StagePosition.applyH(191)));
					// The robot goes from 523 to 225 and back in one second each, so the climb
					// starts two seconds after the tap.
					this.robot.registerEntityModifier(new SequenceEntityModifier(
							new MoveXModifier(1, StagePosition.applyH(523), StagePosition.applyH(225)),
							new MoveXModifier(1, StagePosition.applyH(225), StagePosition.applyH(523), new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									startRocket();
								}
							})
						));
				}
			} catch (Exception e) {}
			
			return false;
		}
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		try {
			if (isRocketStarted) {
				// The climb continues until the container's top is above minus the rocket's
				// height, i.e. the whole rocket is off screen.
				if (rocketContainer.getY() > -rocket.getHeight()) {
					rocketContainer.setPosition(rocketContainer.getX(), rocketContainer.getY() - speed);
					// Example with speedAcc 0.005: after 100 frames the speed is 0.5 and the
					// rocket has risen 0.005 × (0+1+…+99) = 24.75 pixels.
					speed += speedAcc;
				} else {
					this.fire.setVisible(false);
					this.isRocketStarted = false;
					this.isMotion = false;
					// Win rule: the timer's whole-seconds digit must still be 0 or 1 when the
					// rocket is gone, so the climb to the top edge took under two seconds by this
					// count.
					if (seconds1 < 2) {
						openDoors();
					}
				}
				
				// The timer only runs while the container is below the top edge, so its final
				// value is the time taken to reach y 0.
				if (rocketContainer.getY() > 0) {
					// Each tick needs more than 10 ms since the last one, and at most one tick
					// happens per frame, so the count can fall behind real time on slow frames.
					if (System.currentTimeMillis() - lastTime > 10) {
						lastTime = System.currentTimeMillis();
						seconds100++;
						
						// Decimal carry: for example 0.99 becomes 0, 9, 10, then 0, 10, 0, then 1,
						// 0, 0, which reads 1.00.
						if (seconds100 > 9) {
							seconds100 = 0;
							seconds10++;
						}
						
						if (seconds10 > 9) {
							seconds10 = 0;
							seconds1++;
						}
						
						seconds.get(0).setCurrentTileIndex(seconds1);
						seconds.get(1).setCurrentTileIndex(seconds10);
						seconds.get(2).setCurrentTileIndex(seconds100);
					}
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Called from the robot's return-walk listener; it resets the display and counters before
	 * setting the flag, so the first frame counts from zero.
	 */
	private void startRocket() {
		for (StageObject second : seconds) {
			second.setCurrentTileIndex(0);
		}
		
		// In upside-down mode the acceleration is ten times larger, so the rocket reaches the top
		// far sooner.
		if (Constants.isUpsideDown()) {
			speed = 0f;
			speedAcc = 0.05f;
			
		} else {
			speed = 0f;
			speedAcc = 0.005f;
		}
		
		fire.setVisible(true);
		lastTime = System.currentTimeMillis();
		seconds1 = 0;
		seconds10 = 0;
		seconds100 = 0;
		seconds.get(0).setCurrentTileIndex(0);
		seconds.get(1).setCurrentTileIndex(0);
		seconds.get(2).setCurrentTileIndex(0);
		isRocketStarted = true;
	}
}
