/*
 * Runs a three-step puzzle: pick up the boots, wipe the mat with them three times, then knock
 * three times. Tapping the boots resizes them and adds them to the inventory. While the boots are
 * the selected item, a press on the mat arms a wipe, which onSceneTouchEvent counts once the
 * finger has moved far enough down; each wipe needs a fresh press. Knocks on the hidden button
 * count only after three wipes, and the third knock calls openDoors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage83 extends TopRoom {

	/**
	 * startY is the y where the mat press began, and isMatClicked marks a wipe in progress.
	 */
	private float startY;
	private int clearCount, knockCount;
	private boolean isMatClicked;
	private UnseenButton knockButton, matButton;
	private StageSprite boots;

	public Stage83(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		isMatClicked = false;
		knockCount = 0;
		clearCount = 0;
		startY = 0;
		knockButton = new UnseenButton(188, 194, 105, 141, getDepth());
		matButton = new UnseenButton(129, 447, 222, 69, getDepth());
		boots = new StageSprite(13, 420, 131, 100, getSkin("stage83/boots.png", 256, 128), getDepth());

		attachAndRegisterTouch(boots);
		attachAndRegisterTouch(matButton);
		attachAndRegisterTouch(knockButton);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area, float touchAreaLocalX, float touchAreaLocalY) {
		if(!super.onAreaTouched(touchEvent, area, touchAreaLocalX, touchAreaLocalY)) {
			if (touchEvent.isActionDown()) {
				// Knocks before three wipes fall to the else branch, where they match neither the
				// mat nor the boots, so they do nothing.
				if (knockButton.equals(area) && clearCount >= 3) {
					knockCount++;
					if (knockCount == 3) {
						openDoors();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					} else {
						SoundsEnum.playSound(SoundsEnum.CLICK);
					}
					return true;
				} else {
					if (matButton.equals(area) && isSelectedItem(boots)) {
						isMatClicked = true;
						startY = touchEvent.getY();
					}
					// The boots can be taken only once; after they are in the inventory this
					// branch skips them.
					if (boots.equals(area) && !isInventoryItem(boots)) {
						boots.setSize(StagePosition.applyH(80), StagePosition.applyV(61));
						addItem(boots);
						return true;
					}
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
			// A wipe needs a downward move of more than applyV(50) from the press point. For
			// example, if that returns 50, a press at y 450 counts once the finger goes past y
			// 500.
			if (touchEvent.isActionMove() && isMatClicked && touchEvent.getY() - startY > StagePosition.applyV(50)) {
				clearCount++;
				if (clearCount == 3) {
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				} else {
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
				// Disarming here means one press counts as at most one wipe.
				isMatClicked = false;
			} else {
				if (touchEvent.isActionUp()) {
					isMatClicked = false;
				}
				// Returns true only for a counted wipe or when the superclass consumed the event.
				return false;
			}
		}
		return true;
	}

}
