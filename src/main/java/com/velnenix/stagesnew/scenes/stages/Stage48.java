/*
 * A four-dial puzzle: each of four tiled pictures moves on one tile per tap, and the doors open
 * once every picture shows its target tile. initRoom builds the pictures and their targets in
 * matching order. onAreaTouched steps the tapped picture, then checkTheWon compares all four.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage48 extends TopRoom {

	private int [] answers;
	private ArrayList<StageObject> items;
	
	public Stage48(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		
		initSides();
		
		// These are the target tile indexes, matched to items by list position, so reordering one
		// list needs the same change in the other.
		answers = new int [] {1,2,3,1};
		items = new ArrayList<StageObject>(){
			{ 
				add(new StageObject(369, 106, 92, 73, getTiledSkin("stage48/earth_form.jpg", 512, 128, 4, 1), 0, getDepth()));
				add(new StageObject(369, 187, 92, 73, getTiledSkin("stage48/earth_day.jpg", 512, 128, 4, 1), 0, getDepth()));
				add(new StageObject(369, 269, 92, 73, getTiledSkin("stage48/earth_number.jpg", 512, 128, 4, 1), 0, getDepth()));
				add(new StageObject(369, 352, 92, 73, getTiledSkin("stage48/earth_sputnik.jpg", 512, 128, 4, 1), 0, getDepth()));
			}
		};
		
		for(StageObject item: items){
			attachAndRegisterTouch(item);
		}
				
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		} else if (pSceneTouchEvent.isActionDown()) {
			for(StageObject item: items){
				if(item.equals(pTouchArea)){
					item.nextTile();
					// The check runs after every tap, so the win is detected on the tap that sets
					// the last picture.
					checkTheWon();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}
		
		return false;
	}
	
	private void checkTheWon(){
		boolean isWon = true;
		for(int i = 0; i < items.size(); i++){
			if(items.get(i).getCurrentTileIndex() != answers[i]){
				isWon = false;
			}
		}
		
		// This is skipped once isLevelComplete is set, so taps after the win do not replay the
		// doors or the success sound.
		if(isWon && !isLevelComplete){
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
}
