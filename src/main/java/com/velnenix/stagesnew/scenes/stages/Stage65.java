/*
 * A sequence puzzle with fifteen invisible buttons, six of which carry a letter matching one of
 * six lamps. Pressing a lettered button lights its lamp and appends the letter to a press history,
 * and the doors open once A, B, C, D, E, G appear in that order in the history. A lamp lights by
 * switching to tile 1 and returns to tile 0 when a delay modifier finishes. While a lamp is lit,
 * its button adds nothing to the history. The lamp's index sets how long it stays lit.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage65 extends TopRoom {
    
    /**
     * Two rows: six tall buttons at y 152 and nine short ones at y 68. Buttons with empty data
     * match no lamp.
     */
    private ArrayList<UnseenButton> buttons;
    private ArrayList<StageObject> lights;
    private String code;
    private String clickedData;
    
    public Stage65(GameScene mainScene) {
        super(mainScene);
    }
    
    @Override
    protected void initRoom() {
        initSides();
        
        clickedData = "";
        code = "ABCDEG";
        
        buttons = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(-7, 152, 43, 271, getDepth(), ""));
                add(new UnseenButton(43, 152, 43, 271, getDepth(), "A"));
                add(new UnseenButton(96, 152, 43, 271, getDepth(), ""));
                add(new UnseenButton(340, 152, 43, 271, getDepth(), ""));
                add(new UnseenButton(391, 152, 43, 271, getDepth(), ""));
                add(new UnseenButton(444, 152, 43, 271, getDepth(), "B"));
                
                add(new UnseenButton(16, 68, 44, 64, getDepth(), ""));
                add(new UnseenButton(68, 68, 44, 64, getDepth(), "D"));
                add(new UnseenButton(120, 68, 44, 64, getDepth(), ""));
                add(new UnseenButton(170, 68, 44, 64, getDepth(), "G"));
                add(new UnseenButton(218, 68, 44, 64, getDepth(), ""));
                add(new UnseenButton(266, 68, 44, 64, getDepth(), "E"));
                add(new UnseenButton(315, 68, 44, 64, getDepth(), ""));
                add(new UnseenButton(365, 68, 44, 64, getDepth(), "C"));
                add(new UnseenButton(416, 68, 44, 64, getDepth(), ""));
            }
        };
        // Two tiles side by side; the lamps use tile 0 at rest and tile 1 while lit.
        TiledTextureRegion lightTexture = getTiledSkin("stage65/lights.png", 256, 128, 2, 1);

        lights = new ArrayList<StageObject>() {
            {
                add(new StageObject(79, -12, 45, 76, lightTexture, 0, getDepth()).setObjData("A"));
                // Every lamp after the first gets its own deepCopy of the region, so changing one
                // lamp's tile index does not change the others.
                add(new StageObject(129, -12, 45, 76, lightTexture.deepCopy(), 0, getDepth()).setObjData("B"));
                add(new StageObject(181, -12, 45, 76, lightTexture.deepCopy(), 0, getDepth()).setObjData("C"));
                add(new StageObject(234, -12, 45, 76, lightTexture.deepCopy(), 0, getDepth()).setObjData("D"));
                add(new StageObject(286, -12, 45, 76, lightTexture.deepCopy(), 0, getDepth()).setObjData("E"));
                add(new StageObject(339, -12, 45, 76, lightTexture.deepCopy(), 0, getDepth()).setObjData("G"));
            }
        };
        // Lamps are only attached, not registered for touch; they change only through the buttons.
        for (StageObject light : lights) {
            attachChild(light);
        }
        for (UnseenButton btn : buttons) {
            attachAndRegisterTouch(btn);
        }
        
        super.initRoom();
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (pSceneTouchEvent.isActionDown()) {
                for (UnseenButton btn : buttons) {
                    if (btn.equals(pTouchArea)) {
                        for (int i = 0; i < lights.size(); i++) {
                            // A lamp matches by letter and only while it is at tile 0. Pressing a
                            // button whose lamp is still lit therefore adds no letter and just
                            // plays the click.
                            if (lights.get(i).getObjData().equals(btn.getData()) && lights.get(i).getCurrentTileIndex() == 0) {
                                // Lamps further left stay lit longer: index 0 (A) waits 6 seconds
                                // and index 5 (G) waits 1 second.
                                int delay = 6 - i;
                                
                                // The listener lights the lamp when the delay starts and restores
                                // tile 0 when it ends, which also makes the lamp pressable again.
                                lights.get(i).registerEntityModifier(new DelayModifier(delay, new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                        ((StageObject) iEntity).setCurrentTileIndex(1);
                                    }
                                    
                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                        ((StageObject) iEntity).setCurrentTileIndex(0);
                                    }
                                }));
                                
                                // Example: pressing A, B, C, D, E and G in turn gives "ABCDEG" and
                                // opens the doors. The history is never reset, so "DABCDEG" works
                                // too.
                                clickedData += lights.get(i).getObjData();
                                if (clickedData.contains(code)) {
                                    openDoors();
                                }
                                break;
                            }
                        }
                        // Any of the fifteen buttons plays the click and consumes the touch, even
                        // when no lamp matched.
                        SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
                        
                        return true;
                    }
                }
            }
        } else {
            return true;
        }
        
        return false;
    }
}
