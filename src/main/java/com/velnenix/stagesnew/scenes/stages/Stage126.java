/*
 * Runs a lock of four tap controls. Each control steps through forty settings, shown as one of
 * four tile frames and one of ten heights. The room opens when all four controls hold a fixed
 * combination. initRoom builds the controls and the height table. onAreaTouched advances the
 * touched control, moves it and then calls checkTheWon.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.graphics.PointF;
import android.util.Log;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage126 extends TopRoom {
	
	/**
	 * The four controls in left-to-right order; checkTheWon reads them by index 0 to 3, so the
	 * order of the adds matters.
	 */
	private ArrayList<StageObject> controls;
	/**
	 * Ten heights indexed by the units digit of a control's value; only y is read, and x is kept
	 * from the control itself.
	 */
	private ArrayList<PointF> positions;

	public Stage126(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom(){
		initSides();
		
		final TiledTextureRegion controlTexture = getTiledSkin("stage126/controller.png", 256, 256, 2, 2);
		
		controls = new ArrayList<StageObject>() {{
			add(new StageObject(7, 366, 55, 55, controlTexture,  0 , getDepth()));
			add(new StageObject(67, 366, 55, 55, controlTexture.deepCopy(),  0 , getDepth()));
			add(new StageObject(358, 366, 55, 55, controlTexture.deepCopy(),  0 , getDepth()));
			add(new StageObject(418, 366, 55, 55, controlTexture.deepCopy(),  0 , getDepth()));
		}};
		
		positions = new ArrayList<PointF>();
		
		float top = StagePosition.applyV(999-865.5f);
		float bottom = StagePosition.applyV(999-632.5f);
		// The span is cut into nine gaps, so the ten points run from bottom at index 0 to top at
		// index 9, since bottom - 9 * delta equals top.
		float delta = (bottom - top) / 9f;
		
		for (int i=0; i<10; i++){
			positions.add(new PointF(0f, bottom-i*delta));
		}
		
		for (StageObject control: controls){
			control.setValue(0);
			attachAndRegisterTouch(control);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		try {
			if (pSceneTouchEvent.isActionDown()) {
				for (final StageObject control: controls){
					if (control.equals(pTouchArea)){
						// Values run 0 to 39 and wrap back to 0 on the fortieth tap.
						control.setValue(control.getValue()+1);
						if (control.getValue() == 40){
							control.setValue(0);
						}
						// The tens digit picks one of the four tiles of the 2x2 sheet and the
						// units digit picks the height; for value 35, frame is 3 and posNumber is
						// 5.
						int frame = new Double(Math.floor(control.getValue()/10)).intValue();
						control.setCurrentTileIndex(frame);
						int posNumber = control.getValue() - frame * 10;
						control.setPosition(control.getX(), positions.get(posNumber).y);
						Log.i(TAG, "DATA: "+control.getValue());
						checkTheWon();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
			}
		} catch (Exception e) {}
		
		return false;
	}
	
	private void checkTheWon(){
		// Targets 35, 15, 26 and 7 mean frames 3, 1, 2 and 0 at heights 5, 5, 6 and 7. The check
		// runs after every tap.
		if (
				(controls.get(0).getValue() == 35) &&
				(controls.get(1).getValue() == 15) &&
				(controls.get(2).getValue() == 26) &&
				(controls.get(3).getValue() == 7)
		){
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
			openDoors();
		}
	}

}
