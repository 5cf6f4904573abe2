/*
 * Frame-matching puzzle with thirty-two tiled buttons: two full rows of eight across the top and
 * four rows of four down the sides. Each button must show the frame given at its position in key.
 * Six buttons are fixed at their key frame and take no touches. The rest start hidden, and each
 * touch reveals a button and steps its frame. After every touch all buttons are compared with key,
 * and a full match opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage150 extends TopRoom {

	/**
	 * Frames cycle 0 to 4. The texture is cut into 3x2 tiles, but only the first five are used in
	 * the cycle.
	 */
	private final int numberOfFrames = 5;
	private ArrayList<StageObject> buttons;
	/**
	 * Target frame per button, indexed in the order the buttons are added, so its 32 entries line
	 * up with the 32 buttons.
	 */
	private int[] key;
	/**
	 * Pairs of {button index, fixed frame}. Each fixed frame equals key at that index, e.g. button
	 * 9 gets 2 and key[9] is 2, so these buttons already match.
	 */
	private int[][] blockedButtons;
	private boolean isMotion;

	public Stage150(GameScene scene) {
		super(scene);
		key = new int[] { 2, 0, 1, 4, 3, 2, 0, 1, 3, 2, 0, 1, 4, 3, 2, 0, 4, 3,
				3, 2, 1, 4, 4, 3, 0, 1, 1, 4, 2, 0, 0, 1 };
		blockedButtons = new int[][] { { 0, 2 }, { 9, 2 }, { 4, 3 }, { 13, 3 },
				{ 18, 3 }, { 23, 3 } };

	}

	@Override
	protected void initRoom() {
		initSides();

		TiledTextureRegion buttonTexture = this.getTiledSkin(
				"stage150/button.png", 256, 128, 3, 2);

		buttons = new ArrayList<StageObject>();
		// Buttons are added row by row, left to right. key and blockedButtons refer to these
		// indexes, so reordering or adding buttons means updating both.
		buttons.add(new StageObject(1, 10, 50, 64, buttonTexture, 0,
				getDepth()));
		buttons.add(new StageObject(61, 10, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(121, 10, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(184, 10, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(246, 10, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(308, 10, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(369, 10, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(431, 10, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(1, 84, 50, 64, buttonTexture.deepCopy(), 0,
				getDepth()));
		buttons.add(new StageObject(61, 84, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(121, 84, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(184, 84, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(246, 84, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(308, 84, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(369, 84, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(431, 84, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(1, 156, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(61, 156, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(369, 156, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(431, 156, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(1, 227, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(61, 227, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(369, 227, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(431, 227, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(1, 300, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(61, 300, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(369, 300, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(431, 300, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(1, 371, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(61, 371, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(369, 371, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));
		buttons.add(new StageObject(431, 371, 50, 64, buttonTexture.deepCopy(),
				0, getDepth()));

		// The -1 value set here is what the next loop uses to tell fixed buttons from playable
		// ones.
		for (int i = 0; i < blockedButtons.length; i++) {
			buttons.get(blockedButtons[i][0]).setCurrentTileIndex(
					blockedButtons[i][1]);
			buttons.get(blockedButtons[i][0]).setValue(-1);
		}

		// Playable buttons are touch-registered and hidden. Fixed ones are only attached, so they
		// stay visible and get no touch handling.
		for (StageObject button : buttons) {
			if (button.getValue() != -1) {
				attachAndRegisterTouch(button);
				button.setVisible(false);
				continue;
			}
			attachChild(button);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea areaTouched,
			float touchAreaLocalX, float touchAreaLocalY) {
		if (super.onAreaTouched(touchEvent, areaTouched, touchAreaLocalX, touchAreaLocalY)) {
			return true;
		}

		try {
			if (touchEvent.isActionDown() && !isLevelComplete) {

				for (int i = 0; i < buttons.size(); i++) {
					StageObject button = buttons.get(i);
					if (button.equals(areaTouched)) {
						// Reveals the button on its first touch; a hidden button fails the check
						// below even if its frame matches.
						button.setVisible(true);
						int frame = button.getCurrentTileIndex();

						// Example: frame 3 becomes 4, and frame 4 wraps to 0. A newly revealed
						// button starting at 0 shows 1 after its first touch.
						if (frame == numberOfFrames - 1) {
							frame = 0;
						} else {
							frame++;
						}

						button.setCurrentTileIndex(frame);
						boolean isGameOver = true;

						// Проверяем, что каждая кнопка видима и её кадр совпадает с ключом
						for (int j = 0; j < key.length; j++) {
							if (key[j] != buttons.get(j).getCurrentTileIndex()
									|| !buttons.get(j).isVisible()) {
								isGameOver = false;
								break;
							}
						}

						// The isLevelComplete test at the top keeps further touches from changing
						// frames once it is set.
						if (isGameOver) {
							openDoors();
							playSuccessSound();
						}
						// A touch on a button is consumed whether or not it solves the puzzle.
						return true;

					}
				}
			}
		} catch (Exception e) {

		}

		return false;
	}

}
