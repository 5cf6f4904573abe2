/*
 * Runs a safe dial puzzle. Two invisible buttons turn the hand one 45 degree step left or right,
 * and value counts the net steps. After each step checkTheWin compares value with the next entry
 * of answers. A match slides the locker with the same index aside, and after all six matches the
 * doors open and the hand hides. Only the current answer is checked, so passing through other
 * values costs nothing.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage74 extends TopRoom {

	private StageSprite hand;
	
	private UnseenButton rotateLeft;
	private UnseenButton rotateRight;
	
	private StageSprite locker_flop1;
	private StageSprite locker_flop2;
	
	private ArrayList<StageSprite> lockers;
	
	/**
	 * The step counts must be reached in this order. Index i also selects lockers.get(i).
	 */
	private int[] answers;
	
	/**
	 * The net steps turned, with right counted as positive. The hand aims at value times 45
	 * degrees, so its angle does not wrap at 360.
	 */
	private int value;
	private int currentAnswerIndex;

	
	public Stage74(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		value = 0;
		currentAnswerIndex = 0;
		
		answers = new int[]{3, -4, 2, -7, 5, -1};
		
		hand = new StageSprite(171, 228, 142, 142, getSkin("stage74/Safe_Ruch.png", 256, 256), getDepth());
		
		rotateLeft = new UnseenButton(134, 171, 88, 99, getDepth());
		rotateRight = new UnseenButton(250, 171, 88, 99, getDepth());
		
		final TextureRegion lockerTexture = getSkin("stage74/tube.png", 256, 64);
		
		// Even indices are the left lockers at x -24 and odd indices the right lockers at x 343,
		// from top to bottom. checkTheWin relies on this to pick each slide direction.
		lockers = new ArrayList<StageSprite>() {{
			add(new StageSprite(-24, 215, 160, 51, lockerTexture, getDepth()));
			add(new StageSprite(343, 215, 160, 51, lockerTexture.deepCopy(), getDepth()));
			add(new StageSprite(-24, 256, 160, 51, lockerTexture.deepCopy(), getDepth()));
			add(new StageSprite(343, 256, 160, 51, lockerTexture.deepCopy(), getDepth()));
			add(new StageSprite(-24, 297, 160, 51, lockerTexture.deepCopy(), getDepth()));
			add(new StageSprite(343, 297, 160, 51, lockerTexture.deepCopy(), getDepth()));
		}};
		
		locker_flop1 = new StageSprite(111, 216, 22, 123, getSkin("stage74/left_wall.jpg", 32, 128), getDepth());
		locker_flop2 = new StageSprite(111, 216, 22, 123, getSkin("stage74/right-wall.jpg", 32, 128), getDepth());
		
		
		// The hand is only drawn and takes no touches. rotateLeft and rotateRight turn it.
		attachChild(hand);
		
		attachAndRegisterTouch(rotateLeft);
		attachAndRegisterTouch(rotateRight);
		
		for(StageSprite lock : lockers) {
			// Mirrors the right-hand lockers, the only ones with a positive x.
			if(lock.getX() > 0) lock.setFlippedHorizontal(true);
			attachAndRegisterTouch(lock);
		}
		
		
		attachAndRegisterTouch(locker_flop1);
		attachAndRegisterTouch(locker_flop2);
		
		super.initRoom();
	}
	
	

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if(!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			if(pSceneTouchEvent.isActionDown()) {
				
				if(rotateLeft.equals(pTouchArea)) {
					// Animates from the current angle to the next step's angle over 0.2 seconds.
					// The target is computed before value changes, so from value 0 it is -45.
					hand.registerEntityModifier(new RotationModifier(0.2f, hand.getRotation(), (value - 1) * 45));
					value--;
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
				
				if(rotateRight.equals(pTouchArea)) {
					hand.registerEntityModifier(new RotationModifier(0.2f, hand.getRotation(), (value + 1) * 45));
					SoundsEnum.playSound(SoundsEnum.CLICK);
					value++;
					checkTheWin();
					return true;
				}
			}
		} else {
			return true;
		}
		
		return false;
	}

	// each time the dial hits the next answer, the next locker slides back
	private void checkTheWin() {
		if(currentAnswerIndex < answers.length)
			if(!isLevelComplete && value == answers[currentAnswerIndex]) {
				if(!isLevelComplete) {
					// Even-index lockers slide 75 scaled units left and odd ones slide right, away
					// from the middle. Trace: three right taps make value 3, which matches
					// answers[0] and moves the top-left locker. Seven left taps then reach -4 and
					// move the top-right one.
					final float val = (currentAnswerIndex % 2 == 0) ? StagePosition.applyH(-75) : StagePosition.applyH(75);
					lockers.get(currentAnswerIndex).registerEntityModifier(
							new MoveXModifier(1, lockers.get(currentAnswerIndex).getX(), lockers.get(currentAnswerIndex).getX() + val));
					currentAnswerIndex++;
					if(currentAnswerIndex == answers.length) {
						openDoors();
						hand.hide();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}
				}
					
			}
	}


	@Override
	public void passLevel() {
		super.passLevel();
		// Skipping the level hides the hand, just as the final match does.
		hand.hide();
	}
	
	
}
