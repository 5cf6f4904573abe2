/*
 * Runs a timing lock: a digit counter steps from 0 to 9 once per second, and the player must tap a
 * circle image while the counter shows each digit of keyCode in turn. The timer is registered on
 * the circles sprite and only changes the digits frame. onAreaTouched compares that frame with the
 * next expected digit, advancing the circle frame on a hit and resetting progress on a miss. After
 * the fourth hit both sprites are hidden and the doors open.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage140 extends TopRoom {
    private static final String TAG = Stage140.class.getSimpleName();
    private StageObject circles;
    private StageObject digits;
    private TimerHandler timerHandler;
    /**
     * Digits to catch, in order: 4, then 0, then 5, then 3.
     */
    private int[] keyCode = new int[]{4,0,5,3};
    /**
     * Index into keyCode of the next digit to catch; it equals the number of correct taps in a row
     * and also the circles frame.
     */
    private int currentStage = 0;
    private boolean isWon = false;
    /**
     * Stage constructor
     *
     * @param mainScene
     */
    public Stage140(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 115;
        oldDoorY = 150;
        initSides();
        circles = new StageObject(138, 195, 208, 208, getTiledSkin("stage140/circles.png", 1024, 256, 4, 1), 0, getDepth());
        digits = new StageObject(205, 252, 79, 92, getTiledSkin("stage140/digits.png", 1024, 128, 10, 1), 0, getDepth());

        attachChild(digits);
        attachAndRegisterTouch(circles);
        // advance the displayed digit once per second, wrapping after 9
        circles.registerUpdateHandler(timerHandler = new TimerHandler(1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                int i = digits.getCurrentTileIndex();
                if(i == 9){
                    i = 0;
                } else {
                    i += 1;
                }
                digits.setCurrentTileIndex(i);

                // Resets the handler so the callback fires again after another second.
                timerHandler.reset();
            }
        }));
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean isHandled = super.onAreaTouched(touchEvent, iTouchArea, touchAreaLocalX, touchAreaLocalY);
        try {
            if (!isHandled) {
                if (touchEvent.isActionDown() && !isLevelComplete) {
                    if (circles.equals(iTouchArea)) {
                        // The currentStage bound keeps the keyCode lookup in range once all four
                        // digits have been caught.
                        if (currentStage <= 3 && keyCode[currentStage] == digits.getCurrentTileIndex()) {
                            int index = circles.getCurrentTileIndex() + 1;
                            circles.setCurrentTileIndex(index);
                            if (currentStage == 3){
                                isWon = true;
                            }
                            currentStage++;
                            SoundsEnum.playSound(SoundsEnum.LAMP_ON);
                        } else {
                            // Any wrong tap restarts the whole sequence from the first digit and
                            // clears the circle frame; catching 4 and 0 and then tapping on 6
                            // returns to stage 0.
                            currentStage = 0;
                            circles.setCurrentTileIndex(0);
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }
                        // isWon is only set by the fourth correct tap, on the digit 3.
                        if (isWon && !isLevelComplete){
                            circles.hide();
                            digits.hide();
                            openDoors();
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e){}
        return isHandled;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        circles.hide();
        digits.hide();
    }
}
