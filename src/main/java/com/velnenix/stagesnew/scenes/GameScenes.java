/*
 * Contract for a room that reacts to a key press.
 */
package com.velnenix.stagesnew.scenes;

/**
 * A room of the game scene.
 */
public interface GameScenes {

	void onKeyPressed();
}
