/*
 * Sets up a room with a ball that can be picked into the inventory, placed on a marked spot and
 * sent rolling back to its start. The doors open only when a shake is detected. onAreaTouched
 * handles the ball and two invisible buttons on touch-down, using the ball's object data "set" to
 * mark that the ball sits on the spot. onEnterFrame checks the shake flag on each frame.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.MyPointF;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage46 extends TopRoom {

	private StageSprite ball;
	private UnseenButton startBallMove;
	private UnseenButton moveBallPlace;

	private MyPointF setBall;

	private boolean isShaked;

	public Stage46(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {

		initSides();

		// These are the points the doors turn around when the shake animation rotates them.
		leftDoor.setRotationCenter(103, 270);
		rightDoor.setRotationCenter(0, 270);
		isShaked = false;
		setBall = new MyPointF(412, 368);

		ball = new StageSprite(37, 493, 42, 44, getSkin("stage46/ball.png", 64, 64), getDepth()).setObjData("");

		startBallMove = new UnseenButton(30, 224, 65, 100, getDepth());
		moveBallPlace = new UnseenButton(388, 345, 86, 82, getDepth());

		attachAndRegisterTouch(ball);
		attachAndRegisterTouch(startBallMove);
		attachAndRegisterTouch(moveBallPlace);

		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();

		// isShaked makes the rotation and openDoors run only on the first frame that sees a shake.
		if(Constants.IS_SHAKE && !isShaked) {
			isShaked = true;

			leftDoor.registerEntityModifier(new RotationModifier(1, leftDoor.getRotation(), 90));
			rightDoor.registerEntityModifier(new RotationModifier(1, rightDoor.getRotation(), -90));

			openDoors();
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		} else {

			if (pSceneTouchEvent.isActionDown()) {

				if(ball.equals(pTouchArea) && !isInventoryItem(ball)) {
					addItem(ball);
					ball.setObjData("");

					return true;
				}

				if(moveBallPlace.equals(pTouchArea)) {
					// The ball is placed only while it is the selected inventory item; it is then
					// shown at setBall and flagged "set".
					if(isSelectedItem(ball)) {
						hideSelectedItem();

						ball.setVisible(true);
						ball.setPosition(setBall.x, setBall.y);
						ball.setObjData("set");
					}
				}

				if(startBallMove.equals(pTouchArea)) {
					// Only a ball flagged "set" rolls back. It moves over two seconds to its
					// starting point, converted by StagePosition, and its flag is cleared so a
					// second tap does nothing.
					if(ball.getObjData().length() > 0) {
						ball.registerEntityModifier(new MoveModifier(2, ball.getX(), StagePosition.applyH(37), ball.getY(), StagePosition.applyV(493)));
						ball.setObjData("");
					}
				}
			}
		}

		return false;
	}
}
