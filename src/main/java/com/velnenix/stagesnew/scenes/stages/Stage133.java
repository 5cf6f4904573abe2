/*
 * Shows three letter buttons cut from one ten-frame texture strip, starting on frames 5, 6 and 5.
 * Each touch-down advances the touched button to its next frame, then checkTheWon compares the
 * three frames with a fixed combination. On a match the buttons are hidden and openDoors is
 * called.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage133 extends TopRoom{
    private static final String TAG = Stage133.class.getSimpleName();

    private ArrayList<StageObject> objects;

    public Stage133(GameScene mainScene){
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 118;
        oldDoorY = 172;
        initSides();

        // A 1024 x 128 strip split into 10 columns and 1 row gives one frame per letter; the
        // deepCopy calls below give each button its own frame state.
        final TiledTextureRegion lettersTexture = getTiledSkin("stage133/letter_button.png", 1024, 128, 10, 1);

        objects = new ArrayList<StageObject>(){{
            add(new StageObject(120, 264, 75, 75, lettersTexture, 5, getDepth()));
            add(new StageObject(204, 264, lettersTexture.deepCopy(), 6, getDepth()));
            add(new StageObject(288, 264, lettersTexture.deepCopy(), 5, getDepth()));
        }};

        for(StageObject obj: objects){
            attachAndRegisterTouch(obj);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        try{
            if(pSceneTouchEvent.isActionDown() && !isLevelComplete){
                for(StageObject obj: objects){
                    if(obj.equals(pTouchArea)){
                        // The frame advances before the check, so the press that completes the
                        // combination wins at once.
                        obj.nextTile();
                        checkTheWon();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
        } catch (Exception e){

        }

        return false;
    }

    private void checkTheWon(){
        boolean isWon = false;

        // The win combination is frames 4, 3 and 9 for the buttons left to right, in list order.
        if(objects.get(0).getCurrentTileIndex() == 4 && objects.get(1).getCurrentTileIndex() == 3 && objects.get(2).getCurrentTileIndex() == 9)
            isWon = true;

        if(isWon){
            for(StageObject obj: objects){
                obj.hide();
            }
            openDoors();
        }
    }

    @Override
    public void passLevel() {
        // Skipping the level hides the buttons just as a win does.
        super.passLevel();
        for (StageObject object : objects) {
            object.hide();
        }
    }
}
