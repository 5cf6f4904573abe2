/*
 * A room with two separate interactions. Each tap on a key sprite moves it through four fixed
 * spots, and a hidden button toggles a CodeTab built with a digit code. The doors open only
 * through onCodeVerified, which this room receives as the tab's listener; the key only plays
 * sounds.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage51 extends TopRoom implements ICodeTabListener {

	private UnseenButton showTab;
	private CodeTab tab;
	
	private StageSprite key;
	private ArrayList<MyPointF> positions;
	private int posIndex;
	
	public Stage51(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		
		initSides();
		
		// posIndex indexes positions and starts at 0 to match the key's starting spot.
		posIndex = 0;
		
		key = new StageSprite(0, 0, 74, 73, getSkin("stage51/key.png", 128, 128), getDepth());
		
		positions = new ArrayList<MyPointF>(){
			{
				add(new MyPointF(-9, 358));
				add(new MyPointF(44, 313));
				add(new MyPointF(414, 312));
				add(new MyPointF(363, 173));
			}
		};
		
		key.setPosition(positions.get(0).x, positions.get(0).y);
		
		tab = new CodeTab(mainScene, this, this, "16254532");
		showTab = new UnseenButton(26, 28, 57, 62, getDepth());
		
		attachAndRegisterTouch(key);
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		}else if(pSceneTouchEvent.isActionDown()){
			
			// Every down touch goes to the tab first, so its buttons are checked before the room's
			// own areas.
			tab.processButtonsClick(pTouchArea);
			
			if (showTab.equals(pTouchArea)) {
				if(!tab.isVisible()){
					tab.show();
				}else{
					tab.hide();
				}
				return true;
			} else if(key.equals(pTouchArea)){
				// The index wraps after the last spot: from index 3, 3+1 is not below 4, so the
				// key returns to position 0.
				posIndex = (posIndex+1 < positions.size()) ? posIndex+1 : 0;
				
				final MyPointF pos = positions.get(posIndex);
				key.setPosition(pos.x, pos.y);
				
				// Returning to the first spot plays the success sound but does not open the doors.
				if(posIndex == 0){
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}else{
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
				
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {}
	
}
