/*
 * Runs a rotation puzzle: six wheels turn 45 degrees per tap, and after each tap their rotations
 * are rounded, joined in list order and compared with the code. A hidden switch toggles a
 * half-transparent black overlay together with three hint marks. While the overlay shows, the
 * wheels cannot be turned, so reading hints and turning wheels alternate.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage23 extends TopRoom {

	/**
	 * List order, left column top to bottom and then the right column, fixes the order of the
	 * numbers in the compared string.
	 */
	private ArrayList<StageSprite> wheels;
	private UnseenButton lightOnOff;
	private UnseenButton blackRect;
	private ArrayList<StageSprite> lights;
	private String clickedData;
	private String code;

	public Stage23(GameScene mainScene) {
		super(mainScene);

	}

	protected void initRoom() {
		initSides();

		clickedData = "";
		// Six rotations written back to back in whole degrees, with no separators.
		code = "27013518090225180";

		TextureRegion wheel_texture = getSkin("stage23/wheel.png", 128, 128);

		wheels = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(6, 99, 100, 100, wheel_texture, getDepth()));
				add(new StageSprite(6, 205, 100, 100, wheel_texture, getDepth()));
				add(new StageSprite(6, 315, 100, 100, wheel_texture, getDepth()));
				add(new StageSprite(372, 99, 100, 100, wheel_texture, getDepth()));
				add(new StageSprite(372, 205, 100, 100, wheel_texture, getDepth()));
				add(new StageSprite(372, 315, 100, 100, wheel_texture, getDepth()));
			}
		};

		lightOnOff = new UnseenButton(210, 103, 53, 50, getDepth());

		attachAndRegisterTouch(lightOnOff);

		// Full-screen dim layer; it is only attached and never registered for touch, and while it
		// shows it blocks wheel turns.
		blackRect = new UnseenButton(0, 0, 480, 600, getDepth());
		blackRect.setAlpha(0.5f);
		blackRect.setColor(0, 0, 0);
		attachChild(blackRect);

		lights = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(6, 137, 24, 26, getSkin("stage23/central_mark.png", 32, 32), getDepth(), 90));
				add(new StageSprite(42, 392, 24, 26, getSkin("stage23/central_mark.png", 32, 32), getDepth()));
				add(new StageSprite(84, 284, 23, 24, getSkin("stage23/corner_mark.png", 32, 32), getDepth()));
			}
		};

		for (StageSprite light : lights) {
			attachChild(light);
			light.setVisible(false);
		}

		for (StageSprite wheel : wheels) {
			attachAndRegisterTouch(wheel);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			if (pSceneTouchEvent.isActionDown()) {
				try {
					if (lightOnOff.equals(pTouchArea)) {
						// The marks follow the overlay, so they show only while it is dark.
						blackRect.setVisible(!blackRect.isVisible());
						for (StageSprite light : lights) {
							light.setVisible(blackRect.isVisible());
						}
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
					// Wheels turn only while the overlay is hidden.
					if (!blackRect.isVisible()) {
						for (StageSprite wheel : wheels) {
							if (wheel.equals(pTouchArea)) {
								wheel.setRotation(getNewRotation(wheel.getRotation()));
								checkTheWin();
								SoundsEnum.playSound(SoundsEnum.CLICK);
								return true;
							}
						}
					}
				} catch (Exception e) {

				}
			}
			return false;
		}
		return true;
	}

	private float getNewRotation(float rotation) {
		// Steps of 45 are exact in float, so the equality test catches 315 + 45 and wraps it to 0.
		float newRotation = rotation + 45;
		if (newRotation == 360) {
			newRotation = 0;
		}
		return newRotation;
	}

	private void checkTheWin() {
		// Rebuilt from scratch on every check, so no earlier taps linger.
		clickedData = "";
		for (int i = 0; i < wheels.size(); i++) {
			// Rounding turns each float rotation into whole degrees; wheels at 0, 45, 90, 0, 0, 0
			// give "0459000".
			clickedData += new Integer(Math.round(wheels.get(i).getRotation())).toString();
		}
		// Needs an exact match across all six wheels at once.
		if (clickedData.equals(code)) {
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
}
