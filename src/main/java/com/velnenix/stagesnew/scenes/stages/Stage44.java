/*
 * Runs a drag-and-drop matching puzzle. Four labelled sprites are dragged onto four invisible drop
 * zones, and the doors open once every sprite rests on the zone whose label equals its own. A
 * touch-down on a sprite in onAreaTouched records it as currentItem. onSceneTouchEvent then moves
 * that sprite on each move event; on release it either snaps the sprite into a zone or clears its
 * zone. The zone a sprite sits on is kept as that sprite's user data, which checkTheWin reads
 * after each successful drop.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage44 extends TopRoom {

	private ArrayList<UnseenButton> places;
	private ArrayList<StageSprite> items;
	private StageSprite currentItem;

	public Stage44(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();


		currentItem = null;

		// Each zone's data string is the label that a sprite's object data must equal for the
		// sprite to count as correctly placed there.
		places = new ArrayList<UnseenButton>() {{

			add(new UnseenButton(390, 123, 65, 62, getDepth(), "trap"));
			add(new UnseenButton(390, 203, 65, 62, getDepth(), "six"));
			add(new UnseenButton(390, 282, 65, 62, getDepth(), "seven"));
			add(new UnseenButton(390, 358, 65, 62, getDepth(), "star"));
		}};

		items = new ArrayList<StageSprite>() {{
			add(new StageSprite(346, 12, 65, 50, getSkin("stage44/trap.png", 128, 64), getDepth()).setObjData("trap"));
			add(new StageSprite(160, 138, 55, 60, getSkin("stage44/six.png", 64, 64), getDepth()).setObjData("six"));
			add(new StageSprite(60, 479, 60, 61, getSkin("stage44/cat.png", 64, 64), getDepth()).setObjData("seven"));
			add(new StageSprite(306, 381, 66, 60, getSkin("stage44/star.png", 128, 64), getDepth()).setObjData("star"));
		}};

		for (UnseenButton btn : places) {
			attachChild(btn);
		}
		for (StageSprite itm : items) {
			attachAndRegisterTouch(itm);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		} else {

			if (pSceneTouchEvent.isActionDown()) {
				for (StageSprite item : items) {
					// Returning true claims the touch, so the later release is handled with
					// currentItem already set.
					if (item.equals(pTouchArea)) {
						currentItem = item;

						SoundsEnum.playSound(SoundsEnum.CLICK);

						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
			return true;
		} else {

			if (pSceneTouchEvent.isActionMove() && currentItem != null) {
				// The sprite's top-left corner is set one full width and height away from the
				// finger, so the sprite trails up and to the left. For example, a 65x50 sprite
				// touched at (400, 150) moves to (335, 100).
				currentItem.setPosition(pSceneTouchEvent.getX() - currentItem.getWidth(), pSceneTouchEvent.getY() - currentItem.getHeight());
			}

			if (pSceneTouchEvent.isActionUp()) {

				boolean isPlaced = false;
				if (currentItem != null) {
					for (UnseenButton btn : places) {

						// A drop counts only when the zone overlaps the sprite and also contains
						// the point half a sprite up and left of the finger, which is (367.5, 125)
						// in the example above.
						if (btn.collidesWith(currentItem) &&
								btn.contains(pSceneTouchEvent.getX() - currentItem.getWidth() / 2, pSceneTouchEvent.getY() - currentItem.getHeight() / 2)) {

							currentItem.setPosition(btn.getX() + btn.getWidth() / 2 - currentItem.getWidth() / 2,
									btn.getY() + btn.getHeight() / 2 - currentItem.getHeight() / 2);

							currentItem.setUserData(btn);
							checkTheWin();
							isPlaced = true;

							break;

						}
					}
					// Clearing the user data stops a sprite dropped outside every zone from still
					// counting for the zone it left.
					if (!isPlaced) {
						currentItem.setUserData(null);
					}
				}

				// Cleared on every release, so later move events do not drag the last sprite.
				currentItem = null;
			}

		}

		return false;
	}

	private void checkTheWin() {

		boolean isWon = true;

		// A sprite with no zone makes the result false; the loop then carries on but cannot make
		// it true again. A label mismatch ends the scan at once.
		for (StageSprite item : items) {
			if (item.getUserData() != null) {
				String placeData = ((UnseenButton) item.getUserData()).getData();

				if (!item.getObjData().equals(placeData)) {
					isWon = false;
					break;
				}
			} else {
				isWon = false;

				continue;
			}
		}
		if (isWon) {

			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}

	@Override
	public void passLevel() {
		super.passLevel();

		for (StageSprite item : items) {
			item.hide();
		}
	}
}
