/*
 * Runs a puzzle room where pliers are picked up into the inventory and used to cut two side
 * pieces, and where two arrows step through a shared table of seven positions and values. A hidden
 * fix button checks the pair of arrow values against four rules in turn, with correctAnswers
 * holding which rule is next. Passing the fourth rule opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage104 extends TopRoom {
	
	private StageSprite leftSide;
	private StageSprite midSide;
	private StageSprite rightSide;
	private StageSprite pliers;
	private UnseenButton cutLeftSide;
	private UnseenButton cutRightSide;
	private UnseenButton fixButton;
	private StageSprite leftArrow;
	private StageSprite rightArrow;
	
	/**
	 * Number of entries in arrowsData; getNextIndex wraps to 0 when an index would reach it, so it
	 * must match the table size.
	 */
	private int maxValue;
	private int correctAnswers;
	/**
	 * Each entry pairs an on-screen y with the value it stands for; an arrow's own value field is
	 * an index into this list.
	 */
	private ArrayList<LocalData> arrowsData;

	public Stage104(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		correctAnswers = 0;
		maxValue = 7;
		// Entries run from the lowest arrow position to the highest, and index 0 uses the same y
		// of 380 the arrows are created at.
		arrowsData = new ArrayList<LocalData>() {
			{
				add(new LocalData(380, 5));
				add(new LocalData(341, 10));
				add(new LocalData(305, 20));
				add(new LocalData(270, 30));
				add(new LocalData(233, 35));
				add(new LocalData(198, 40));
				add(new LocalData(163, 50));
			}
		};
		leftSide = new StageSprite(0, 92, 153, 22, getSkin("stage104/left_side.jpg", 256, 32), getDepth());
		midSide = new StageSprite(152, 92, 178, 64, getSkin("stage104/mid_side.jpg", 256, 64), getDepth());
		rightSide = new StageSprite(331, 92, 149, 22, getSkin("stage104/right_side.jpg", 256, 32), getDepth());
		pliers = new StageSprite(21, 475, 119, 52, getSkin("stage104/cutter.png", 128, 64), getDepth());
		leftArrow = new StageSprite(13, 380, 98, 52, getSkin("stage104/arrow.png", 128, 64), getDepth()).setValue(0);
		rightArrow = new StageSprite(370, 380, 98, 52, getSkin("stage104/arrow.png", 128, 64), getDepth()).setValue(0);
		leftArrow.setFlippedHorizontal(true);
		fixButton = new UnseenButton(180, 444, 127, 79, getDepth());
		cutLeftSide = new UnseenButton(0, 70, 140, 55, getDepth());
		cutRightSide = new UnseenButton(327, 70, 140, 55, getDepth());
		
		attachChild(leftSide);
		attachChild(rightSide);

		attachAndRegisterTouch(leftArrow);
		attachAndRegisterTouch(rightArrow);
		attachAndRegisterTouch(cutLeftSide);
		attachAndRegisterTouch(cutRightSide);
		attachChild(midSide);
		attachAndRegisterTouch(fixButton);
		attachAndRegisterTouch(pliers);
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		} else {
			if (pSceneTouchEvent.isActionDown()) {
				// The first tap on the pliers shrinks them and adds them to the inventory; later
				// taps on them skip this branch because they are already an inventory item.
				if (pliers.equals(pTouchArea) && !isInventoryItem(pliers)) {
					pliers.setSize(StagePosition.applyH(80), StagePosition.applyV(40));
					addItem(pliers);
					return true;
				} else if (cutLeftSide.equals(pTouchArea) && isSelectedItem(pliers) && leftSide.isVisible()) {
					leftSide.setVisible(false);
					if (!rightSide.isVisible() && !leftSide.isVisible()) {
						removeSelectedItem();
						midSide.hide();
					}
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				} else if (cutRightSide.equals(pTouchArea) && isSelectedItem(pliers) && rightSide.isVisible()) {
					rightSide.setVisible(false);
					if (!rightSide.isVisible() && !leftSide.isVisible()) {
						removeSelectedItem();
						midSide.hide();
					}
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				} else if (leftArrow.equals(pTouchArea)) {
					// Steps the arrow to the next table index and moves it to that entry's y,
					// keeping its x; from index 6 it wraps to 0.
					leftArrow.setValue(getNextIndex(leftArrow.getValue()));
					leftArrow.setPosition(leftArrow.getX(), arrowsData.get(leftArrow.getValue()).getPosition_y());
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				} else if (rightArrow.equals(pTouchArea)) {
					rightArrow.setValue(getNextIndex(rightArrow.getValue()));
					rightArrow.setPosition(rightArrow.getX(), arrowsData.get(rightArrow.getValue()).getPosition_y());
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				} else if (fixButton.equals(pTouchArea)) {
					// Only the rule for the current correctAnswers is checked on a press. A match
					// advances it and returns true; a miss plays a click and returns false without
					// resetting progress.
					if (correctAnswers == 0) {
						if (arrowsData.get(leftArrow.getValue()).getValue() == arrowsData.get(rightArrow.getValue()).getValue()) {
							correctAnswers++;
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
							return true;
						}
					} else if (correctAnswers == 1) {
						// Integer division halves the left value, e.g. left 40 with right 20
						// passes, while left 5 halves to 2, which no entry equals.
						if (Math.round(arrowsData.get(leftArrow.getValue()).getValue() / 2) == arrowsData.get(rightArrow.getValue()).getValue()) {
							correctAnswers++;
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
							return true;
						}
					} else if (correctAnswers == 2) {
						if (arrowsData.get(leftArrow.getValue()).getValue() < arrowsData.get(rightArrow.getValue()).getValue()) {
							correctAnswers++;
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
							return true;
						}
					} else if (correctAnswers == 3) {
						// Needs the right value to be 15 more than the left, e.g. left 5 with
						// right 20, or left 20 with right 35.
						if (arrowsData.get(leftArrow.getValue()).getValue() == arrowsData.get(rightArrow.getValue()).getValue() - 15) {
							correctAnswers++;
							openDoors();
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
							return true;
						}
					}
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
			}
			return false;
		}
	}
	
	/**
	 * Returns val + 1, or 0 when that would equal maxValue, e.g. 6 gives 0 with seven entries.
	 */
	private int getNextIndex(int val) {
		if (val + 1 == maxValue) {
			return 0;
		} else {
			return val + 1;
		}
	}


	private class LocalData {
		
		private float position_y;
		private int value;
		
		private LocalData(float position_y, int value) {
			this.position_y = StagePosition.applyV(position_y);
			this.value = value;
		}

		public float getPosition_y() {
			return position_y;
		}

		public int getValue() {
			return value;
		}
		
	}
}
