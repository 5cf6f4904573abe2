/*
 * A room solved by two conditions checked together: three coloured sticks must be dragged onto
 * their places, where they snap and lock, and eight clocks must each be turned by taps to the
 * angle stored as their value. A press-down on a stick starts a drag in onAreaTouched, and
 * onSceneTouchEvent moves the stick and tests the drop on release. checkTheWin runs after every
 * clock tap and every snap, so the last step, done in either order, opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage113 extends TopRoom{

	/**
	 * Offset from the grabbed sprite's corner to the finger, kept during the drag so the sprite
	 * doesn't jump to the touch point.
	 */
	private float shiftX;
	private float shiftY;
	/**
	 * The stick being dragged, or null when none is.
	 */
	private StageSprite currentItem;
	
	private StageSprite redStick;
	private StageSprite greenStick;
	private StageSprite blueStick;
	
	private UnseenButton redPlace;
	private UnseenButton greenPlace;
	private UnseenButton bluePlace;
	
	private ArrayList<StageSprite> clocks;
	
	public Stage113(GameScene mainScene) {
		super(mainScene);
	}
	
	protected void initRoom() {
		initSides();
		
		shiftX = 0;
		shiftY = 0;
		currentItem =  null;
		// Clocks after the first get their own copy of the texture region. Each value is the angle
		// in degrees that its clock must show; for example, one at rotation 0 with value 270 needs
		// three taps.
		final TextureRegion clockTexture = getSkin("stage113/clock.png", 64, 64);
		clocks = new ArrayList<StageSprite>() {{
		add(new StageSprite(0, 208, 55, 55,clockTexture,getDepth()).setValue(0));
		add(new StageSprite(58, 208, 55, 55,clockTexture.deepCopy(),getDepth()).setValue(180));
		add(new StageSprite(0, 264, 55, 55,clockTexture.deepCopy(),getDepth()).setValue(90));
		add(new StageSprite(58, 264, 55, 55,clockTexture.deepCopy(),getDepth()).setValue(270));
		add(new StageSprite(0, 322, 55, 55,clockTexture.deepCopy(),getDepth()).setValue(0));
		add(new StageSprite(58, 322, 55, 55,clockTexture.deepCopy(),getDepth()).setValue(180));
		add(new StageSprite(0, 379, 55, 55,clockTexture.deepCopy(),getDepth()).setValue(90));
		add(new StageSprite(58, 379, 55, 55,clockTexture.deepCopy(),getDepth()).setValue(270));
		}};
		
		redStick = new StageSprite(206, 161,64,84,getSkin("stage113/red.png",64,128),getDepth());
		greenStick = new StageSprite(-61, 25, 141, 73,getSkin("stage113/green.png",256,128),getDepth());
		blueStick = new StageSprite(396, -40,139,139,getSkin("stage113/Blue.png",256,256),getDepth());
	
		redPlace = new UnseenButton(0, 138, 58, 71, getDepth());
		greenPlace = new UnseenButton(6, 425, 111, 72, getDepth());
		bluePlace = new UnseenButton(338, 338, 104, 156, getDepth());
		
		// The places are attached but not registered for touch; they serve only as drop targets
		// for the collision tests.
		attachChild(redPlace);
		attachChild(greenPlace);
		attachChild(bluePlace);
		
		attachAndRegisterTouch(redStick);
		attachAndRegisterTouch(blueStick);
		attachAndRegisterTouch(greenStick);
		for(StageSprite cl:clocks){
			attachAndRegisterTouch(cl);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!super.onAreaTouched(sceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			if(sceneTouchEvent.isActionDown()){
				for(StageSprite cl:clocks){
					if(cl.equals(pTouchArea)){
						cl.setRotation(getNextRotation(cl));
						SoundsEnum.playSound(SoundsEnum.CLICK);
						checkTheWin();
						return true;
					}
				}
				// A non-null user data marks a stick as placed, so a snapped stick can't be picked
				// up again.
				if(redStick.equals(pTouchArea) && redStick.getUserData() == null){
					currentItem = redStick;
					// Example: touching at (230, 200) on the red stick at (206, 161) gives a shift
					// of (24, 39); moving the finger to (300, 250) then puts the stick at (276,
					// 211).
					shiftX = sceneTouchEvent.getX() - currentItem.getX();
					shiftY = sceneTouchEvent.getY() - currentItem.getY();
					return true;
				}
				if(greenStick.equals(pTouchArea) && greenStick.getUserData() == null){
					currentItem = greenStick;
					shiftX = sceneTouchEvent.getX() - currentItem.getX();
					shiftY = sceneTouchEvent.getY() - currentItem.getY();
					return true;
				}
				if(blueStick.equals(pTouchArea) && blueStick.getUserData() == null){
					currentItem = blueStick;
					shiftX = sceneTouchEvent.getX() - currentItem.getX();
					shiftY = sceneTouchEvent.getY() - currentItem.getY();
					return true;
				}
			}
		}else{
			return true;
		}
		return false;
	}
	private void checkTheWin(){
		boolean isWon = true;
		// All three sticks must be placed before the clock angles are checked at all.
		if(redStick.getUserData() == null || blueStick.getUserData() == null || greenStick.getUserData() == null){
			isWon = false;
		}
		if(isWon){
			for(StageSprite cl:clocks){
				// Rounding turns the float rotation into a whole number before it is compared with
				// the value.
				if(Math.round(cl.getRotation()) != cl.getValue()){
					isWon = false;
					break;
				}
			}
		}
		// The completion flag keeps a later tap from opening the doors and playing the sound
		// again.
		if(isWon && !isLevelComplete){
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent sceneTouchEvent) {
		// Drag handling runs only when the base scene leaves the event unhandled.
		if(!super.onSceneTouchEvent(scene, sceneTouchEvent)){
			if(sceneTouchEvent.isActionMove()){
				if(currentItem != null){
					currentItem.setPosition(sceneTouchEvent.getX() - shiftX,sceneTouchEvent.getY() - shiftY);
				}
			}
			if(sceneTouchEvent.isActionUp()){
				if(currentItem != null){
					// A drop snaps only when the dragged stick overlaps its own place; anywhere
					// else the stick stays where it was let go and can be dragged again.
					if(currentItem.equals(redStick)  && redPlace.collidesWith(redStick)){
						redStick.setPosition(StagePosition.applyH(-4), StagePosition.applyV(136));
						redStick.setUserData(true);
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
						checkTheWin();
					}
					if(currentItem.equals(greenStick) && greenPlace.collidesWith(greenStick)){
						greenStick.setPosition(StagePosition.applyH(24), StagePosition.applyV(427));
						greenStick.setUserData(true);
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
						checkTheWin();
					}
					if(currentItem.equals(blueStick) && bluePlace.collidesWith(blueStick)){
						blueStick.setPosition(StagePosition.applyH(287), StagePosition.applyV(326));
						blueStick.setUserData(true);
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
						checkTheWin();
					}
				}
				// Every release ends the drag, whether or not the stick snapped.
				currentItem = null;
			}
			return false;
		}else{
			return true;
		}
	}
	// Turns the clock a quarter turn further, wrapping back to 0 after 270
	private float getNextRotation(StageSprite target){
		return target.getRotation() + 90 == 360 ? 0 : target.getRotation() + 90;
	}
	@Override
	public void passLevel() {
		// Also hides the red stick.
		super.passLevel();
		redStick.hide();
	}
	
}
