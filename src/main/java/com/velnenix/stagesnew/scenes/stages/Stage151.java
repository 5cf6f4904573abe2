/*
 * Picture-set puzzle with six tiled items, three per side, each stepping to its next picture on
 * touch. The doors open once the pictures shown include every tile index in answerIndexes, in any
 * order and position.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage151 extends TopRoom {
	private ArrayList<StageObject> itemList;
	private int[] answerIndexes;

	public Stage151(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();

		// Six distinct target tiles for six items, so a win needs every item on a different answer
		// tile.
		answerIndexes = new int[] {3, 6, 7, 11, 13, 14};

		final TiledTextureRegion itemTexture = this.getTiledSkin(
				"stage151/items.png", 512, 256, 6, 3);

		itemList = new ArrayList<StageObject>() {
			{
				add(new StageObject(21, 124, 75, 75, itemTexture, 0, getDepth()));
				add(new StageObject(21, 227, 75, 75, itemTexture.deepCopy(), 0,
						getDepth()));
				add(new StageObject(21, 331, 75, 75, itemTexture.deepCopy(), 0,
						getDepth()));
				add(new StageObject(384, 124, 75, 75, itemTexture.deepCopy(), 0,
						getDepth()));
				add(new StageObject(384, 227, 75, 75, itemTexture.deepCopy(), 0,
						getDepth()));
				add(new StageObject(384, 331, 75, 75, itemTexture.deepCopy(), 0,
						getDepth()));
			}
		};

		for (StageObject item : itemList) {
			attachAndRegisterTouch(item);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea areaTouched,
			float touchAreaLocalX, float touchAreaLocalY) {
		if (super.onAreaTouched(touchEvent, areaTouched, touchAreaLocalX, touchAreaLocalY)) {
			return true;
		}

		try {
			if (touchEvent.isActionDown() && !isLevelComplete) {
				for (StageObject item : itemList) {
					if (item.equals(areaTouched)) {
						// The tile advances before the win check, so the check sees the new
						// picture.
						item.nextTile();
						checkTheWon();
						playClickSound();
						return true;
					}
				}

			}
		} catch (Exception e) {

		}
		return false;

	}
	
	/**
	 * Counts how many answer tiles appear on at least one item. The break keeps two items on the
	 * same tile from counting that answer twice. Example: items showing 3, 6, 7, 11, 13, 13 give 5
	 * matches, not 6, so the doors stay shut.
	 */
	private void checkTheWon() {
		boolean isWon = true;
		int matches = 0;
		
		for (int i = 0; i < answerIndexes.length; i++) {
			for (StageObject item : itemList) {
				if (item.getCurrentTileIndex() == answerIndexes[i]) {
					matches++;
					break;
				}
			}
		}
		
		if (matches != answerIndexes.length) {
			isWon = false;
		}
		
		if (isWon) {
			openDoors();
		}
	}

}
