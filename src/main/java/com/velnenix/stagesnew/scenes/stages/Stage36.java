/*
 * Runs a dial puzzle of four wheel sprites lettered A to D. Each tap turns a wheel by 30 degrees
 * and appends its letter to a running record. The doors open once that record contains the target
 * tap sequence as a substring.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage36 extends TopRoom {

	public Stage36(GameScene mainScene) {
		super(mainScene);
	}

	private ArrayList<StageSprite> wheels;
	private String clickedData;
	private String code;

	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		// Five D taps, six B, twelve A and five C in a row; at 30 degrees per tap these turn D and
		// C by 150, B by 180 and A a full 360.
		code = "DDDDDBBBBBBAAAAAAAAAAAACCCCC";
		final TextureRegion wheelTexture = getSkin("stage36/cifer.png", 128, 128);
		wheels = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(14, 156, 86, 86, wheelTexture, getDepth())
						.setObjData("A"));
				// The other wheels receive deep copies of the first wheel's texture region instead
				// of sharing it.
				add(new StageSprite(14, 312, 86, 86, wheelTexture.deepCopy(), getDepth())
						.setObjData("B"));
				add(new StageSprite(379, 156, 86, 86, wheelTexture.deepCopy(), getDepth())
						.setObjData("C"));
				add(new StageSprite(379, 312, 86, 86, wheelTexture.deepCopy(), getDepth())
						.setObjData("D"));
			}
		};

		for (StageSprite ss : wheels) {
			attachAndRegisterTouch(ss);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY)) {
			return true;
		} else if (pSceneTouchEvent.isActionDown()) {
			for (final StageSprite ss : wheels) {
				if (ss.equals(pTouchArea)) {
					// Rotation keeps accumulating past 360; only the tap count matters for the
					// code.
					ss.setRotation(ss.getRotation() + 30);

					clickedData += ss.getObjData();

					SoundsEnum.playSound(SoundsEnum.CLICK);
					// Substring matching means wrong taps before the full sequence are ignored,
					// but any wrong tap inside it restarts the run.
					if (clickedData.contains(code)) {
						openDoors();
					}

					return true;
				}
			}
			return false;
		}
		return false;
	}
}
