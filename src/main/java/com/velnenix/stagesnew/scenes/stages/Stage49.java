/*
 * A chain puzzle over a map: nine two-letter lights start hidden but are registered for touch, and
 * tapping them in a valid order lights them one by one. onAreaTouched keeps the lit chain in
 * lights_code. It extends the chain when the tapped light fits the last one; otherwise it hides
 * every light and starts over. checkTheWin opens the doors once all nine are visible, and
 * passLevel hides the map, the lights and the chain.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage49 extends TopRoom {

	private ArrayList<StageObject> lights;
	private ArrayList<StageObject> lights_code;
	private StageSprite map;

	public Stage49(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {

		initSides();

		map = new StageSprite(0, 50, 480, 420, getSkin("stage49/map.jpg", 512, 512), getDepth());
		
		// All lights draw from one tiled image, and each later light gets its own copy of the
		// region, so the tile index passed after it is kept per light.
		TiledTextureRegion lightTexture = getTiledSkin("stage49/lights.png",  256, 64, 4, 1);
		
		lights_code = new ArrayList<StageObject>();
		
		lights = new ArrayList<StageObject>() {
			{
				add(new StageObject(26, 118, 60, 60, lightTexture, 0, getDepth()).setObjData("RB"));
				add(new StageObject(381, 252, 60, 60, lightTexture.deepCopy(), 1, getDepth()).setObjData("GR"));
				add(new StageObject(382, 93, 60, 60, lightTexture.deepCopy(), 2, getDepth()).setObjData("YG"));
				add(new StageObject(66, 239, 60, 60, lightTexture.deepCopy(), 3, getDepth()).setObjData("BY"));
				
				add(new StageObject(201, 62, 60, 60, lightTexture.deepCopy(), 0, getDepth()).setObjData("RB"));
				add(new StageObject(76, 48, 60, 60, lightTexture.deepCopy(), 1, getDepth()).setObjData("GR"));
				add(new StageObject(370, 378, 60, 60, lightTexture.deepCopy(), 2, getDepth()).setObjData("YG"));
				add(new StageObject(68, 378, 60, 60, lightTexture.deepCopy(), 3, getDepth()).setObjData("BY"));
				
				add(new StageObject(198, 291, 60, 60, lightTexture.deepCopy(), 0, getDepth()).setObjData("RB"));
			}
		};
		
		attachChild(map);
		
		for (StageObject light : lights) {
			attachAndRegisterTouch(light);
			light.setVisible(false);
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY)) {
			return true;
		} else if (pSceneTouchEvent.isActionDown()) {
			for (StageObject light : lights) {
				if (light.equals(pTouchArea)) {
					
					char[] code = light.getObjData().toCharArray();
					
					// An empty chain accepts any light as its start.
					if(lights_code.size() == 0){
						lights_code.add(light);
						light.setVisible(true);
					}else{
						// a light continues the chain only if its second colour matches the first colour of the last one
						char[] code_last = lights_code.get(lights_code.size()-1).getObjData().toCharArray();
						// After RB the next light must end in R, so GR fits, then YG, BY and RB
						// again, the only cycle the four codes allow. With three RB lights and two
						// of each other code, a full run of nine must start and end on RB.
						if(code[1] == code_last[0]){
							lights_code.add(light);
							light.setVisible(true);
						}else{
							// A wrong light clears the whole chain without being added itself, so
							// the next tap starts a new chain.
							for(StageObject light_item: lights){
								light_item.setVisible(false);
							}
							
							lights_code = new ArrayList<StageObject>();
						}
					}
					
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}

		return false;
	}
	
	private void checkTheWin(){
		boolean isWon = true;
		// The win depends only on visibility: all nine lights must be lit, and the chain list is
		// not consulted.
		for(int i = 0; i < lights.size(); i++){
			if(!lights.get(i).isVisible()){
				isWon = false;
			}
		}
		
		if(isWon && !isLevelComplete){
			openDoors();
			for (StageObject light : lights) {
				light.hide();
			}
			map.hide();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
	
	@Override
	public void passLevel(){
		super.passLevel();
		map.hide();
		for (StageObject light : lights) {
			light.hide();
		}
		for (StageObject light_code : lights_code) {
			light_code.hide();
		}
	}

}
