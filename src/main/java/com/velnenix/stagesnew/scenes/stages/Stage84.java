/*
 * Runs a rotation puzzle over a wall picture in which six flower sprites start at different
 * angles. Each tap on a flower turns it another 45 degrees, and the doors open when every flower
 * is at 0. getNextRotate wraps the angle from 360 back to 0, and checkTheWin runs after each turn.
 * On a win it calls openDoors and hides the flowers and the wall, which passLevel also does when
 * the level is passed.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage84 extends TopRoom {

	private ArrayList<StageSprite> flowers;
	private StageSprite wall;
	/**
	 * The angle step in degrees, used both for the start angles and for each tap.
	 */
	private float rotateValue;

	public Stage84(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		rotateValue = 45;

		wall = new StageSprite(0, 0, 480, 472, getSkin("stage84/wall.jpg", 512, 512), getDepth());
		flowers = new ArrayList<StageSprite>() {{
			add(new StageSprite(83, 326, 146, 146, getSkin("stage84/flower_1.png", 256, 256), getDepth()));
			add(new StageSprite(83, 165, 146, 146, getSkin("stage84/flower_4.png", 256, 256), getDepth()));
			add(new StageSprite(83, 7, 146, 146, getSkin("stage84/flower_5.png", 256, 256), getDepth()));
			add(new StageSprite(250, 7, 146, 146, getSkin("stage84/flower_3.png", 256, 256), getDepth()));
			add(new StageSprite(250, 165, 146, 146, getSkin("stage84/flower_2.png", 256, 256), getDepth()));
			add(new StageSprite(250, 326, 146, 146, getSkin("stage84/flower_6.png", 256, 256), getDepth()));
		}};

		attachChild(wall);
		// Start angles count down from 7 steps of 45, so the flowers in list order start at 315,
		// 270, 225, 180, 135 and 90 degrees and need 1 to 6 taps each to reach 0.
		int index = 7;
		for (StageSprite fl : flowers) {
			fl.setRotation(index * rotateValue);
			attachAndRegisterTouch(fl);
			index--;
		}

		super.initRoom();

	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area, float touchAreaLocalX, float touchAreaLocalY) {
		if(!super.onAreaTouched(touchEvent, area, touchAreaLocalX, touchAreaLocalY)) {
			if (touchEvent.isActionDown()) {
				for (StageSprite fl : flowers) {
					// Only flowers at full alpha respond, and the first match turns and returns,
					// so one tap turns exactly one flower.
					if (fl.equals(area) && fl.getAlpha() == 1) {
						fl.setRotation(getNextRotate(fl));

						SoundsEnum.playSound(SoundsEnum.CLICK);

						checkTheWin();
						return true;
					}
				}
			}
		} else {
			return true;
		}
		return false;
	}

	private float getNextRotate(StageSprite target) {
		// Example: 315 plus 45 is 360, which becomes 0. The exact comparison holds because
		// multiples of 45 are represented exactly as floats.
		return target.getRotation() + rotateValue == 360 ? 0 : target.getRotation() + rotateValue;
	}

	private void checkTheWin() {
		boolean isWon = true;
		for (StageSprite fl : flowers) {
			if (fl.getRotation() != 0) {
				isWon = false;
			}
		}
		// The isLevelComplete check keeps a repeat win from calling openDoors or playing the
		// success sound again.
		if (isWon && !isLevelComplete) {
			openDoors();
			for (StageSprite fl : flowers) {
				fl.hide();
			}
			wall.hide();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
	@Override
	public void passLevel() {
		super.passLevel();
		wall.hide();
		for(StageSprite flower : flowers) {
			flower.hide();
		}
	}
}
