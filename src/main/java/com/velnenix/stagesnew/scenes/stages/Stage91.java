/*
 * Runs an ordering puzzle in which eight item sprites, each carrying one letter, are tapped onto a
 * column of eight slots along a rope. Tapping an unplaced item moves it to the next free slot and
 * pushes it onto items_set. Tapping the most recently placed item pops it and sends it home, like
 * undo on a stack. When all slots are full, the letters in placement order are compared with the
 * code. On a match, the items and rope are hidden and the doors open.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage91 extends TopRoom {

	
	private String clickedData;
	private String code;
	private ArrayList<StageItem> items;
	private ArrayList<StageItem> items_set;
	private StageItem lastItem;
	private StageSprite rope;
	/**
	 * Next free slot in positions. It always equals items_set.size(), and there are eight items
	 * for eight slots, so positions.get stays in range.
	 */
	private int currentPosition;
	private ArrayList<MyPointF> positions;
	
	public Stage91(GameScene aMainScene) {
		super(aMainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		clickedData = "";
		code="ABCDEFGH";
		lastItem = null;
		
		currentPosition = 0;
		
		// Slots run from the bottom (y 527) up to the top (y 0), so the first item placed sits
		// lowest.
		positions = new ArrayList<MyPointF>(){{
			add(new MyPointF(201, 527));
			add(new MyPointF(201, 451));
			add(new MyPointF(201, 376));
			add(new MyPointF(201, 301));
			add(new MyPointF(201, 226));
			add(new MyPointF(201, 150));
			add(new MyPointF(201, 75));
			add(new MyPointF(201, 0));
		}};
		rope = new StageSprite(225, 0, 26, 643, getSkin("stage91/rope.png", 32, 1024), getDepth());
		
		
		
		items_set = new ArrayList<StageItem>();
		// Screen layout does not follow the letters: to win, the items must be placed in order A
		// to H, starting with the top item of the right column (A) and then its third item (B).
		items = new ArrayList<StageItem>(){{
			 add( new StageItem(19, 121, 72, 72, getSkin("stage91/screen.jpg", 128, 128), getDepth(), "G"));
			 add( new StageItem(19, 196, 72, 72, getSkin("stage91/shaft.jpg", 128, 128), getDepth(), "C"));
			 add( new StageItem(19, 272, 72, 72, getSkin("stage91/tabacco.jpg", 128, 128), getDepth(), "F"));
			 add( new StageItem(19, 347, 72, 72, getSkin("stage91/coal.jpg", 128, 128), getDepth(), "H"));
			 add( new StageItem(390, 121, 72, 72, getSkin("stage91/kolb.jpg", 128, 128), getDepth(), "A"));
			 add( new StageItem(390, 196, 72, 72, getSkin("stage91/pipe.jpg", 128, 128), getDepth(), "D"));
			 add( new StageItem(390, 272, 72, 72, getSkin("stage91/water.jpg", 128, 128), getDepth(), "B"));
			 add( new StageItem(390, 347, 72, 72, getSkin("stage91/cup.jpg", 128, 128), getDepth(), "E"));
		}};
		attachChild(rope);
		
		for (StageItem item : items) {
			attachAndRegisterTouch(item);
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,float pTouchAreaLocalY) {
		boolean res=false;
		
		if(super.onAreaTouched(pSceneTouchEvent,pTouchArea,pTouchAreaLocalX,pTouchAreaLocalY)){
			res=true;
		}else{		
			if (pSceneTouchEvent.isActionDown()) {
				for (StageItem item: items){
					if (item.equals(pTouchArea)){
						
						// Only the top of the stack can be taken back. Tapping any other placed
						// item falls through both branches and is consumed without a sound.
						if (item.isPlaced() && item.equals(lastItem)){
							items_set.remove(item);
							item.goBack();
							currentPosition--;
							// After the pop, the new top is the only removable item, or there is
							// none when the stack is empty.
							if (items_set.size()>0) 
								  lastItem = items_set.get(items_set.size()-1);
							  else
								 lastItem = null;
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}else if (!item.isPlaced()){
							item.goToMid(positions.get(currentPosition));
							lastItem = item;
							items_set.add(item);
							currentPosition++;
							// Checked only when the eighth slot fills. A wrong order just clicks,
							// and the player must undo from the top.
							if (currentPosition==positions.size()){
								// Rebuilt from scratch each time, because items may have been
								// taken back and placed again.
								clickedData="";
								 for (int i=0; i<items_set.size(); i++){
									 clickedData+=items_set.get(i).getObjData();
								 }
								 // Needs exact equality; for example, placing A,B,C,D,E,F,H,G
								 // gives "ABCDEFHG" and fails.
								 if ( clickedData.equals(code) 
								&& (!isLevelComplete) ){
									for (StageItem hideIt : items){
										hideIt.hide();
									}
									rope.hide();
									openDoors();
									SoundsEnum.playSound(SoundsEnum.SUCCESS);
								}else{
									SoundsEnum.playSound(SoundsEnum.CLICK);
								}
							}else{
								SoundsEnum.playSound(SoundsEnum.CLICK);
							}
						}
						res=true; 
						break;
					}
				}
			}
		}
		return res;
	}
	
public void passLevel() {
	super.passLevel();
	// Adds hiding the rope to the base pass behaviour.
	rope.hide();
}
	
	private class StageItem extends StageSprite {
		private boolean isPlaced;
		private float remX;
		private float remY;
		

		/**
		 * remX and remY keep the starting position so goBack can return the item there.
		 */
		private StageItem(float pX, float pY, float pWidth, float pHeight,TextureRegion pTextureRegion, int zIndex, String data) {
			super(pX, pY, pWidth, pHeight, pTextureRegion, zIndex);
			setObjData(data);
			isPlaced = false;
			
			remX = getX();
			remY = getY();
		}

		public void goToMid(MyPointF coordinates){
			registerEntityModifier(new MoveModifier(0.5f, getX(), coordinates.x, getY(), coordinates.y));
			// isPlaced changes as soon as the 0.5 s move starts, not when it ends.
			isPlaced = true;
		}
		public void goBack(){
			registerEntityModifier(new MoveModifier(0.5f, getX(), remX, getY(), remY));
			isPlaced = false;
		}
		public boolean isPlaced(){
			return isPlaced;
		}
		
	}

}
