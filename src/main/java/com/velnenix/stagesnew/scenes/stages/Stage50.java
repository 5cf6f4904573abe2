/*
 * A memory pairs game: thirty-six blank tiles each carry a data string that exactly one other tile
 * shares. A first tap drops rune1 on a tile and a second tap shows rune2 on another. On a match
 * both show the same rune and the two tiles vanish after a delay. Otherwise rune2 shows a
 * different rune and both runes are cleared. isPaused blocks picks during that delay, and
 * checkTheWin opens the doors once no tile is visible.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage50 extends TopRoom {
	
	private ArrayList<StageSprite> bottom_items;
	private ArrayList<StageSprite> top_items;
	
	private boolean isPaused;
	
	private StageObject rune1;
	private StageObject rune2;
	
	public Stage50(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {

		initSides();
		
		isPaused = false;
		
		final TextureRegion blankTexture = getSkin("stage50/blank.jpg", 64, 64);
		
		top_items = new ArrayList<StageSprite>();
		bottom_items = new ArrayList<StageSprite>();

		float startX = StagePosition.applyH(78);
		float startY = StagePosition.applyV(108);

		// The counters are not reset per column, so the 18 tiles of each half get data from "00"
		// up to "517". For example, the fourth tile (i 1, j 0) gets "1"+"3" = "13".
		Integer indexX = -1;
		Integer indexY = -1;
	
		String data = "";
		
		// The upper half is a 6-by-3 grid with cells 54 by 55 units, starting at (78,108) before
		// scaling.
		for (int i = 0; i < 6; i += 1) {
			indexX += 1;
			for (int j = 0; j < 3; j += 1) {
				indexY += 1;
				data = indexX.toString()+indexY.toString();
				top_items.add(new StageSprite(0, 0, 54, 55, blankTexture.deepCopy(), getDepth())
						.setObjData(data));
				top_items.get(top_items.size() - 1).setPosition(
						i * StagePosition.applyH(54) + startX,
						j * StagePosition.applyV(55) + startY);
			}
		}
		
		// The lower grid starts at y 277, below the upper grid's last row, which ends at 108 +
		// 3*55 = 273.
		startY = StagePosition.applyV(277);
		
		indexX = -1;
		indexY = -1;

		// the lower half repeats the same data in mirrored order, so each blank has one partner
		for (int i = 5; i > -1; i -= 1) {
			indexX += 1;
			for (int j = 2; j > -1; j -= 1) {
				indexY += 1;
				data = indexX.toString()+indexY.toString();
				top_items.add(new StageSprite(0, 0, 54, 55, blankTexture.deepCopy(), getDepth())
						.setObjData(data));
				top_items.get(top_items.size() - 1).setPosition(
						i * StagePosition.applyH(54) + startX,
						j * StagePosition.applyV(55) + startY);
			}
		}
		
		// The two rune markers share a 6-by-3 tiled sheet and start hidden; rune1 marks the first
		// pick and rune2 the second.
		rune1 = new StageObject(0, 0, 54, 55, getTiledSkin("stage50/runes.jpg", 512, 256, 6, 3), 0, getDepth());
		rune2 = new StageObject(0, 0, 54, 55, getTiledSkin("stage50/runes.jpg", 512, 256, 6, 3), 0, getDepth());
		rune1.setVisible(false);
		rune2.setVisible(false);
		
		for(StageSprite blank: top_items){
			// Tiles start with no user data; only the runes use it, each pointing at the tile it
			// covers.
			blank.setUserData(null);
			attachAndRegisterTouch(blank);
		}
		
		for(StageSprite blank: bottom_items){
			blank.setUserData(null);
			attachAndRegisterTouch(blank);
		}
		
		attachChild(rune1);
		attachChild(rune2);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		} else if (pSceneTouchEvent.isActionDown() && !isPaused) {
			for(final StageSprite blank: top_items){
				// A tile is accepted only while it is visible and is not the one rune1 already
				// covers, so tapping the first pick again does nothing.
				if(blank.equals(pTouchArea) && blank.isVisible() && !isLevelComplete && blank != rune1.getUserData()){
					if(!rune1.isVisible()){
						
						rune1.setPosition(blank.getX(), blank.getY());
						rune1.setUserData(blank);
						rune1.setVisible(true);
						
						SoundsEnum.playSound(SoundsEnum.CLICK);
					}else{
						
						// The first pick's data is read through the tile that rune1 stores as its
						// user data.
						final String data = ((StageSprite)rune1.getUserData()).getObjData();
						
						if(blank.getObjData().equals(data) ){
							
							rune2.setCurrentTileIndex(rune1.getCurrentTileIndex());
							rune2.setVisible(true);
							rune2.setPosition(blank.getX(), blank.getY());
							
							final StageSprite runeBlank = (StageSprite)rune1.getUserData();
							
							rune2.registerEntityModifier(new DelayModifier(0.8f, new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									// isPaused is set when the 0.8 s delay starts and cleared when
									// it ends, so no pick is taken in between.
									isPaused = true;
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									isPaused = false;
									
									// The matched tiles are hidden only when the delay ends; once
									// hidden, they fail the visibility check and can no longer be
									// picked.
									blank.setVisible(false);
									runeBlank.setVisible(false);
									
									rune1.setUserData(null);
									rune2.setUserData(null);
									
									rune1.setVisible(false);
									rune2.setVisible(false);
									
									// rune1 moves on one tile after each attempt, so the next pair
									// uses the following rune on the sheet.
									rune1.nextTile();
									
									checkTheWin();
								}
							}));
							
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						}else{
							
							rune2.setCurrentTileIndex(rune1.getCurrentTileIndex());
							// For a mismatch, rune2 shows the next rune on the sheet rather than
							// rune1's, so the two picks look different.
							rune2.nextTile();
							rune2.setVisible(true);
							rune2.setPosition(blank.getX(), blank.getY());
							
							rune2.registerEntityModifier(new DelayModifier(0.8f, new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									isPaused = true;
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									rune1.setUserData(null);
									rune2.setUserData(null);
									
									rune1.setVisible(false);
									rune2.setVisible(false);
									
									rune1.nextTile();
									
									isPaused = false;
								}
							}));
							
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
					}
				}
			}
		}
			
		return false;
	}
			
	private void checkTheWin(){
		boolean isWon = true;
		
		for(StageSprite blank: top_items){
			if(blank.isVisible()){
				isWon = false;
			}
		}
		
		for(StageSprite blank: bottom_items){
			if(blank.isVisible()){
				isWon = false;
			}
		}
		
		// The check runs after each matched pair, and the win needs every tile hidden.
		if(isWon){
			openDoors();
		}
	}
	
	
	@Override
	public void passLevel(){
		super.passLevel();
		for(StageSprite topItem: top_items){
			topItem.hide();
		}
		for(StageSprite topItem: bottom_items){
			topItem.hide();
		}
		if(rune1.isVisible()){
			rune1.hide();
		}
		if(rune2.isVisible()){
			rune2.hide();
		}
	}
}
