/*
 * Runs a room with eight scrolls that switch tiles when tapped and a hidden hand button that reads
 * them. A hand press collects the letters of every scroll showing tile 0, in list order, and
 * appends them to a running history. The doors open once that history contains the code.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage106 extends TopRoom {
	
	private UnseenButton handButton;
	private ArrayList<StageObject> scrolls;
	private String code;
	private String clickedData;
	
	public Stage106(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		code = "ABHCDG";
		final TiledTextureRegion scrollTexture = getTiledSkin("stage106/roll.png", 256, 128, 2, 1);
		// Each scroll after the first gets a deepCopy of the tiled region so its tile index can
		// change apart from the others; all start on tile 1.
		scrolls = new ArrayList<StageObject>() {
			{
			// left
			add(new StageObject(7, 125, 80, 65, scrollTexture, 1, getDepth()).setObjData("A"));
			add(new StageObject(7, 207, 80, 65, scrollTexture.deepCopy(), 1, getDepth()).setObjData("B"));
			add(new StageObject(7, 287, 80, 65, scrollTexture.deepCopy(), 1, getDepth()).setObjData("C"));
			add(new StageObject(7, 367, 80, 65, scrollTexture.deepCopy(), 1, getDepth()).setObjData("D"));
			// right
			add(new StageObject(396, 125, 80, 65, scrollTexture.deepCopy(), 1, getDepth()).setObjData("E"));
			add(new StageObject(396, 207, 80, 65, scrollTexture.deepCopy(), 1, getDepth()).setObjData("F"));
			add(new StageObject(396, 287, 80, 65, scrollTexture.deepCopy(), 1, getDepth()).setObjData("G"));
			add(new StageObject(396, 367, 80, 65, scrollTexture.deepCopy(), 1, getDepth()).setObjData("H"));
			}
		};
		handButton = new UnseenButton(180, 245, 112, 112, getDepth());
		
		for (StageObject scr : scrolls) {
			attachAndRegisterTouch(scr);
		}
		attachAndRegisterTouch(handButton);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		} else {
			if (pSceneTouchEvent.isActionDown()) {
				if (handButton.equals(pTouchArea) && !isLevelComplete) {
					String currData = "";
					// Letters are gathered in list order A to H, so the code's out-of-order
					// letters need several hand presses. For example, a press with A, B and H on
					// tile 0 adds ABH, and a later one with C, D and G adds CDG, giving ABHCDG.
					for (int i = 0; i < scrolls.size(); i++) {
						if (scrolls.get(i).getCurrentTileIndex() == 0) {
							currData = currData + scrolls.get(i).getObjData();
						}
					}
					clickedData += currData;
					if (clickedData.contains(code)) {
						openDoors();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					} else {
						SoundsEnum.playSound(SoundsEnum.CLICK);
					}
					return true;
				} else {
					// Reached for any other down touch, including the hand after the level is
					// complete, which matches no scroll and returns false.
					for (StageObject scr : scrolls) {
						if (scr.equals(pTouchArea)) {
							scr.nextTile();
							SoundsEnum.playSound(SoundsEnum.CLICK);
							return true;
						}
					}
				}
			}
			return false;
		}
	}
}
