/*
 * Runs one level. The constructor builds the inventory first and then loads the room class named
 * Stage followed by CURRENT_LEVEL + 1, so level 0 gives Stage1. It registers that room as
 * Constants.currentStage. A per-frame update handler runs the room's onEnterFrame once the room
 * reports it is loaded. When something else sets Constants.isLevelComplete, the handler instead
 * advances the level counters, saves progress if it grew and asks the scene manager for a fresh
 * game screen.
 */
package com.velnenix.stagesnew.scenes;

import com.velnenix.stagesnew.objects.Inventory;
import com.velnenix.stagesnew.utils.Saver;
import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;

/**
 * The scene a stage is played in. It holds the inventory and the room Stage<CURRENT_LEVEL + 1>,
 * runs the room's onEnterFrame every frame once the room is loaded, and when the level is complete
 * moves on to the next stage, saving the progress when it grows.
 */
public class GameScene extends Scene {

	private static final String STAGE_CLASS = "com.velnenix.stagesnew.scenes.stages.Stage";

	private Inventory inventory;
	private TopRoom room;

	public GameScene() {
		super();
		// Cleared before the room is built so that a flag left over from the previous level does
		// not advance this one on its first frame.
		Constants.isLevelComplete = false;
		inventory = new Inventory(this);
		// The inventory already exists when the room's constructor runs, because that constructor
		// receives this scene.
		room = createRoom();
		Constants.currentStage = room;

		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (Constants.isLevelComplete) {
					nextStage();
				} else if (room.isLoaded()) {
					room.onEnterFrame();
				}
			}

			@Override
			public void reset() {
			}
		});
	}

	private TopRoom createRoom() {
		try {
			// Every stage class must have a public constructor that takes exactly one GameScene;
			// otherwise this throws IllegalStateException.
			return (TopRoom) Class.forName(STAGE_CLASS + (Constants.CURRENT_LEVEL + 1))
					.getConstructor(GameScene.class).newInstance(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No room for level " + Constants.CURRENT_LEVEL, e);
		}
	}

	/**
	 * Levels past CHRISTMAS_STARTING_LEVEL are the Christmas ones, whose progress is kept apart.
	 */
	private void nextStage() {
		// Reset before switching screens so the update handler does not advance a second time on
		// the next frame.
		Constants.isLevelComplete = false;
		Constants.CURRENT_LEVEL++;
		if (Constants.CURRENT_LEVEL > Constants.CHRISTMAS_STARTING_LEVEL) {
			Constants.CHRISTMAS_CURRENT_LEVEL++;
			if (Constants.CHRISTMAS_CURRENT_LEVEL > Constants.CHRISTMAS_COMPLETED_LEVELS) {
				Constants.CHRISTMAS_COMPLETED_LEVELS = Constants.CHRISTMAS_CURRENT_LEVEL;
				Saver.saveChristmasLastLevel();
			}
		} else if (Constants.CURRENT_LEVEL > Constants.COMPLETED_LEVELS) {
			Constants.COMPLETED_LEVELS = Constants.CURRENT_LEVEL;
			Saver.saveLastLevel();
		}
		Constants.sceneManager.setGameScreen();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void refineInventory() {
		inventory.refineInventory();
	}
}
