/*
 * Runs a tilt puzzle. The player takes a crowbar and uses it to open a hatch. Tilting the device
 * then rolls a ball across the hatch, where it drops to the floor, and rolling it left from there
 * finishes the room. onAreaTouched handles the crowbar and the hatch. onEnterFrame moves the ball
 * each frame, and isBallOnFloor switches it between the upper track and the floor.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage129 extends TopRoom {
	
	/**
	 * False while the ball is on the upper track and true once it drops through the hatch; nothing
	 * sets it back to false after the drop.
	 */
	private boolean isBallOnFloor;
	private StageSprite hatch_open;
	private StageSprite glass;
	private StageSprite ball;
	private StageSprite crowbar;

	public Stage129(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom(){
		initSides();
		
		isBallOnFloor = false;
		
		hatch_open = new StageSprite(118, 999-556, 242, 157, getSkin("stage129/hatch_open.jpg", 256, 256),  getDepth());
		// Starts at x -118, left of the -115 limit, so at first it can only roll right: -118 + 2
		// passes the check, but -118 - 2 does not.
		ball = new StageSprite(-118, 999-548, 70, 70, getSkin("stage129/ball.png", 128, 128),  getDepth());
		glass = new StageSprite(69, 0, 352, 147, getSkin("stage129/tube.png", 512, 256),  getDepth());
		crowbar = new StageSprite(353, 999-717, 31, 162, getSkin("stage129/crowbar.png", 32, 256),  getDepth());
		
		hatch_open.setVisible(false);
		
		attachAndRegisterTouch(hatch_open);
		attachChild(ball);
		attachChild(glass);
		attachAndRegisterTouch(crowbar);
		
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		try {
			if (!isLevelComplete){
				
				if (!isBallOnFloor) {
		
					// Each tilted frame moves the ball 2 units and spins it 4 degrees, but only if
					// the move keeps it inside -115 to 410.
					if (Constants.isTiltRight() && (ball.getX() + StagePosition.applyH(2) < StagePosition.applyH(410))){
						ball.setPosition(ball.getX()+StagePosition.applyH(2), ball.getY());
						ball.setRotation(ball.getRotation()+4);
					}
					
					if (Constants.isTiltLeft() && (ball.getX() - StagePosition.applyH(2) > StagePosition.applyH(-115))){
						ball.setPosition(ball.getX()-StagePosition.applyH(2), ball.getY());
						ball.setRotation(ball.getRotation()-4);
					}
					
					// The ball drops only while it is between 155 and 254 and the hatch is open.
					// It is then placed at 305, -70 and slides down to 35 over half a second.
					if ((ball.getX() > StagePosition.applyH(155)) && (ball.getX() < StagePosition.applyH(254)) && hatch_open.isVisible()){
						isBallOnFloor = true;
						ball.setPosition(StagePosition.applyH(305), StagePosition.applyV(-70));
						ball.registerEntityModifier(new MoveYModifier(0.5f, StagePosition.applyV(-70), StagePosition.applyV(35)));
					}
					
				} else {
					
					// On the floor the ball answers only left tilt, and only once its y is past
					// 999-969. Going below x 92 plays the success sound and opens the doors.
					if ((ball.getY() > StagePosition.applyV(999-969))) {
						if (Constants.isTiltLeft()){
							ball.setPosition(ball.getX()-StagePosition.applyH(2), ball.getY());
							ball.setRotation(ball.getRotation()-4);
						}
					
						if (ball.getX() < StagePosition.applyH(92)){
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
							openDoors();
						}
					}
					
				}
				
			}
		} catch (Exception e) {}
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		try {
			if (pSceneTouchEvent.isActionDown()) {
				
				if (crowbar.equals(pTouchArea) && !isInventoryItem(crowbar)){
					// The crowbar is cut to height 80 before it enters the inventory; the
					// isInventoryItem check stops a second pickup.
					crowbar.setHeight(StagePosition.applyV(80));
					addItem(crowbar);
					return true;
				}
				
				// The open-hatch sprite is hidden but registered for touch. Touching it with the
				// crowbar selected shows it, uses up the crowbar and lets the ball drop.
				if (hatch_open.equals(pTouchArea) && isSelectedItem(crowbar)){
					hatch_open.setVisible(true);
					removeSelectedItem();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
					return true;
				}
				
			}
		} catch (Exception e) {
		}
		
		return false;
	}
}
