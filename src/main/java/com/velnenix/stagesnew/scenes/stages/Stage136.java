/*
 * Runs a water-tank puzzle. Pouring the full bucket over the tank raises the water and the ball.
 * onEnterFrame then shifts the ball sideways each frame by a share of Constants.ACC_X until it
 * reaches the right end. Pouring again with the emptied bucket lowers the water and the ball
 * there, and the end of that drop opens the doors. The flags isBallReadytoMove and
 * isBallReadytoDown carry the ball between these phases.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage136 extends TopRoom {
    private static final String TAG = Stage136.class.getSimpleName();

    private StageSprite backDoors, water, ball, bucket, button, glassDoors, fullBucket;
    private UnseenButton area;

    /**
     * Start, end and duration of the current pour's animations, filled in just before the
     * modifiers are created.
     */
    private float waterStart, waterFinish, ballStart, ballFinish, ballTime;
    /**
     * Already-scaled screen Y targets for the ball and the water in the raised and lowered states.
     */
    private int ballUpY, ballDownY, waterUpY, waterDownY;

    /**
     * isBallReadytoMove is set when the rise finishes and enables sideways movement;
     * isBallReadytoDown is set when the ball reaches the right end, and it allows both taking the
     * empty bucket and the final drop.
     */
    private boolean isBallReadytoMove = false, isBallReadytoDown = false;

    public Stage136(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 118;
        oldDoorY = 175;
        initSides();

        ballUpY = (int) StagePosition.applyV(299);
        ballDownY = (int) StagePosition.applyV(389);
        waterUpY = (int) StagePosition.applyV(302);
        waterDownY = (int) StagePosition.applyV(419);

        backDoors = new StageSprite(118, 175, 248, 286, getSkin("stage136/back_doors.png", 256, 512),
                getDepth());
        water = new StageSprite(135, 419, 207, 167, getSkin("stage136/water.png", 256, 256),
                getDepth());
        // Gives sides[3] a z-index from getDepth at this point in the creation order; the
        // sortChildren call below applies these z-indices.
        sides[3].setZIndex(getDepth());
        ball = new StageSprite(157, 394, 17, 17, getSkin("stage136/ball.png", 32, 32),
                getDepth());
        button = new StageSprite(298, 392, 24, 21, getSkin("stage136/button.png", 32, 32),
                getDepth());
        glassDoors = new StageSprite(118, 177, 248, 286, getSkin("stage136/glass_door.png", 256, 512),
                getDepth());
        bucket = new StageSprite(26, 426, 59, 53, getSkin("stage136/bucket2.png", 64, 64),
                getDepth());
        fullBucket = new StageSprite(26, 426, 59, 53, getSkin("stage136/full_bucket.png", 64, 64),
                getDepth());
        bucket.setVisible(false);

        // Invisible touch area over the tank where a selected bucket is poured.
        area = new UnseenButton(153, 288, 170, 123, getDepth());

        attachChild(backDoors);
        attachChild(water);
        attachChild(ball);
        attachChild(button);
        attachChild(glassDoors);

        attachAndRegisterTouch(bucket);
        attachAndRegisterTouch(fullBucket);
        attachAndRegisterTouch(area);

        mainScene.sortChildren();

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // Exceptions from processLevel are swallowed here, so the frame update carries on without
        // them.
        try {
            processLevel();
        } catch (Exception e) {
        }
    }

    private void processLevel() {
        // Half of Constants.ACC_X is read each frame as the horizontal step.
        float acceleration = Constants.ACC_X / 2.0F;
        // A step is taken only if the new X stays inside scaled 157 to 301. A step that would pass
        // 301 is skipped outright, so the ball snaps only when a step lands above scaled 300 and
        // at most at 301.
        if (isBallReadytoMove && ball.getX() + acceleration >= StagePosition.applyH(157) && ball.getX() + acceleration <= StagePosition.applyH(301)) {
            if (ball.getX() + acceleration > StagePosition.applyH(300)) {
                // Snapping to exactly applyH(301) gives the value the pour branch compares against
                // to choose the drop instead of the rise.
                ball.setPosition(StagePosition.applyH(301), ball.getY());
                isBallReadytoMove = false;
                isBallReadytoDown = true;
            } else {
                ball.setPosition(ball.getX() + acceleration, ball.getY());
            }
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean result = true;
        if (!super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) {
            try {
                if (touchEvent.isActionDown() && !isLevelComplete) {
                    if (fullBucket.equals(touchArea) && fullBucket.isVisible() && !isInventoryItem(fullBucket)) {
                        addItem(fullBucket);
                    } else if (bucket.equals(touchArea) && bucket.isVisible() && !isInventoryItem(bucket) && isBallReadytoDown) {
                        addItem(bucket);
                    } else if (area.equals(touchArea)) {
                        // Either bucket triggers the same pour, and the ball's X decides the
                        // direction. Example: with the ball still at its start, the water rises to
                        // waterUpY in 1 s and the ball to ballUpY in 1.5 s. With the ball snapped
                        // to the right, both drop, the ball in 0.7 s.
                        if (isSelectedItem(fullBucket) || isSelectedItem(bucket)) {
                            hideSelectedItem();
                            waterStart = water.getY();
                            ballStart = ball.getY();
                            if (ball.getX() == StagePosition.applyH(301)) {
                                waterFinish = waterDownY;
                                ballFinish = ballDownY;
                                ballTime = 0.7f;
                            } else {
                                waterFinish = waterUpY;
                                ballFinish = ballUpY;
                                ballTime = 1.5f;
                            }
                            // This is the only place the empty bucket is made visible, so it
                            // appears after the first pour.
                            bucket.setVisible(true);
                            water.registerEntityModifier(new MoveYModifier(1, waterStart, waterFinish, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {

                                }
                            }));
                            ball.registerEntityModifier(new MoveYModifier(ballTime, ballStart, ballFinish, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    // After the drop, the tank sprites are hidden so the opened
                                    // doors show; after the rise, the ball is handed over to the
                                    // frame updates.
                                    if (isBallReadytoDown) {
                                        openDoors();
                                        backDoors.hide();
                                        water.hide();
                                        glassDoors.hide();
                                        ball.hide();
                                        button.hide();
                                        SoundsEnum.playSound(SoundsEnum.CLICK);
                                    } else {
                                        isBallReadytoMove = true;
                                    }
                                }
                            }));
                        }

                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Skipping the level leaves the same tank sprites hidden as solving it does, so they do not
     * cover the open doors.
     */
    @Override
    public void passLevel() {
        super.passLevel();
        backDoors.hide();
        glassDoors.hide();
        water.hide();
        ball.hide();
        button.hide();
    }
}
