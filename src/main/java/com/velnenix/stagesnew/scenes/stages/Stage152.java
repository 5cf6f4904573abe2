/*
 * Runs a drum rhythm puzzle: once the sticks are picked up and selected, each tap on one of four
 * glow areas flashes it, plays its drum and appends its index to keyStack. Taps that continue the
 * current state's key add 2 to currentDegree, and a wrong tap takes 5 away and restarts the key.
 * Meanwhile onEnterFrame drains 0.02 per frame and redraws the progress line. Passing a stepsUp or
 * stepsDown threshold moves currentState and animates the display, and reaching 100 opens the
 * doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.util.Log;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage152 extends TopRoom {

    private StageSprite drums;
    private StageSprite sticks;
    private ArrayList<StageSprite> lights;
    private Sound[] drumSounds;
    private StageSprite scale;
    private StageSprite line;
    /**
     * Line width per degree; the bar's scale at degree 100 is width / baseWidth.
     */
    private float oneDegree;
    private float currentDegree;
    private StageObject display;
    /**
     * There is one key per state, indexed by currentState 0..3. Each digit is an index into lights
     * and drumSounds (0..3).
     */
    private String[] keys = {"00013", "033122", "200231", "02020312"};
    /**
     * Digits tapped in the current attempt; a wrong tap, a finished key and each state change
     * empty it.
     */
    private String keyStack = "";
    /**
     * State s advances at stepsUp[s] and falls back below stepsDown[s], so a state gained at 37 is
     * only lost under 25.
     */
    private int[] stepsUp = {37, 62, 87, 100};
    private int[] stepsDown = {0, 25, 50, 75};
    /**
     * Row s plays the display from state s to s + 1, and the same row of toFromFrames plays it
     * back.
     */
    private int[][] fromToFrames = {{0, 1, 2, 3}, {3, 4, 5, 6}, {6, 7, 8, 9}};
    private int[][] toFromFrames = {{3, 2, 1, 0}, {6, 5, 4, 3}, {9, 8, 7, 6}};
    private int currentState = 0;
    private boolean isDoorOpened = false;

    public Stage152(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        drumSounds = new Sound[]{SoundsEnum.DRUM1, SoundsEnum.DRUM2, SoundsEnum.DRUM3, SoundsEnum.DRUM4};

        drums = new StageSprite(41, 310, 400, 280, getSkin("stage152/drum.png", 512, 512), getDepth());
        sticks = new StageSprite(206, 521, 71, 64, getSkin("stage152/drumsticks.png", 128, 64), getDepth());
        attachAndRegisterTouch(sticks);
        attachChild(drums);

        lights = new ArrayList<StageSprite>();
        lights.add(new StageSprite(87, 302, 133, 122, getSkin("stage152/glow-red.png", 256, 128), getDepth()));
        lights.add(new StageSprite(257, 302, 133, 122, getSkin("stage152/glow-green.png", 256, 128), getDepth()));
        lights.add(new StageSprite(44, 422, 146, 137, getSkin("stage152/glow-yellow.png", 256, 256), getDepth()));
        lights.add(new StageSprite(289, 422, 146, 137, getSkin("stage152/glow-blue.png", 256, 256), getDepth()));
        for (StageSprite light : lights) {
            // Hidden until flashed, yet registered for touch, since the glows are the drums' hit
            // areas.
            light.setVisible(false);
            attachAndRegisterTouch(light);
        }
        display = new StageObject(135, 205, 210, 83, getTiledSkin("stage152/display.png", 1024, 512, 3, 4), 0, getDepth());
        attachChild(display);

        line = new StageSprite(115, 65, 251, 11, getSkin("stage152/line.jpg", 256, 16), getDepth());
        line.setScaleCenter(0, line.getHeight() / 2);
        attachChild(line);
        scale = new StageSprite(96, 55, 289, 33, getSkin("stage152/scale.png", 512, 64), getDepth());
        attachChild(scale);

        // Set here because onEnterFrame only redraws the bar while currentDegree is above 0.
        line.setScaleX(0);
        oneDegree = line.getWidth() / 100;
        currentDegree = 0;
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        try {
            // Idle play loses ground: at 0.02 per frame, the 2 degrees from one correct tap are
            // gone after 100 frames.
            if (currentDegree > 0 && !isDoorOpened) {
                // Draining only lowers the degree, so only the fall-back check is needed;
                // stepsDown[0] is 0, so state 0 never drops.
                if (currentDegree < stepsDown[currentState]) {
                    currentState--;
                    display.animate(new long[]{100, 100, 100, 100},
                            toFromFrames[currentState], 1);
                    keyStack = "";
                }
                currentDegree -= 0.02f;
                line.setScaleX(currentDegree * oneDegree / line.getBaseWidth());
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            if (pSceneTouchEvent.isActionDown() && !isDoorOpened) {
                if (sticks.equals(pTouchArea)) {
                    if (!isInventoryItem(sticks) && sticks.isVisible()) {
                        sticks.setSize(StagePosition.applyH(75), StagePosition.applyV(75));
                        addItem(sticks);
                        return true;
                    }
                }
                if (mainScene.getInventory().getSelectedItem().equals(sticks)) {
                    for (int i = 0; i < lights.size(); i++) {
                        StageSprite light = lights.get(i);
                        if (light.equals(pTouchArea)) {
                            showAndHide(light);
                            SoundsEnum.playSound(drumSounds[i]);
                            keyStack = keyStack + i;

                            Log.i(getClass().getName(), "key = " + keys[currentState] + " keyStack = " + keyStack);

                            // A prefix match keeps the attempt going: with key 00013, taps 0, 0, 0
                            // each add 2, but a 2 next fails.
                            if (keys[currentState].startsWith(keyStack)) {
                                currentDegree += 2;
                            } else {
                                // A wrong tap costs 5, e.g. 12 becomes 7; at 5 or less the degree
                                // drops to 0 and the bar is cleared here, since onEnterFrame stops
                                // redrawing at 0.
                                if (currentDegree > 5) {
                                    currentDegree -= 5;
                                } else {
                                    currentDegree = 0;
                                    line.setScaleX(0);
                                }
                                keyStack = "";
                            }
                            Log.i(getClass().getName(), "currentDegree = " + currentDegree);

                            if (currentDegree >= 100) {
                                isDoorOpened = true;
                                onLevelComplete();
                                // Leaving here skips the state checks below. Because stepsUp[3] is
                                // 100, they would raise currentState to 4 and then index past the
                                // end of stepsDown.
                                break;
                            }

                            // A finished key starts over so it can be replayed; one pass of key
                            // 00013 is worth 10.
                            if (keys[currentState].equals(keyStack)) {
                                keyStack = "";
                            }
                            // The old state's transition plays before the increment, e.g. reaching
                            // 37 in state 0 plays tiles 0 to 3 and moves to state 1.
                            if (currentDegree >= stepsUp[currentState]) {
                                display.animate(new long[]{100, 100, 100, 100},
                                        fromToFrames[currentState], 1);
                                currentState++;
                                keyStack = "";
                            }
                            // A wrong tap can drop below the floor, e.g. 52 in state 2 minus 5 is
                            // 47, under 50, so the state falls to 1 and tiles 6 down to 3 play.
                            if (currentDegree < stepsDown[currentState]) {
                                currentState--;
                                display.animate(new long[]{100, 100, 100, 100},
                                        toFromFrames[currentState], 1);
                                keyStack = "";
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }

    private void onLevelComplete() {
        openDoors();
        drums.hide();
        display.hide();
    }

    /**
     * Flashes a glow for 0.1 s by showing it now and hiding it from a one-shot timer on the scene.
     */
    private void showAndHide(StageSprite light) {
        light.setVisible(true);
        final StageSprite lightToHide = light;
        mainScene.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                lightToHide.setVisible(false);
            }
        }));
    }

    @Override
    public void passLevel() {
        super.passLevel();
        display.hide();
        drums.hide();
    }
}
