/*
 * Single shared switcher that replaces the engine's active scene with a freshly built menu, splash
 * or game scene. init must receive the activity before getManager is first called, otherwise
 * getManager throws IllegalStateException. The instance is then created lazily, and mScene keeps
 * the last scene set, for getCurrScene.
 */
package com.velnenix.stagesnew.scenes;

import com.velnenix.stagesnew.MainActivity;
import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;

public class SceneManager {

	private static MainActivity game;

	private static SceneManager sm;

	private Scene mScene;

	private SceneManager() {

	}

	public static void init(MainActivity pGame) {
		game = pGame;
	}

	public static SceneManager getManager() {
		if (game == null) {
			throw new IllegalStateException(
					"You must first initialize scenemanager class");
		}

		if (sm == null)
			sm = new SceneManager();

		return sm;
	}

	public void setMainMenuScreen() {
		// Leaving a stage frees its textures and clears Constants.currentStage before the menu is
		// built.
		if(Constants.currentStage != null) {
			Constants.currentStage.unloadTextures();
			Constants.currentStage = null;
		}
		mScene = new MenuScene();
		game.getEngine().setScene(mScene);
	}

	public void setPreviewScreen() {
		mScene = new PreviewScene();
		game.getEngine().setScene(mScene);
	}
	
	public void setGameScreen() {
		mScene = new GameScene();
		game.getEngine().setScene(mScene);
	}

	public Scene getCurrScene() {
		return mScene;
	}
}
