/*
 * Loads the game's sound effects from assets into shared static fields and plays them through a
 * wrapper that ignores failures. init needs Constants.defaultEngine and Constants.defaultContext
 * to be set first. Any field that was not loaded stays null, and playSound turns a play call on
 * such a field into a no-op instead of a crash, so callers never check for null.
 */
package com.velnenix.stagesnew.vo.enums;

import com.velnenix.stagesnew.vo.Constants;

import java.io.IOException;

import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;

public class SoundsEnum {

	public static Sound BALL_FALL = null;
	public static Sound PAINT_FALL = null;
	public static Sound ITEM_CLICK = null;
	public static Sound LEVEL_COMPLETE = null;
	public static Sound CLICK = null;
	public static Sound SUCCESS = null;
	public static Sound EGG_CLICK = null;
	public static Sound LAMP_ON = null;

	public static Sound DRUM1 = null;
	public static Sound DRUM2 = null;
	public static Sound DRUM3 = null;
	public static Sound DRUM4 = null;

	public static void init(){
		// Sets the asset base path that the relative file names below resolve against.
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		// All loads share one try block, so an IOException on any file skips every assignment
		// after it and leaves those fields null. The drum sounds load first.
		try {
			DRUM1 = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "drum/drum1.mp3");
			DRUM2 = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "drum/drum2.mp3");
			DRUM3 = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "drum/drum3.mp3");
			DRUM4 = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "drum/drum4.mp3");

			BALL_FALL = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "ball_fall.mp3");
			PAINT_FALL = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "paint_fall.mp3");
			ITEM_CLICK = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "item_to_inventory.mp3");
			LEVEL_COMPLETE = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "level_complete.mp3");
			CLICK = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "click_2.mp3");
			SUCCESS = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "succeess.mp3");
			EGG_CLICK = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "egg_click.mp3");
			LAMP_ON = SoundFactory.createSoundFromAsset(Constants.defaultEngine.getSoundManager(), Constants.defaultContext, "lamp_on.mp3");
		} catch (IOException e) {

		}
	}

	/**
	 * Catches every exception, including the one thrown for a null targetSound, so a missing sound
	 * is skipped silently.
	 */
	public static void playSound(Sound targetSound){
		try {
			targetSound.play();
		} catch (Exception e) {

		}
	}
}
