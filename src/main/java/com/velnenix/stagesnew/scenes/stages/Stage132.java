/*
 * Runs a rotating-sector puzzle. Six sectors share one pivot at 30, 90, ..., 330 degrees, and each
 * keeps its current angle as a string in its object data. The plus-three button turns every sector
 * by +180 degrees and the minus-two button by -120, using half-second RotationModifiers, while
 * isMove blocks presses during the animation. A sector that ends a move at 330 degrees has its
 * visibility toggled, and checkVisible records that outcome as soon as the move starts.
 * checkTheWon runs as each animation finishes and opens the doors once all six entries are false.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.util.Log;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage132 extends TopRoom{
    private static final String TAG = Stage132.class.getSimpleName();
    public final int angleStart = 0;

    private ArrayList<StageSprite> sectors;

    private StageSprite arrowWheel;
    private StageSprite minus2Button;
    private StageSprite plus3Button;
    private boolean isMove = false;
    private boolean isWon = true;
    /**
     * One flag per sector, in the same order as sectors. True means the sector is visible, or will
     * be after the running animation.
     */
    private boolean[] checkVisible;

    public Stage132(GameScene mainScene){
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // All six sectors start visible, so the puzzle starts unsolved.
        checkVisible = new boolean[6];
        for(int i = 0; i < 6; i++)
            checkVisible[i] = true;
        oldDoorX = 113;
        oldDoorY = 167;

        final TextureRegion sectorTexture = getSkin("stage132/sector.png", 128, 128);

        sectors = new ArrayList<StageSprite>(){{
            // The data string is the sector's angle in degrees: it is parsed to set the starting
            // rotation and rewritten after every move.
            add(new StageSprite(244, 225, 84, 97, sectorTexture, getDepth()).setObjData("30"));
            add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("90"));
            add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("150"));
            add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("210"));
            add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("270"));
            add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("330"));
        }};

        arrowWheel = new StageSprite(225, 208, 46, 57, getSkin("stage132/arrow.png", 64, 64), getDepth());
        plus3Button = new StageSprite(396, 258, 79, 67, getSkin("stage132/plus_three_button.png", 128, 128), getDepth());
        minus2Button = new StageSprite(17, 258, 79, 67, getSkin("stage132/minus_two_button.png", 128, 128), getDepth());

        attachAndRegisterTouch(plus3Button);
        attachAndRegisterTouch(minus2Button);
        attachChild(arrowWheel);

        for(StageSprite obj: sectors){
            // Rotating about the local point (0, height) fans the six sprites, all placed at the
            // same spot, around one shared corner.
            obj.setRotationCenter(0, obj.getHeight());
            int num = Integer.parseInt(obj.getObjData());
            obj.setRotation(num);
            attachChild(obj);

        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        try{
            // isMove is set by the running modifiers, so taps arriving during an animation are
            // dropped.
            if(pSceneTouchEvent.isActionDown() && !isLevelComplete && !isMove){
                if(plus3Button.equals(pTouchArea)){
                    SoundsEnum.playSound(SoundsEnum.CLICK);

                    for(int i = 0; i < sectors.size(); i++){
                        int angle = Integer.parseInt(sectors.get(i).getObjData());

                        Log.i(TAG, " angleStart = " + angle + " isVisible " + sectors.get(i).isVisible());

                        final StageSprite currObj = sectors.get(i);
                        // angle += 180 inside the argument list passes the old angle as the start,
                        // the new one as the end, and leaves angle holding the new value; e.g. 270
                        // animates to 450.
                        sectors.get(i).registerEntityModifier(new RotationModifier(0.5f, angle, angle+=180, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                isMove = true;
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // By the time the animation ends, setObjData below has already
                                // stored the new wrapped angle, so angleNow is where the sector
                                // landed.
                                int angleNow = Integer.parseInt(currObj.getObjData());
                                if(angleNow == 330){
                                    if(currObj.isVisible()){
                                        currObj.setVisible(false);
                                        Log.i(TAG, "SETVISIBLE");
                                    }
                                    else{
                                        currObj.setVisible(true);
                                    }
                                }
                                isMove = false;
                                checkTheWon();
                            }
                        }));

                        // Wraps into range: 270 + 180 = 450 becomes 90. Every start angle is 30
                        // plus a multiple of 60, so no sum lands exactly on 360.
                        if(angle > 360) angle -= 360;

                        // a sector reaching 330 degrees will have its visibility toggled
                        if(angle == 330){
                            // Records now what the finish listener will do: a visible sector
                            // turning to 330 gets hidden, so it is marked false.
                            if(sectors.get(i).isVisible())
                                checkVisible[i] = false;
                            else checkVisible[i] = true;
                        }
                        // Storing the new angle right away lets the next press and the finish
                        // listener both read the post-move value.
                        sectors.get(i).setObjData(Integer.toString(angle));
                    }
                    return true;
                }
                if(minus2Button.equals(pTouchArea)){
                    SoundsEnum.playSound(SoundsEnum.CLICK);

                    for(int i = 0; i < sectors.size(); i++){
                        int angle = Integer.parseInt(sectors.get(i).getObjData());
                        Log.i(TAG, " angleStart = " + angle + " isVisible " + sectors.get(i).isVisible());

                        final StageSprite currObj = sectors.get(i);
                        // Same pattern as the plus button with -120; e.g. 30 animates to -90.
                        sectors.get(i).registerEntityModifier(new RotationModifier(0.5f, angle, angle -= 120, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                isMove = true;
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                int angleNow = Integer.parseInt(currObj.getObjData());
                                if(angleNow == 330){
                                    if(currObj.isVisible()){
                                        currObj.setVisible(false);
                                        Log.i(TAG, "SETVISIBLE");
                                    }
                                    else{
                                        currObj.setVisible(true);
                                    }
                                }
                                isMove = false;
                                checkTheWon();
                            }
                        }));

                        // -90 wraps to 270. The smallest start angle is 30, so a single +360 is
                        // enough.
                        if(angle < 0) angle += 360;

                        if(angle == 330){
                            if(sectors.get(i).isVisible())
                                checkVisible[i] = false;
                            else checkVisible[i] = true;
                        }

                        sectors.get(i).setObjData(Integer.toString(angle));
                    }
                    return true;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    private void checkTheWon(){
        boolean isWon = true;
        // Any sector still marked visible means the puzzle is not solved.
        for(int i = 0; i < 6; i++){
        if(checkVisible[i]){
            isWon = false;
            break;
        }
    }

        // This runs once per finished sector animation; the isLevelComplete test skips opening
        // when the level is already marked complete.
        if(isWon && !isLevelComplete){
            openDoors();
            arrowWheel.hide();
        }
}

    @Override
    public void passLevel() {
        // Skipping the level hides the arrow and every sector.
        super.passLevel();
        arrowWheel.hide();
        for (StageSprite sector : sectors) {
            sector.hide();
        }
    }
}
