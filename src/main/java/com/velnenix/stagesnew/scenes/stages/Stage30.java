/*
 * Runs a room where a panel over six teeth is slid away and every tooth is then pulled with pliers
 * to open the doors. onAreaTouched takes the down events and records the grabbed tooth and the
 * press height. onSceneTouchEvent judges the drag, so the drag keeps counting wherever the finger
 * moves. isDoorOver blocks pulling while the panel is in place, and checkTheWin runs after each
 * pull.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage30 extends TopRoom {
    private StageObject currentTooth;
    private ArrayList<StageObject> teeth;
    private StageSprite pliers;
    private StageSprite localDoor;
    private boolean isDoorOver;
    private float startY;
    private float distance;
    
    public Stage30(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // distance is the shortest drag from the press point that counts as a pull.
        distance = StagePosition.applyV(50);
        currentTooth = null;
        isDoorOver = true;

        final TiledTextureRegion toothTexture = getTiledSkin("stage30/tooth.png", 256, 256, 3, 2);
        // The four upper teeth get value 1 and the two lower ones value -1; the sign sets the pull
        // direction. Each tooth after the first gets its own deepCopy of the tiled region instead
        // of sharing one instance.
        teeth = new ArrayList<StageObject>() {{
            add(new StageObject(132, 164, 47, 103, toothTexture, 0, getDepth()).setValue(1));
            add(new StageObject(187, 161, 47, 103, toothTexture.deepCopy(), 1, getDepth()).setValue(1));
            add(new StageObject(246, 158, 47, 103, toothTexture.deepCopy(), 2, getDepth()).setValue(1));
            add(new StageObject(292, 170, 47, 103, toothTexture.deepCopy(), 3, getDepth()).setValue(1));
            
            add(new StageObject(166, 325, 47, 103, toothTexture.deepCopy(), 4, getDepth()).setValue(-1));
            add(new StageObject(270, 327, 47, 103, toothTexture.deepCopy(), 5, getDepth()).setValue(-1));
        }};
        
        pliers = new StageSprite(400, 338, 58, 56, getSkin("stage30/tongs.png", 64, 64), getDepth());
        localDoor = new StageSprite(137, 165, 205, 268, getSkin("stage30/local_door.jpg", 256, 512), getDepth());

        for(StageObject tooth : teeth) {
            attachAndRegisterTouch(tooth);
        }
        
        attachAndRegisterTouch(localDoor);
        attachAndRegisterTouch(pliers);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float tx, float ty) {
        if(super.onAreaTouched(event, area, tx, ty)) return true;
        
        if(event.isActionDown()) {
            if(pliers.equals(area) && !isInventoryItem(pliers)) {
                addItem(pliers);
                return true;
            }
            
            if(localDoor.equals(area) && isDoorOver && isSelectedItem(pliers)) {
                // The panel slides to x -210 scaled over one second. isDoorOver is cleared at
                // once, so teeth can be pulled while the panel is still moving.
                localDoor.registerEntityModifier(new MoveXModifier(1, localDoor.getX(), StagePosition.applyH(-210)));
                isDoorOver = false;
                return true;
            }

            // A down grabs a tooth only if the pliers are selected. A down elsewhere leaves any
            // earlier currentTooth in place.
            if(isSelectedItem(pliers)) {
                for(StageObject tooth : teeth) {
                    if(tooth.equals(area)) {
                        startY = event.getY();
                        currentTooth = tooth;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
        if(super.onSceneTouchEvent(scene, event)) return true;
        
        if(event.isActionMove()) {
            if(currentTooth != null && !isDoorOver) {
                // With a scale of 1, an upper tooth pressed at y 200 and moved to 260 gives a
                // yValue of 60. That is above 50 and has the same sign as value 1, so the tooth
                // comes out. A move to 140 does nothing.
                float yValue = event.getY() - startY;

                // Upper teeth (value > 0) are pulled down, lower teeth (value < 0) are pulled up.
                if(Math.abs(yValue) > distance && ((yValue < 0 && currentTooth.getValue() < 0) || (yValue > 0 && currentTooth.getValue() > 0))) {
                    currentTooth.hide();

                    // Clearing currentTooth means later moves do nothing until a tooth is grabbed
                    // again.
                    currentTooth = null;
                    checkTheWin();
                    
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * The room is won only when every tooth reports isHide.
     */
    private void checkTheWin() {
        boolean isWon = true;
        for(StageObject tooth : teeth) {
            if(!tooth.isHide()) {
                isWon = false;
            }
        }
        
        if(isWon && !isLevelComplete) {
            openDoors();
        }
    }
    
    @Override
    public void passLevel() {
        super.passLevel();
        
        localDoor.hide();
        
        for(StageObject oneTooth : teeth) {
            oneTooth.hide();
        }
    }
}
