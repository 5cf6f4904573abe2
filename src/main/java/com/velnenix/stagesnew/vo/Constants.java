/*
 * Holds the app's shared global state: stage scale factors, tilt readings, level progress, feature
 * flags and the engine, resource and scene handles that other classes read and write directly. The
 * few methods derive values from that state: icon sizes from the display density and the smaller
 * of the two stage scales, and tilt direction from the stored X and Y readings. The scales and
 * defaultResources must be set before the size methods give meaningful results; with both scales
 * still at 0, the icon sizes come out as 0.
 */
package com.velnenix.stagesnew.vo;

import android.content.res.Resources;
import android.media.AudioManager;

import com.velnenix.stagesnew.MainActivity;
import com.velnenix.stagesnew.scenes.IStageKeyListener;
import com.velnenix.stagesnew.scenes.SceneManager;
import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Constants {

	public static float			CAMERA_WIDTH					= 0;
	public static float			CAMERA_HEIGHT					= 0;
	public static float			STAGE_WIDTH						= 480;
	public static float			STAGE_HEIGHT					= 800;

	public static int			REFRESH_COUNT		= 0;
	public static float			ACC_X				= 0;
	public static float			ACC_Y				= 0;
	public static float			ACC_Z				= 0;

	/**
	 * Stay 0 until assigned elsewhere; both icon-size methods multiply by the smaller of these
	 * two.
	 */
	public static float			STAGE_SCALE_Y						= 0;
	public static float			STAGE_SCALE_X						= 0;
	
	public static String		ASSETS_PLACEMENT	= "gfx/";

	public static Integer		COMPLETED_LEVELS		= 0;
	public static Integer		CURRENT_LEVEL		= 0;
	
	public static int			CHRISTMAS_COMPLETED_LEVELS		= 0;
	public static int			CHRISTMAS_CURRENT_LEVEL		= 0;
	public static int			CHRISTMAS_STARTING_LEVEL		= 141;

	public static AudioManager	audioManager;

	public static boolean		isNeedRefresh		= false;
	public static boolean		isLevelComplete		= false;
	public static boolean		IS_MULTI_TOUCH		= false;
	public static boolean		IS_SHAKE			= false;
	public static boolean		IS_ADS_BLOCK		= false;
	public static boolean		IS_BERRY_BLOCK		= false;
	public static boolean		isPreludeDismiss	= false;

	public static Resources		defaultResources;
	public static Engine		defaultEngine;
	public static MainActivity	defaultContext;
	public static TextureManager textureManager;
	public static SceneManager	sceneManager;
	public static IStageKeyListener currentStage = null;

	/**
	 * Picks a base pixel size by display density, then scales it by the smaller stage scale so the
	 * icon fits both axes. For example, density 2 gives 40, and with scales 0.5 and 0.75 the
	 * result is floor(40 * 0.5) = 20.
	 */
	public static int getDirectTapIconSize() {
		int returnable = 0;
		float koeff = 1;
		// Uses the smaller scale; on a tie, STAGE_SCALE_X is taken.
		if(STAGE_SCALE_X>STAGE_SCALE_Y) koeff = STAGE_SCALE_Y;
		else koeff = STAGE_SCALE_X;
		try {
			// Densities are matched exactly, so any value not listed here, such as 1.0 or 1.75,
			// falls to the default of 50.
			if(defaultResources.getDisplayMetrics().density == 1.5f){
				returnable = 45;
			} else if (defaultResources.getDisplayMetrics().density == 2f){
				returnable = 40;
			} else if (defaultResources.getDisplayMetrics().density == 2.5f){
				returnable = 30;
			} else if (defaultResources.getDisplayMetrics().density == 3f){
				returnable = 25;
			} else {
				returnable = 50;
			}
		} catch (Exception e) {
			returnable = 50;
		}
		return (int)Math.floor(returnable*koeff);
	}
	
	/**
	 * Same scale rule as getDirectTapIconSize but with a fixed base of 85 for every density, e.g.
	 * a scale of 0.5 gives floor(42.5) = 42.
	 */
	private static int getRealDirectTapIconSize(){
		int returnable = 0;
		float koeff = 1;
		if(STAGE_SCALE_X>STAGE_SCALE_Y) koeff = STAGE_SCALE_Y;
		else koeff = STAGE_SCALE_X;
		returnable = 85;
		koeff*=returnable;
		return (int)Math.floor(koeff);
	}
	
	public static int getDirectTapIconCount(){
		// Divides the stage width of 480, mapped through StagePosition.applyH, by the real icon
		// size and rounds up, so a partial icon still counts as one slot.
		return (int)Math.ceil(StagePosition.applyH(480)/getRealDirectTapIconSize());
	}

	/**
	 * The four tilt checks use a threshold of 6 in each direction, so readings between -6 and 6 on
	 * an axis match neither of its two checks.
	 */
	public static boolean isUpsideDown(){
		return ACC_Y < (-6);
	}

	public static boolean isNormalState(){
		return ACC_Y > 6;
	}

	public static boolean isTiltRight(){
		return ACC_X > 6;
	}

	public static boolean isTiltLeft(){
		return ACC_X < (-6);
	}
}
