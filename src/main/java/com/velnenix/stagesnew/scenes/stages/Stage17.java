/*
 * Runs a feeding puzzle alongside a code panel. The player takes food from takeFood and drops it
 * on the next setFood spot, and each feeding slides the snake left to the next snakePlace X. food,
 * setFood and snakePlace are all consumed from index 0 together, so spots are fed in list order
 * with one food item each. Separately, showTab toggles a CodeTab for "7911", and a verified code
 * opens the doors through onCodeVerified.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.graphics.PointF;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage17 extends TopRoom implements ICodeTabListener{

	private UnseenButton showTab;
	private CodeTab tab;
	
	private StageSprite snake;
	/**
	 * Snake target positions, one per feeding, each further left. Only the X values are used,
	 * because the snake is animated on X alone.
	 */
	private ArrayList<PointF> snakePlace;
	private UnseenButton takeFood;
	/**
	 * Food waiting to be placed. Only food.get(0) is ever picked up or consumed.
	 */
	private ArrayList<StageSprite> food;
	/**
	 * Drop spots in feeding order from right to left. Index i lines up with food.get(i) and
	 * snakePlace.get(i).
	 */
	private ArrayList<UnseenButton> setFood;
	
	public Stage17(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		snake = new StageSprite(480, 99, 482, 50, getSkin("stage17/snake.png", 512, 64), getDepth());
		takeFood = new UnseenButton(375, 340, 86, 101, getDepth());
		
		snakePlace = new ArrayList<PointF>(){
			{
				add(new PointF(StagePosition.applyH(313), 99));
				add(new PointF(StagePosition.applyH(228), 99));
				add(new PointF(StagePosition.applyH(123), 99));
				add(new PointF(StagePosition.applyH(10), 99));
			}
		};
		
		final TextureRegion foodtexture = getSkin("stage17/food.png", 64, 128);
		
		food = new ArrayList<StageSprite>() {{
			// The food starts off-screen at X -80. The first item uses the loaded texture and the
			// rest use deep copies of it.
			add(new StageSprite(-80, 0, 41, 80, foodtexture , getDepth()));
			add(new StageSprite(-80, 0, 41, 80,  foodtexture.deepCopy(), getDepth()));
			add(new StageSprite(-80, 0, 41, 80,  foodtexture.deepCopy(), getDepth()));
			add(new StageSprite(-80, 0, 41, 80,  foodtexture.deepCopy(), getDepth()));
		}};
		
		setFood = new ArrayList<UnseenButton>(){
			{
				add(new UnseenButton(350, 101, 55, 51, getDepth()));
				add(new UnseenButton(255, 101, 55, 51, getDepth()));
				add(new UnseenButton(165, 101, 55, 51, getDepth()));
				add(new UnseenButton(70, 101, 55, 51, getDepth()));
			}
		};
		
		tab = new CodeTab(mainScene, this, this, "7911");
		
		showTab = new UnseenButton(26, 255, 50, 60, getDepth());
		attachChild(showTab);
		registerTouchArea(showTab);
		
		for(UnseenButton sf : setFood){
			attachAndRegisterTouch(sf);
		}
		
		for(StageSprite fd : food){
			attachAndRegisterTouch(fd);
		}
		
		attachAndRegisterTouch(takeFood);
		
		attachChild(snake);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(super.onAreaTouched(sceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		}else{
		try{
			if(sceneTouchEvent.isActionDown()){
				// The size guard keeps get(0) from throwing once all four items are fed; after
				// that only the code panel reacts.
				if(food.size()>0){
					// Picking up adds the head food only while isInventoryItem reports it absent.
					if(takeFood.equals(pTouchArea) && !isInventoryItem(food.get(0))){
						addItem(food.get(0));
						return true;
					}else if(setFood.get(0).equals(pTouchArea) && isSelectedItem(food.get(0))){
						// snakePlace.remove(0) supplies this feeding's target X and also advances
						// the list. Removing the head of all three lists keeps index 0 aligned for
						// the next feeding.
						snake.registerEntityModifier(new MoveXModifier(1.5f, snake.getX(), snakePlace.remove(0).x));
						food.remove(0);
						setFood.remove(0);
						removeSelectedItem();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
				
				// Reached whenever no feeding step consumed the touch, so panel buttons respond at
				// any point in the puzzle.
				tab.processButtonsClick(pTouchArea);
				
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible()){
						tab.show();
					}else{
						tab.hide();
					}
				}
				
			}
		}catch(Exception e){}
		return false;
		}
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {}

}
