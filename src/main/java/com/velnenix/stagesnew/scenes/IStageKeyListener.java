/*
 * Lets key presses and texture release reach the active stage without knowing its concrete class.
 */
package com.velnenix.stagesnew.scenes;

/**
 * The stage being played, as Constants.currentStage: it hears every key press and gives back its
 * textures when the stage is left.
 */
public interface IStageKeyListener {

	void onKeyPressed();

	void unloadTextures();
}
