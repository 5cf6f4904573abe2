/*
 * Runs a rotation puzzle on sixteen tiles, where each tap turns a tile a quarter step and the room
 * opens when every tile is upright. initRoom places the tiles and gives them starting angles.
 * onAreaTouched turns the touched tile by the angle from getRotation and then calls checkTheWon.
 * Both a solved check and passLevel hide all the tiles.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage127 extends TopRoom {
	
	/**
	 * List position, not the image, decides how a tile behaves: index 0 is fixed, and indices 7, 8
	 * and 12 accept two angles.
	 */
	private ArrayList<StageSprite> items;
	
	public Stage127(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom(){
		initSides();
		
		items = new ArrayList<StageSprite>() {{
			add(new StageSprite(130, 999-606, 95, 95, getSkin("stage127/1.png", 128, 128),  getDepth()));
			add(new StageSprite(24, 999-606, 95, 95, getSkin("stage127/2.png", 128, 128),  getDepth()));
			add(new StageSprite(24, 999-719, 95, 95, getSkin("stage127/3.png", 128, 128),  getDepth()));
			add(new StageSprite(130, 999-719, 95, 95, getSkin("stage127/4.png", 128, 128),  getDepth()));
			
			add(new StageSprite(130, 999-831, 95, 95, getSkin("stage127/5.png", 128, 128),  getDepth()));
			add(new StageSprite(24, 999-831, 95, 95, getSkin("stage127/6.png", 128, 128),  getDepth()));
			add(new StageSprite(24, 999-944, 95, 95, getSkin("stage127/7.png", 128, 128),  getDepth()));
			add(new StageSprite(130, 999-944, 95, 95, getSkin("stage127/8.png", 128, 128),  getDepth()));
			
			add(new StageSprite(242, 999-944, 95, 95, getSkin("stage127/9.png", 128, 128),  getDepth()));
			add(new StageSprite(355, 999-944, 95, 95, getSkin("stage127/10.png", 128, 128),  getDepth()));
			add(new StageSprite(355, 999-839, 95, 95, getSkin("stage127/11.png", 128, 128),  getDepth()));
			add(new StageSprite(242, 999-839, 95, 95, getSkin("stage127/12.png", 128, 128),  getDepth()));
			
			add(new StageSprite(242, 999-719, 95, 95, getSkin("stage127/13.png", 128, 128),  getDepth()));
			add(new StageSprite(242, 999-606, 95, 95, getSkin("stage127/14.png", 128, 128),  getDepth()));
			add(new StageSprite(355, 999-606, 95, 95, getSkin("stage127/15.png", 128, 128),  getDepth()));
			add(new StageSprite(355, 999-719, 95, 95, getSkin("stage127/16.png", 128, 128),  getDepth()));
		}};
		
		// Cycles 2, 3, 1, 2, ..., so the free tiles get 180, 270 and 90 in turn and none starts at
		// 0; for example index 1 gets 180, index 2 gets 270 and index 3 gets 90.
		int lastRotation = 1;
		
		for (StageSprite item: items){
			if (items.indexOf(item) == 0) {
				// Index 0 is attached without a touch area, so it keeps rotation 0 and always
				// passes the check.
				attachChild(item);
			} else if (items.indexOf(item) == 7 || items.indexOf(item) == 8 || items.indexOf(item) == 12) {
				// These three tiles start at 90 and do not advance lastRotation, so index 9
				// continues the cycle with 180.
				item.setRotation(90);
				attachAndRegisterTouch(item);
			} else {
				if (lastRotation+1 == 4){
					lastRotation = 1;
				} else {
					lastRotation += 1;
				}
				item.setRotation(lastRotation*90);
				attachAndRegisterTouch(item);
			}
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		try {
			if (pSceneTouchEvent.isActionDown()) {
				
				for (final StageSprite item: items){
					if (item.equals(pTouchArea)){
						item.setRotation(getRotation(item));
						SoundsEnum.playSound(SoundsEnum.CLICK);
						checkTheWon();
						
						return true;
					}
				}
				
			}
		} catch (Exception e) {
		}
		
		return false;
	}
	
	private void checkTheWon(){
		boolean isItOK = true;
		for (StageSprite item: items){
			// Tiles 7, 8 and 12 pass at 0 or 180; every other tile must be exactly 0. A single
			// wrong tile fails the whole check, and nothing happens until the turn that completes
			// it.
			if ((items.indexOf(item) == 7) || (items.indexOf(item) == 8) || (items.indexOf(item) == 12)){
				if ((item.getRotation() != 0) && (item.getRotation() != 180)){
					isItOK = false;
				}
			} else {
				if (item.getRotation() != 0) {
					isItOK = false;
				}
			}
		}
		
		if (isItOK){
			for (StageSprite item: items){
				item.hide();
			}
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
			openDoors();
		}
	}
	
	private float getRotation(StageSprite item){
		// Adds 90 degrees and wraps 360 back to 0, which keeps angles in 0, 90, 180 and 270; for
		// example 270 becomes 0 and 90 becomes 180.
		return item.getRotation()+90 == 360 ? 0 : item.getRotation()+90;
	}
	
	@Override
	public void passLevel(){
		// Hides the tiles after the base class has handled the pass, as a solved check does.
		super.passLevel();
		for (StageSprite item: items){
			item.hide();
		}
	}

	
}
