/*
 * Reads a code entered on four hidden buttons, with A and B along the top edge and C and D along
 * the bottom. A first-finger press records the button's letter. A second finger on the other
 * button of the same row turns that letter into Q for the top pair or W for the bottom pair, and
 * any other combination gives E. Each first-finger release appends the current letter to
 * clickedData, and openDoors is called once the accumulated text contains the code.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.util.Log;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage82 extends TopRoom {

	/**
	 * lastClickedData is the letter of the press in progress; clickedData accumulates letters and
	 * is never cleared in this class.
	 */
	private String clickedData, lastClickedData, code;
	private ArrayList<UnseenButton> items;

	public Stage82(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		lastClickedData = "";
		clickedData = "";
		// Matching needs one two-finger press on the top pair, two on the bottom pair, then A
		// three times and B four times, all consecutive, because contains looks for an unbroken
		// run.
		code = "QWWAAABBBB";
		items = new ArrayList<UnseenButton>(){{
			add(new UnseenButton(0, 128, 114, 131, getDepth(), "A"));
			add(new UnseenButton(364, 128, 114, 131, getDepth(), "B"));
			add(new UnseenButton(0, 308, 114, 131, getDepth(), "C"));
			add(new UnseenButton(364, 308, 114, 131, getDepth(), "D"));
		}};
		for (UnseenButton btn : items) {
			attachAndRegisterTouch(btn);
		}
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area, float touchAreaLocalX, float touchAreaLocalY) {
		if(!super.onAreaTouched(touchEvent, area, touchAreaLocalX, touchAreaLocalY)) {
			if (touchEvent.isActionDown()) {
				if (touchEvent.getPointerID() == 0) {
					for (UnseenButton btn : items) {
						if (btn.equals(area)) {
							lastClickedData = btn.getData();
							SoundsEnum.playSound(SoundsEnum.CLICK);
							break;
						}
					}
				} else {
					for (UnseenButton btn : items) {
						// A second finger counts only after a first-finger press has set a letter,
						// and the pairing replaces that letter instead of adding one.
						if (btn.equals(area) && lastClickedData.length() > 0) {
							if (lastClickedData.equals("A") && btn.getData().equals("B")) {
								lastClickedData = "Q";
							} else if (lastClickedData.equals("B") && btn.getData().equals("A")) {
								lastClickedData = "Q";
							} else if (lastClickedData.equals("C") && btn.getData().equals("D")) {
								lastClickedData = "W";
							} else if (lastClickedData.equals("D") && btn.getData().equals("C")) {
								lastClickedData = "W";
							} else {
								lastClickedData = "E";
							}

							SoundsEnum.playSound(SoundsEnum.CLICK);

							break;
						}
					}
				}
			}
			// Example: first finger on A, second finger on B, then lifting the first finger
			// appends Q to clickedData.
			if (touchEvent.isActionUp() && touchEvent.getPointerID() == 0) {
				Log.i(TAG, "UP = " + lastClickedData);
				clickedData += lastClickedData;
				if (clickedData.contains(code)) {
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
			}
		} else {
			return true;
		}
		return false;
	}
}
