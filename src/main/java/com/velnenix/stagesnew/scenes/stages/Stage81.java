/*
 * Runs a drag-and-drop puzzle in which the inherited sides and both doors are moved from their
 * home positions to fixed scattered points, and each must be dragged back. Every item stores its
 * home position as a PointF in its user data. onAreaTouched picks an item with the first pointer,
 * and onSceneTouchEvent drags it and, on release, snaps it home when it is close enough. After
 * each snap, checkTheEnd tests all items, and when every one sits exactly at home it attaches a
 * hidden button whose touch calls openDoors.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.graphics.PointF;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage81 extends TopRoom {

	private ArrayList<Shape> items;
	/**
	 * Scatter positions: sides take entries by their own index, and entries 4 and 5 go to the left
	 * and right door.
	 */
	private ArrayList<MyPointF> pos;

	private float shiftX, shiftY;
	private Shape currentItem;
	private boolean isEndGame;

	private UnseenButton openDoorsPlz;


	public Stage81(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		shiftX = 0;
		shiftY = 0;
		isEndGame = false;
		pos = new ArrayList<MyPointF>(){{
			add(new MyPointF(142, 470));
			add(new MyPointF(373, 77));
			add(new MyPointF(11, 263));

			add(new MyPointF(52, 24));
			add(new MyPointF(314, 220));
			add(new MyPointF(102, 258));
		}};

		items = new ArrayList<Shape>();
		for (int i = 0; i < sides.length; i++) {
			// The home position must be saved before the move a few lines below, since the snap
			// check and the end check both read it back.
			sides[i].setUserData(new PointF(sides[i].getX(), sides[i].getY()));
			registerTouchArea(sides[i]);
			sides[i].setPosition(pos.get(i).x, pos.get(i).y);
			items.add(sides[i]);
		}

		leftDoor.setUserData(new PointF(leftDoor.getX(), leftDoor.getY()));
		rightDoor.setUserData(new PointF(rightDoor.getX(), rightDoor.getY()));
		leftDoor.setPosition(pos.get(4).x, pos.get(4).y);
		rightDoor.setPosition(pos.get(5).x, pos.get(5).y);
		items.add(leftDoor);
		items.add(rightDoor);

		openDoorsPlz = new UnseenButton(347, 240, 61, 72, getDepth());
		super.initRoom();

	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area, float touchAreaLocalX, float touchAreaLocalY) {
		if (!super.onAreaTouched(touchEvent, area, touchAreaLocalX, touchAreaLocalY)) {
			if (touchEvent.isActionDown() && touchEvent.getPointerID() == 0) {
				if (!isEndGame) {
					// There is no break, so if several items matched, the last one in list order
					// would be held; no grabbing happens once isEndGame is set.
					for (Shape obj : items) {
						if (obj.equals(area)) {
							currentItem = obj;
							// The offsets from the item's origin to the finger stop the item from
							// jumping under the touch while it is dragged.
							shiftX = touchEvent.getX() - currentItem.getX();
							shiftY = touchEvent.getY() - currentItem.getY();
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
					}
				}
				// This button is registered for touch only by checkTheEnd, so it reacts only after
				// every item is home.
				if (openDoorsPlz.equals(area)) {
					openDoors();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
		if (!super.onSceneTouchEvent(scene, touchEvent)) {
			if (touchEvent.isActionMove() && touchEvent.getPointerID() == 0 && currentItem != null) {
				currentItem.setPosition(touchEvent.getX() - shiftX, touchEvent.getY() - shiftY);
			}
			if (touchEvent.isActionUp()) {
				if (currentItem != null) {
					PointF data = (PointF) currentItem.getUserData();
					float diffX = Math.abs(data.x - currentItem.getX());
					float diffY = Math.abs(data.y - currentItem.getY());
					// The snap tolerance is under 20 scaled units on each axis. For example, an
					// item dropped 12 units right of home and 25 units below it stays where it was
					// dropped.
					if (diffX < StagePosition.applyH(20) && diffY < StagePosition.applyV(20)) {
						currentItem.setPosition(data.x, data.y);
						checkTheEnd();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}
				}
				// The held item is let go on every up event, whether it snapped or not.
				currentItem = null;
			} else {
				// Non-up events that the superclass did not consume return false; up events return
				// true.
				return false;
			}
		}
		return true;
	}

	private void checkTheEnd() {
		if (!isEndGame) {
			boolean isEnd = true;
			for (Shape obj : items) {
				PointF data = (PointF) obj.getUserData();
				// Exact float comparison works here because a snap copies the home coordinates
				// exactly.
				if (obj.getX() == data.x && obj.getY() == data.y) {

				} else {
					isEnd = false;
				}
			}
			if (isEnd) {
				attachAndRegisterTouch(openDoorsPlz);
				isEndGame = true;
			}
		}
	}
	@Override
	public void passLevel() {
		super.passLevel();
		for(Shape item : items) {
			PointF position = (PointF) item.getUserData();
			item.setPosition(position.x, position.y);
		}
	}

}
