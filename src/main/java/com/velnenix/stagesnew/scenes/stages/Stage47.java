/*
 * Runs a balance-scale puzzle. Seven weighted sprites can be dragged onto a left or right pan, and
 * the doors open when both pans hold a positive and equal total. Each sprite's value is its
 * weight. Placing a sprite adds its value to that pan's total and raises the pan's indicator
 * sprite by the converted amount; picking it up again reverses both. The pan a sprite sits on is
 * stored as its user data, so onAreaTouched and onSceneTouchEvent keep totals and user data in
 * step. onEnterFrame adds two sensor-driven events: a shake reveals one sprite, and a strong tilt
 * slides another.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage47 extends TopRoom {

	private int leftWeight, rightWeight;
	private String LEFT_SIDE, RIGHT_SIDE;

	private StageSprite leftMetr;
	private StageSprite rightMetr;
	private StageSprite light;
	private ArrayList<StageSprite> items;
	private ArrayList<UnseenButton> places;
	private StageSprite currentItem;
	/**
	 * Indexes into items: curlingIndex is the sprite revealed by a shake, and sledIndex is the
	 * sprite that tilting slides.
	 */
	private int curlingIndex = 6;
	private int sledIndex = 5;
	/**
	 * Stays true until the sprite at sledIndex is first touched; after that, tilting no longer
	 * moves it.
	 */
	private boolean isNeverTouched;
	private float leftSledX;

	public Stage47(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {

		initSides();
		isNeverTouched = true;
		leftWeight = 0;
		rightWeight = 0;

		LEFT_SIDE = "leftSide";
		RIGHT_SIDE = "rightSide";

		// Left limit of the tilt slide, already in screen units.
		leftSledX = StagePosition.applyH(213);

		items = new ArrayList<StageSprite>() {{
			add(new StageSprite(3, 430, 64, 96, getSkin("stage47/3kg.png", 64, 128), getDepth()).setValue(27));

			add(new StageSprite(26, 482, 128, 100, getSkin("stage47/Case.png", 128, 128), getDepth()).setValue(33));

			add(new StageSprite(146, 383, 73, 102, getSkin("stage47/Girya.png", 128, 128), getDepth()).setValue(48));

			add(new StageSprite(222, 374, 102, 111, getSkin("stage47/bag.png", 128, 128), getDepth()).setValue(32));

			add(new StageSprite(329, 459, 128, 68, getSkin("stage47/dumbmell.png", 128, 128), getDepth()).setValue(30));

			add(new StageSprite(486, 510, 128, 60, getSkin("stage47/sled.png", 128, 128), getDepth()).setValue(83));

			add(new StageSprite(186, -4, 104, 84, getSkin("stage47/curling.png", 128, 128), getDepth()).setValue(27));

		}};

		light = new StageSprite(116, -64, 244, 216, getSkin("stage47/Light.png", 256, 256), getDepth());

		places = new ArrayList<UnseenButton>() {{
			add(new UnseenButton(10, 350, 112, 74, getDepth(), LEFT_SIDE));
			add(new UnseenButton(363, 350, 112, 74, getDepth(), RIGHT_SIDE));
		}};

		leftMetr = new StageSprite(63, 396, 41, 22, getSkin("stage47/pimp.png", 64, 32), getDepth());
		rightMetr = new StageSprite(372, 396, 41, 22, getSkin("stage47/pimp.png", 64, 32), getDepth());

		rightMetr.setFlippedHorizontal(true);

		for (StageSprite itm : items) {
			itm.setUserData(null);
			attachAndRegisterTouch(itm);
		}

		for (UnseenButton place : places) {
			attachChild(place);
		}

		attachChild(leftMetr);
		attachChild(rightMetr);

		attachChild(light);

		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();

		// The light is hidden only once, so the drop runs once. The sprite at curlingIndex is
		// shown and moved over two seconds down to StagePosition.applyV(457).
		if (Constants.IS_SHAKE) {
			if (light.isVisible()) {
				light.setVisible(false);

				items.get(curlingIndex).setVisible(true);
				items.get(curlingIndex).registerEntityModifier(new MoveYModifier(2,
						items.get(curlingIndex).getY(), StagePosition.applyV(457)));
			}
		}

		if(Constants.ACC_X < -7) {
			if(isNeverTouched) {
				// While the x acceleration is below -7, the sprite moves 2 units left per frame
				// until its x is no longer greater than leftSledX.
				if (items.get(sledIndex).getX() > leftSledX) {
					items.get(sledIndex).setPosition(items.get(sledIndex).getX() - 2, items.get(sledIndex).getY());
				}
			}
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		} else {

			// No sprite can be picked up after the level is complete.
			if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {

				for (StageSprite item : items) {
					if (item.equals(pTouchArea)) {
						currentItem = item;

						SoundsEnum.playSound(SoundsEnum.CLICK);


						if(item.equals(items.get(sledIndex))) {
							if(isNeverTouched)
								isNeverTouched = false;
						}

						// Picking up a sprite that sits on a pan removes its weight at once. The
						// indicator moves down by the converted value and the total drops; for
						// example, lifting the first sprite (value 27) from the left pan takes
						// leftWeight from 27 to 0.
						if(item.getUserData() != null) {

							float moveMetr = item.getValue();
							float movePosition = StagePosition.applyV(moveMetr);

							if(((UnseenButton) item.getUserData()).getData().equals(LEFT_SIDE)) {

								leftMetr.setPosition(leftMetr.getX(), leftMetr.getY() + movePosition);
								leftWeight -= moveMetr;
							}

							if(((UnseenButton) item.getUserData()).getData().equals(RIGHT_SIDE)) {
								rightMetr.setPosition(rightMetr.getX(), rightMetr.getY() + movePosition);

								rightWeight -= moveMetr;
							}
						}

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
				// Uses the same trailing offset as in the matching rooms: a full sprite size up
				// and left of the finger.
				currentItem.setPosition(pSceneTouchEvent.getX() - currentItem.getWidth(), pSceneTouchEvent.getY() - currentItem.getHeight());
			}

			if (pSceneTouchEvent.isActionUp()) {

				boolean isPlaced = false;
				if (currentItem != null) {
					for (UnseenButton btn : places) {

						// A drop needs the pan to overlap the sprite and also to contain the point
						// half a sprite up and left of the finger.
						if (btn.collidesWith(currentItem) &&
								btn.contains(pSceneTouchEvent.getX() - currentItem.getWidth() / 2, pSceneTouchEvent.getY() - currentItem.getHeight() / 2)) {

							currentItem.setPosition(btn.getX() + btn.getWidth() / 2 - currentItem.getWidth() / 2,
									btn.getY() + btn.getHeight() / 2 - currentItem.getHeight() / 2);

							currentItem.setUserData(btn);
							isPlaced = true;

							float moveMetr = currentItem.getValue();
							float movePosition = StagePosition.applyV(moveMetr);

							if(btn.getData().equals(LEFT_SIDE)) {

								leftMetr.setPosition(leftMetr.getX(), leftMetr.getY() - movePosition);
								leftWeight += moveMetr;
							}

							if(btn.getData().equals(RIGHT_SIDE)) {
								rightMetr.setPosition(rightMetr.getX(), rightMetr.getY() - movePosition);

								rightWeight += moveMetr;
							}

							// Both totals must be positive, so two empty pans never count as
							// balanced. For example, the first and last sprites, both valued 27,
							// on opposite pans give 27 == 27 and open the doors.
							if(rightWeight > 0 && leftWeight > 0) {
								if(rightWeight == leftWeight) {
									openDoors();
								}
							}

							break;

						}
					}
					// A sprite dropped off both pans loses its pan, so its next pickup does not
					// subtract its weight a second time.
					if (!isPlaced) {
						currentItem.setUserData(null);
					}
				}

				currentItem = null;
			}

		}

		return false;
	}

	private void checkTheWin() {

		boolean isWon = true;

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
}
