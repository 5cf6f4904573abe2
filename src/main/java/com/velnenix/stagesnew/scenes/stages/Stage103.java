/*
 * Runs a rotation puzzle with eight match sprites in two columns of four. Each press on a match
 * turns it by 90 degrees, cycling through 0, 90, 180 and 270. After each turn, every rotation is
 * compared with the answers entry at the same index. When all match, the doors open, the matches
 * are hidden and a success sound plays.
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

public class Stage103 extends TopRoom {

	private ArrayList<StageSprite> matches;
	/**
	 * Index-aligned with matches: the left column top to bottom, then the right column top to
	 * bottom.
	 */
	private float answers[];
	
	public Stage103(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		// По умолчанию добавляем пару боков:
		// Можете менять на свой вкус и цвет:
		initSides();
		
		answers = new float[] {270f, 90f, 180f, 270f, 270f, 0f, 270f, 90f};
		// The first match uses this region itself, and the other seven each get a deep copy of it.
		final TextureRegion matchTexture = getSkin("stage103/match.png", 64, 64);
		
		matches = new ArrayList<StageSprite>() {{
			add(new StageSprite(161, 171, 57, 60, matchTexture, getDepth()));
			add(new StageSprite(161, 236, 57, 60, matchTexture.deepCopy(), getDepth()));
			add(new StageSprite(161, 298, 57, 60, matchTexture.deepCopy(), getDepth()));
			add(new StageSprite(161, 362, 57, 60, matchTexture.deepCopy(), getDepth()));
			
			add(new StageSprite(263, 171, 57, 60, matchTexture.deepCopy(), getDepth()));
			add(new StageSprite(263, 236, 57, 60, matchTexture.deepCopy(), getDepth()));
			add(new StageSprite(263, 298, 57, 60, matchTexture.deepCopy(), getDepth()));
			add(new StageSprite(263, 362, 57, 60, matchTexture.deepCopy(), getDepth()));
		}};
		
		for (StageSprite mt : matches) {
			attachAndRegisterTouch(mt);
		}

		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchX, float touchY) {
		if(super.onAreaTouched(event, touchArea, touchX, touchY)) return true;
		
		boolean result = false;
    	if (event.isActionDown()) {				
			for (StageSprite mt : matches) {
				if (mt.equals(touchArea)) {
					mt.setRotation(getNextRotation(mt));
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					result = true;
					// Only one match turns per press.
					break;
				}
			}
    		
		}
		
		return result;
	}
	
	private void checkTheWin() {
		// Every match is compared; a single mismatch leaves isWon false.
		boolean isWon = true;
		for (int i = 0; i < matches.size(); i++) {
			// Exact float equality works here because, starting from 0, getNextRotation only
			// produces 90, 180, 270 and 0, which floats represent exactly.
			if (matches.get(i).getRotation() != answers[i]) isWon = false;
		}
		
		if (isWon) {
			// Keeps a solved puzzle from opening the doors again when a match is turned later.
			if (!isLevelComplete) {
				openDoors();
				for (StageSprite mt : matches) {
					mt.hide();
				}
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
			}
		}
	}
	
	private float getNextRotation(StageSprite target) {
		// Wraps a full turn to zero: 270 + 90 = 360 gives 0, while 180 gives 270.
		return target.getRotation() + 90f == 360f ? 0f : target.getRotation() + 90f;
	}
	
	@Override
	public void passLevel() {
		// After the base pass-level handling, the matches are hidden, as they are on a win.
		super.passLevel();
		
		for (StageSprite mt : matches) {
			mt.hide();
		}
		
	}

}
