/*
 * Runs a room with four buttons that can only be pressed while lit, where tilting the device
 * lights one side. Each frame, onEnterFrame sets the tiles from the accelerometer values in
 * Constants. onAreaTouched appends the letter of a lit, pressed button to a running history and
 * opens the doors when that history contains the code.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage109 extends TopRoom {

	private ArrayList<StageObject> items;
	private String code;
	private String clickedData;
	
	public Stage109(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		code = "CDCBACDDABAABA";
		// All four buttons start on tile 0, the unlit state that presses ignore; copies of the
		// region let each button change tile apart from the others.
		final TiledTextureRegion itemTexture = getTiledSkin("stage109/button.png", 256, 128, 2, 1);
		
		items = new ArrayList<StageObject>() {
			{
			add(new StageObject(21, 166, 68, 68, itemTexture, 0, getDepth()).setObjData("A"));
			add(new StageObject(21, 323, 68, 68, itemTexture.deepCopy(), 0, getDepth()).setObjData("B"));
			add(new StageObject(377, 166, 68, 68, itemTexture.deepCopy(), 0, getDepth()).setObjData("C"));
			add(new StageObject(377, 323, 68, 68, itemTexture.deepCopy(), 0, getDepth()).setObjData("D"));
			}
		};
		
		for (StageObject btn : items) {
			attachAndRegisterTouch(btn);
		}
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		if (items.size() >= 1) {
			// With ACC_Y between -3 and 3, an ACC_X below -5 lights C and D and one above 5 lights
			// A and B; any other reading returns all four to tile 0.
			if (Constants.ACC_Y < 3 && Constants.ACC_Y > -3 && Constants.ACC_X < -5) {
				items.get(2).setCurrentTileIndex(1);
				items.get(3).setCurrentTileIndex(1);
			} else if (Constants.ACC_Y < 3 && Constants.ACC_Y > -3 && Constants.ACC_X > 5) {
				items.get(0).setCurrentTileIndex(1);
				items.get(1).setCurrentTileIndex(1);
			} else {
				for (StageObject btn : items) {
					btn.setCurrentTileIndex(0);
				}
			}
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		} else {
			if (!isLevelComplete && pSceneTouchEvent.isActionDown()) {
				for (StageObject btn : items) {
					// A press counts only while its button shows tile 1, so each letter of the
					// code must be entered while the matching tilt holds.
					if (btn.getCurrentTileIndex() == 1 && btn.equals(pTouchArea)) {
						clickedData = clickedData + btn.getObjData();
						if (clickedData.contains(code)) {
							openDoors();
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						} else {
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
						return true;
					}
				}
			}
			return false;
		}
	}
}
