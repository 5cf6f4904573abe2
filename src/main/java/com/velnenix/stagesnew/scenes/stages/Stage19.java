/*
 * Runs a ball-toggle puzzle with three balls on each side. Each tap moves a ball between its
 * side's outer and inner X. checkTheWin then encodes all six positions as a string and opens the
 * doors when it equals "011223". The toggling code and the encoding both compare getX() exactly
 * with the four X fields.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage19 extends TopRoom {

	/**
	 * Listed top to bottom by Y, which fixes each ball's position in the string that checkTheWin
	 * builds.
	 */
	private ArrayList<StageSprite> leftBalls;
	private ArrayList<StageSprite> rightBalls;
	
	private float leftOuterX, leftInnerX, rightOuterX, rightInnerX;
	
	public Stage19(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// Left balls sit at leftOuterX or leftInnerX; right balls sit at rightOuterX or
		// rightInnerX.
		leftOuterX = StagePosition.applyH(3);
		leftInnerX = StagePosition.applyH(66);
		rightOuterX = StagePosition.applyH(420);
		rightInnerX = StagePosition.applyH(354);
		
		final TextureRegion ballTexture = getSkin("stage19/sphere.png", 64,64);
		
		leftBalls = new ArrayList<StageSprite>(){
			{
				add(new StageSprite(3, 194, 57, 58, ballTexture, getDepth()));
				add(new StageSprite(3, 284, 57, 58, ballTexture.deepCopy(), getDepth()));
				add(new StageSprite(3, 367, 57, 58, ballTexture.deepCopy(), getDepth()));
			}
		};
		rightBalls = new ArrayList<StageSprite>(){
			{
				add(new StageSprite(420, 194, 57, 58, ballTexture.deepCopy(), getDepth()));
				add(new StageSprite(420, 284, 57, 58, ballTexture.deepCopy(), getDepth()));
				add(new StageSprite(420, 367, 57, 58, ballTexture.deepCopy(), getDepth()));
			}
		};
		
		for(StageSprite ball : leftBalls){
			// Each ball keeps its starting X as user data.
			ball.setUserData(ball.getX());
			attachAndRegisterTouch(ball);
		}
		
		for(StageSprite ball : rightBalls){
			ball.setUserData(ball.getX());
			attachAndRegisterTouch(ball);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(!super.onAreaTouched(sceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
		if(sceneTouchEvent.isActionDown()){
		try{
			for(final StageSprite ball : rightBalls){
				if(ball.equals(pTouchArea)){
					// Exact float comparison works because setPosition stores these same values.
					// Any other X is sent to rightOuterX.
					ball.setPosition(ball.getX() == rightOuterX ? rightInnerX : rightOuterX, ball.getY());
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
			for(final StageSprite ball : leftBalls){
				if(ball.equals(pTouchArea)){
					// Left balls toggle the same way, between leftOuterX and leftInnerX.
					ball.setPosition(ball.getX() == leftOuterX ? leftInnerX : leftOuterX, ball.getY());
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}catch(Exception e){
			
		}
		}
		return false;}return true;
	}
	
	/**
	 * Builds one character per ball, left balls first, then right, each side top to bottom. A left
	 * ball gives "0" at leftOuterX and "1" otherwise, and a right ball gives "3" at rightOuterX
	 * and "2" otherwise. "011223" thus means: top-left out, other two left in, top two right in,
	 * bottom-right out.
	 */
	private void checkTheWin(){
		// Skipped once the level is complete, so later taps neither replay the sound nor call
		// openDoors again.
		if(!isLevelComplete){
			String ballsData = "";
			String code = "011223";
			for(int i=0; i<leftBalls.size(); i++){
				ballsData += leftBalls.get(i).getX() == leftOuterX ? "0" : "1";
			}
			for(int i=0; i<rightBalls.size(); i++){
				ballsData += rightBalls.get(i).getX() == rightOuterX ? "3" : "2";
			}
			if(ballsData.equals(code)){
				openDoors();
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
			}
		}
	}

}
