/*
 * Runs a drag-and-drop matching puzzle: ten item sprites must each be dropped onto one of eight
 * invisible slots whose letter matches the item's own. A touch-down on an item in onAreaTouched
 * selects it as currentItem. onSceneTouchEvent then drags it on move, and on release it snaps it
 * to a slot or marks it unplaced. Each sprite's user data holds the slot it sits in, or null.
 * checkTheWin reads that after every successful drop.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.util.Log;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage33 extends TopRoom {

	public Stage33(GameScene mainScene) {
		super(mainScene);
	}

	/**
	 * Drop targets; each one's data letter is compared with an item's objData in checkTheWin.
	 */
	private ArrayList<UnseenButton> places;
	/**
	 * Items to place; two carry "M" and two "S" while only one slot exists for each, and nothing
	 * stops two items sharing a slot.
	 */
	private ArrayList<StageSprite> items;

	/**
	 * Item being dragged, set only on touch-down and always cleared on touch-up; null means no
	 * drag is in progress.
	 */
	private StageSprite currentItem;

	@Override
	protected void initRoom() {
		initSides();
		currentItem = null;
		places = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(25, 171, 62, 59, getDepth(), "R"));
				add(new UnseenButton(25, 240, 62, 59, getDepth(), "P"));
				add(new UnseenButton(25, 307, 62, 59, getDepth(), "H"));
				add(new UnseenButton(25, 372, 62, 59, getDepth(), "M"));
				add(new UnseenButton(390, 171, 62, 59, getDepth(), "T"));
				add(new UnseenButton(390, 240, 62, 59, getDepth(), "S"));
				add(new UnseenButton(390, 307, 62, 59, getDepth(), "V"));
				add(new UnseenButton(390, 372, 62, 59, getDepth(), "D"));
			}
		};

		items = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(57, 446, 61, 39, getSkin("stage33/Car.png",
						64, 64), getDepth()).setObjData("R"));
				add(new StageSprite(186, 440, 64, 53, getSkin(
						"stage33/coffin.png", 64, 64), getDepth())
						.setObjData("S"));
				add(new StageSprite(278, 448, 59, 54, getSkin(
						"stage33/drill.png", 64, 64), getDepth())
						.setObjData("D"));
				add(new StageSprite(351, 446, 51, 54, getSkin(
						"stage33/Bananas.png", 64, 64), getDepth())
						.setObjData("P"));
				add(new StageSprite(12, 514, 63, 42, getSkin("stage33/Hat.png",
						64, 64), getDepth()).setObjData("M"));
				add(new StageSprite(91, 508, 52, 54, getSkin("stage33/Kol.png",
						64, 64), getDepth()).setObjData("V"));
				add(new StageSprite(166, 504, 55, 62,
						getSkin("stage33/Sack.png", 64, 64), getDepth())
						.setObjData("T"));
				add(new StageSprite(246, 509, 63, 58, getSkin(
						"stage33/scissors.png", 64, 64), getDepth())
						.setObjData("H"));
				add(new StageSprite(337, 518, 64, 49, getSkin(
						"stage33/rabbit.png", 64, 64), getDepth())
						.setObjData("M"));
				add(new StageSprite(411, 480, 63, 58, getSkin(
						"stage33/Flowers.png", 64, 64), getDepth())
						.setObjData("S"));

			}
		};

		for (UnseenButton ub : places) {
			// Slots are attached but not registered for touch, so only items can start a drag.
			attachChild(ub);
		}
		for (StageSprite ss : items) {
			// Null marks every item as unplaced at the start, which checkTheWin treats as not yet
			// won.
			ss.setUserData(null);
			attachAndRegisterTouch(ss);
		}
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY)) {
			return true;
		} else if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
			if (currentItem == null) {
				for (final StageSprite ss : items) {
					if (ss.equals(pTouchArea)) {
						currentItem = ss;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
				return false;
			}
			// A touch-down while an item is still held is consumed without changing the selection.
			return true;
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
			return true;
		} else {
			if (pSceneTouchEvent.isActionMove()) {
				// The item is offset by its full size, so the finger sits at its bottom-right
				// corner; its centre is then at touch minus half its size.
				if (currentItem != null)
					currentItem.setPosition(pSceneTouchEvent.getX()
							- currentItem.getWidth(), pSceneTouchEvent.getY()
							- currentItem.getHeight());
			}
			if (pSceneTouchEvent.isActionUp()) {
				boolean isPlaced = false;
				if (currentItem != null) {
					for (UnseenButton un : places)
						if (un.collidesWith(currentItem)) {
							// This point is the dragged item's centre, so the drop counts only
							// when the centre lies inside a colliding slot, not on mere overlap.
							if (un.contains(pSceneTouchEvent.getX()
									- currentItem.getWidth() / 2, pSceneTouchEvent
									.getY() - currentItem.getHeight() / 2)) {
								// Centres the item in the slot; for example, a 62x59 slot at
								// (25,171) and a 64x53 item give (24, 174) after scaled
								// integer-free float math.
								currentItem
										.setPosition(
												un.getX()
														+ un.getWidth() / 2 - currentItem
														.getWidth() / 2,
												un.getY()
														+ un.getHeight() / 2 - currentItem
														.getHeight() / 2);
								currentItem.setUserData(un);
								isPlaced = true;
								checkTheWin();
								// Only the first matching slot in list order takes the item.
								break;
							}
						}
					if (!isPlaced) {
						// A drop outside every slot leaves the item where it was released but
						// counts it as unplaced again.
						currentItem.setUserData(null);
					}
				}
				currentItem = null;
			}
			return false;
		}
	}

	private void checkTheWin() {
		boolean isWon = true;
		// Any item without a slot sets isWon false; a wrong slot stops the scan at once; the doors
		// open only when all ten match.
		for (StageSprite ts : items) {
			UnseenButton data;
			String val;
			if (ts.getUserData() == null) {
				val = null;
				Log.i(TAG, "VAL = NULL");
				isWon = false;
			}
			else {
				data = (UnseenButton) ts.getUserData();
				val = data.getData();
				Log.i(TAG, "VAL = " + ts.getObjData() + " == " + val);
				if (ts.getObjData().equals(val)) {
					continue;
				} else {
					isWon = false;
					break;
				}
			}
		}
		if (isWon)
			openDoors();
	}
}
