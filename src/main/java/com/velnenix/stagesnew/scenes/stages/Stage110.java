/*
 * A press puzzle driven by vertical tilt: tilting one way raises the press and the other way
 * lowers it, each over one second. While the press is up, the selected inventory item can be
 * placed under it. On the next descent every shown box or ball that is not in the inventory is
 * hidden and recorded in clickedData, R for the box and C for the ball. Once the record holds box,
 * ball, ball, ball, box in a row, the doors open. Hidden items can be collected again from their
 * pick-up buttons.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage110 extends TopRoom{

	private StageSprite box;
	private StageSprite ball;
	private StageSprite press;
	private UnseenButton place;
	private UnseenButton takeBall;
	private UnseenButton takeBox;
	
	/**
	 * Only ever appended to, so earlier wrong crushes don't spoil a run: CRCCCR still contains the
	 * code.
	 */
	private String clickedData;
	private String code;
	/**
	 * True from the start to the end of a press move; it stops onEnterFrame from stacking a second
	 * modifier on each frame while the press travels.
	 */
	private boolean isMoveActive;
	private boolean isPressOnTop;
	private boolean isPressOnBottom;
	private boolean isPlaced;
	
	private float topY;
	private float bottomY;
	
	private MyPointF itemPos;
	
	public Stage110(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		code = "RCCCR";
		isMoveActive = false;
		isPressOnTop = false;
		isPressOnBottom = true;
		isPlaced = false;
		// Press Y targets in scaled screen units; the press is created at 199, which matches the
		// starting isPressOnBottom state.
		bottomY = StagePosition.applyV(198f + 1);
		topY = StagePosition.applyV(136f + 1);
		itemPos = new MyPointF(206, 373);
		
		box = new StageSprite(0, 0, 69, 66,getSkin("stage110/box.png",128,128),getDepth());
		ball = new StageSprite(0, 0, 68, 68,getSkin("stage110/ball.png",128,128),getDepth());
		press = new StageSprite(135, 199, 207, 242,getSkin("stage110/press.jpg",256,256),getDepth());
		box.setVisible(false);
		ball.setVisible(false);
		
		place = new UnseenButton(136, 362, 206, 85, getDepth());
		takeBall = new UnseenButton(0, 393, 102, 127, getDepth());
		takeBox = new UnseenButton(357, 342, 116, 165, getDepth());
		
		attachAndRegisterTouch(box);
		attachAndRegisterTouch(ball);
		attachAndRegisterTouch(place);
		attachAndRegisterTouch(takeBall);
		attachAndRegisterTouch(takeBox);
		attachChild(press);
		super.initRoom();
	}
	@Override
	public void onEnterFrame() {
		// A tilt between -6 and 5 leaves the press where it is, and nothing moves once the level
		// is complete.
		if(!isMoveActive && !isLevelComplete){
			if(Constants.ACC_Y > 5f){
				if(isPressOnTop){
					press.registerEntityModifier(new MoveYModifier(1, press.getY(), bottomY,new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
							// Crushing is decided when the descent starts, not when it ends.
							isMoveActive = true;
							if(isPlaced){
								if(box.isVisible() && !isInventoryItem(box)){
									box.setVisible(false);
									SoundsEnum.playSound(SoundsEnum.SUCCESS);
									clickedData += "R";
								}
								if(ball.isVisible() && !isInventoryItem(ball)){
									ball.setVisible(false);
									SoundsEnum.playSound(SoundsEnum.SUCCESS);
									clickedData += "C";
								}
								// Checked after both items are recorded, so a box and a ball under
								// one stroke add R and then C.
								if(clickedData.contains(code)){
									openDoors();
									press.hide();
									SoundsEnum.playSound(SoundsEnum.SUCCESS);
								}
							}
							// Cleared on every descent, so an item must be placed again before the
							// next stroke.
							isPlaced = false;
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							isPressOnTop = false;
							isPressOnBottom = true;
							isMoveActive = false;
						}
					}));
				}
			}else if(Constants.ACC_Y < -6f){ 
			    if(isPressOnBottom){
			    	press.registerEntityModifier(new MoveYModifier(1, press.getY(), topY, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
							isMoveActive = true;
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							isPressOnTop = true;
							isPressOnBottom = false;
							isMoveActive = false;
						}
					}));
			    }
			}
			super.onEnterFrame();
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!super.onAreaTouched(sceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			if(sceneTouchEvent.isActionDown()){
				// An item can be taken only while it is neither held nor shown, which is its state
				// at the start and after it has been crushed.
				if(takeBox.equals(pTouchArea) && !isInventoryItem(box) && !box.isVisible()){
					box.setVisible(true);
					addItem(box);
					return true;
				}
				if(takeBall.equals(pTouchArea) && !isInventoryItem(ball) && !ball.isVisible()){
					ball.setVisible(true);
					addItem(ball);
					return true;
				}
				if(place.equals(pTouchArea) && mainScene.getInventory().getSelectedItem() != null){
					// Placing needs the press raised and the slot empty; the selected item is then
					// shown at itemPos and the slot is marked as taken.
					if(isPressOnTop && !isPlaced){
						StageSprite current = mainScene.getInventory().getSelectedItem(); 
						hideSelectedItem();
						current.setVisible(true);
						current.setPosition(itemPos.x,itemPos.y);
						isPlaced = true;
					}
				}
			}
		}else{
			return true;
		}
		return false;
	}
	@Override
	public void passLevel() {
		// Besides the base work, the press is hidden, as it is when the code is matched.
		super.passLevel();
		press.hide();
	}
}
