/*
 * Runs a blind maze in which Santa is steered by four invisible direction buttons. From the start
 * only R counts: three presses walk him to middleX, then rightX, then off the right edge. After
 * that, each press is checked one letter at a time against code. A wrong letter clears progress
 * and plays the fail animation, which drops him back to the start; the full sequence plays the win
 * animation, which opens the doors. isMotion locks all buttons while an animation runs, and
 * isSantaOnStart with pointsFromStart tracks which phase the input belongs to.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.util.Log;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage148 extends TopRoom {

    private StageSprite santa, startTube, failTube, finishTube;
    /**
     * Targets of the first and second R steps from the start.
     */
    private float middleX, rightX;
    private MyPointF startPos;
    /**
     * Counts the R steps taken from the start, from 0 to 2; it goes back to 0 when Santa leaves
     * the start.
     */
    private int pointsFromStart;
    private boolean isMotion, isSantaOnStart;
    /**
     * The win path slides Santa in from the left at y=24, and the fail path slides him in at y=237
     * before he drops.
     */
    private MyPointF finishStartPos;
    private MyPointF finishEndPos;
    private MyPointF failStartPos;
    private MyPointF failEndPos;

    public Stage148(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        /**
         * solution: RRRRUUUUUUUULLLLDRRRUUUUUUUUUULLLUUUUUURRRRRRRRR
         */
        code = "RRRRUUUUUUUULLLLDRRRUUUUUUUUUULLLUUUUUURRRRRRRRR";
        clickedData = "";
        pointsFromStart = 0;
        isMotion = false;
        isSantaOnStart = true;

        // Each button's data letter is what gets compared with code and appended to clickedData.
        buttons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(394, 228, 52, 52, getDepth(), "U"));
            add(new UnseenButton(364, 280, 52, 52, getDepth(), "L"));
            add(new UnseenButton(426, 280, 52, 52, getDepth(), "R"));
            add(new UnseenButton(394, 330, 52, 52, getDepth(), "D"));
        }};


        santa = new StageSprite(35, 392, 106, 112,
                getSkin("stage148/santa.png", 128, 128), getDepth());
        startTube = new StageSprite(405, 378, 75, 135,
                getSkin("stage148/tube.png", 128, 256), getDepth());
        failTube = new StageSprite(-24, 224, 75, 135,
                getSkin("stage148/tube.png", 128, 256), getDepth());
        failTube.setFlippedHorizontal(true);
        finishTube = new StageSprite(0, 18, 253, 123,
                getSkin("stage148/tube_glass.png", 256, 128), getDepth());


        // failEndPos.x equals startPos.x (35), so the fail drop leaves Santa exactly at the start
        // position.
        startPos = new MyPointF(35, 392);
        middleX = StagePosition.applyH(191);
        rightX = StagePosition.applyH(321);
        finishStartPos = new MyPointF(-105, 24);
        finishEndPos = new MyPointF(105, 24);
        failStartPos = new MyPointF(-145, 237);
        failEndPos = new MyPointF(35, 237);

        attachChild(santa);
        attachChild(startTube);
        attachChild(failTube);
        attachChild(finishTube);

        super.initRoom();
    }

    /**
     * Slides Santa to endX over 0.5 s, and isMotion stays true from the modifier's start to its
     * finish, so taps in between are ignored.
     */
    private void doMotion(float endX) {
        santa.registerEntityModifier(new MoveXModifier(0.5f, santa.getX(), endX, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                isMotion = true;
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                isMotion = false;
            }
        }));
    }

    private void doFailMotion() {
        // isMotion is set at once instead of in a listener, so the lock starts before the first
        // frame of the animation.
        isMotion = true;
        Log.i(TAG, "DATA: FAIL");
        santa.setPosition(failStartPos.x, failStartPos.y);
        // Santa moves right from x=-145 to 35 at y=237 in 0.5 s, then drops from y=237 to 392 in
        // 0.25 s; the lock is released only after the drop.
        santa.registerEntityModifier(new SequenceEntityModifier(
                new MoveXModifier(0.5f, failStartPos.x, failEndPos.x),
                new MoveYModifier(0.25f, failEndPos.y, startPos.y, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        isMotion = false;
                    }
                })
        ));
    }

    private void doWinMotion() {
        // isMotion is never cleared here, so the buttons stay locked after a win.
        isMotion = true;
        santa.setPosition(finishStartPos.x, finishStartPos.y);
        santa.registerEntityModifier(new MoveXModifier(0.5f, finishStartPos.x, finishEndPos.x, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                openDoors();
            }
        }));
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                 final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
                                 final float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
                pTouchAreaLocalY))
            return true;
        try {
            // Presses during an animation are ignored entirely, so moves cannot queue up.
            if (pSceneTouchEvent.isActionDown() && !isMotion) {
                for (UnseenButton entity : buttons) {
                    if (entity.equals(pTouchArea)) {
                        // In the start phase any letter other than R still plays the click and
                        // returns true, but changes nothing.
                        if (isSantaOnStart) {
                            if (entity.getData().equals("R")) {
                                Log.i(TAG, "DATA: START CLICK " + pointsFromStart);
                                // Trace: the first R walks to middleX, the second to rightX, and
                                // the third walks off to applyH(480) and ends the start phase.
                                if (pointsFromStart == 0) {
                                    doMotion(middleX);
                                    pointsFromStart++;
                                } else if (pointsFromStart == 1) {
                                    doMotion(rightX);
                                    pointsFromStart++;
                                } else if (pointsFromStart == 2) {
                                    pointsFromStart = 0;
                                    doMotion(StagePosition.applyH(480));
                                    isSantaOnStart = false;
                                }
                                // After the start phase clickedData holds "RRR", which matches the
                                // first three letters of code, so checking resumes at index 3.
                                clickedData += entity.getData();
                            }
                        } else {
                            // The expected letter is the one at index clickedData.length(); for
                            // example, with "RRR" the next expected letter is R, so pressing U
                            // fails.
                            if (Character.toString(code.charAt(clickedData.length())).equals(entity.getData())) {
                                clickedData += entity.getData();

                                // The win triggers only when all 48 letters of code have been
                                // matched in order.
                                if (clickedData.equals(code)) {
                                    santa.setPosition(finishStartPos.x, finishStartPos.y);
                                    doWinMotion();
                                }
                            } else {
                                // Progress is wiped and the start phase comes back;
                                // pointsFromStart was already reset to 0, so the next R walks to
                                // middleX again.
                                clickedData = "";
                                doFailMotion();

                                isSantaOnStart = true;
                            }
                        }
                        // Every button press that reaches this point plays the click and consumes
                        // the touch, whether it matched or not.
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
