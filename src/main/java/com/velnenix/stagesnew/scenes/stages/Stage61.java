/*
 * Runs a room of four hidden lights. The player turns each one on by touching it while the device
 * is tilted as the accelerometer values in Constants require. A lit light stays visible, and
 * checkTheWin opens the doors with a success sound once all four are visible. Each frame also logs
 * the three accelerometer readings.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.util.Log;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage61 extends TopRoom {

    /**
     * Index order matters because onAreaTouched ties each index to its own tilt test. By position,
     * 0 is the lower light, 1 the left, 2 the top and 3 the right.
     */
    private ArrayList<StageSprite> lights;

    public Stage61(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        lights = new ArrayList<StageSprite>() {{
            add(new StageSprite(207, 460, 64, 64,
                    getSkin("stage61/Down_lighten.png", 64, 64), getDepth()));
            add(new StageSprite(57, 240, 64, 64,
                    getSkin("stage61/Lighten.png", 64, 64), getDepth()));
            add(new StageSprite(207, 31, 64, 64,
                    getSkin("stage61/Lighten.png", 64, 64), getDepth()));
            add(new StageSprite(353, 240, 64, 64,
                    getSkin("stage61/Lighten.png", 64, 64), getDepth()));
        }};

        // All lights start hidden but are registered as touch areas, so touching their spots can
        // light them.
        for (int i=0; i<lights.size(); i++) {
            lights.get(i).setVisible(false);

            attachAndRegisterTouch(lights.get(i));
        }

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        Log.i(TAG, "X = " + Constants.ACC_X + "  Y = " + Constants.ACC_Y + "  Z = " + Constants.ACC_Z);

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            for (int i=0; i<lights.size(); i++) {
                if (lights.get(i).equals(pTouchArea)) {

                    // each light only turns on while the device is tilted towards it
                    boolean isLightUp = false;

                    // For example, ACC_Y of 7 lights light 0. Light 1 needs ACC_X below -5 with
                    // ACC_Y between -3 and 3. Light 3 needs ACC_X above 5 with ACC_Y between -2
                    // and 2.
                    if (i == 0 && Constants.ACC_Y > 5) {
                        isLightUp = true;
                    } else if (i == 1 && Constants.ACC_Y < 3 && Constants.ACC_Y > -3 &&
                            Constants.ACC_X < -5 ) {
                        isLightUp = true;
                    } else if (i == 2 && Constants.ACC_Y < -6) {
                        isLightUp = true;
                    } else if (i == 3 && Constants.ACC_Y < 2 && Constants.ACC_Y > -2 &&
                            Constants.ACC_X > 5) {
                        isLightUp = true;
                    }

                    if (isLightUp) {
                        // The light becomes visible before checkTheWin so the check counts it.
                        // Touching an already lit light repeats the check and the click sound.
                        lights.get(i).setVisible(true);
                        checkTheWin();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                }
            }
        }

        return false;
    }

    private void checkTheWin() {
        boolean isWon = true;

        // The loop visits every light, and a single hidden one keeps isWon false.
        for (int i=0; i<lights.size(); i++) {
            if (!lights.get(i).isVisible()) {
                isWon = false;
            }
        }

        if (isWon) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }
}
