/*
 * Runs a tilt puzzle. On each frame, until the level is complete, the ball slides left or right
 * according to the tilt flags in Constants, limited by two horizontal borders. Each arrival at a
 * border appends L or R to clickedData and calls checkTheCodeContains, with code set to "LRRLL".
 * The ball's selected flag acts as a latch, so one arrival counts once; it is re-armed only when
 * the ball is back strictly between the borders. Three lights on each side show which border the
 * ball is on.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage147 extends TopRoom {

    /**
     * The borders are in screen units converted through applyH, the same units as the ball's X and
     * its step.
     */
    private float leftBorder;

    private StageSprite ball, glass;

    private float rightBorder;
    private float lastBallX;
    private ArrayList<StageSprite> lights;

    public Stage147(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        leftBorder = StagePosition.applyH(148);
        rightBorder = StagePosition.applyH(269);

        // The sequence of borders reached is collected in clickedData from empty, one letter per
        // arrival.
        code = "LRRLL";
        clickedData = "";

        ball = new StageSprite(210, 61, 55, 55,
                getSkin("stage147/sphere.png", 64, 64), getDepth());
        glass = new StageSprite(136, 54, 204, 54,
                getSkin("stage147/glass.png", 256, 64), getDepth());
        lastBallX = ball.getX() - StagePosition.applyH(25);
        final TextureRegion textureLight = getSkin("stage147/light.png", 128, 128);
        // The first light uses the loaded region and the other five use deep copies; indices 0–2
        // are the left lights and 3–5 the right ones, which is the order onEnterFrame relies on.
        lights = new ArrayList<StageSprite>() {{
            //left
            add(new StageSprite(0, 101, 92, 92, textureLight, getDepth()));
            add(new StageSprite(0, 204, 92, 92, textureLight.deepCopy(), getDepth()));
            add(new StageSprite(0, 308, 92, 92, textureLight.deepCopy(), getDepth()));
            //right
            add(new StageSprite(385, 101, 92, 92, textureLight.deepCopy(), getDepth()));
            add(new StageSprite(385, 204, 92, 92, textureLight.deepCopy(), getDepth()));
            add(new StageSprite(385, 308, 92, 92, textureLight.deepCopy(), getDepth()));
        }};
        // Nothing is registered for touch, so the room reacts only to tilt.
        attachChild(ball);
        attachChild(glass);

        for (StageSprite stageSprite : lights) {
            attachChild(stageSprite);
        }

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        try {
            // Once isLevelComplete is set, the ball stops moving and the lights keep their last
            // state.
            if (!isLevelComplete) {
                if (Constants.isTiltLeft()) {
                    // The border check comes before the applyH(2) step, so the ball can end up to
                    // one step past the border, where the next frame counts the arrival.
                    if (ball.getX() > leftBorder) {
                        ball.setPosition(ball.getX() - StagePosition.applyH(2), ball.getY());
                        if (Math.abs(ball.getX() - lastBallX) > StagePosition.applyH(30)) {
                            lastBallX = ball.getX();
                        }
                    } else if (ball.getX() <= leftBorder) {
                        // The latch makes a resting ball add its letter only once, however many
                        // frames it stays at the border.
                        if (!ball.isSelected()) {
                            clickedData += "L";
                            playSuccessSound();
                            checkTheCodeContains();
                            ball.setSelected(true);
                        }
                    }
                }
                if (Constants.isTiltRight()) {
                    if (ball.getX() < rightBorder) {
                        ball.setPosition(ball.getX() + StagePosition.applyH(2), ball.getY());
                        if (Math.abs(ball.getX() - lastBallX) > StagePosition.applyH(30)) {
                            lastBallX = ball.getX();
                        }
                    } else if (ball.getX() >= rightBorder) {
                        if (!ball.isSelected()) {
                            clickedData += "R";
                            playSuccessSound();
                            checkTheCodeContains();
                            ball.setSelected(true);
                        }
                    }
                }

                // The latch is re-armed only strictly inside the borders, so a second L needs the
                // ball to leave the left border and come back.
                if (ball.getX() > leftBorder && ball.getX() < rightBorder) {
                    ball.setSelected(false);
                }


                // Each side's three lights are lit exactly while the ball is at or past that
                // side's border.
                lights.get(0).setVisible(ball.getX() <= leftBorder);
                lights.get(1).setVisible(ball.getX() <= leftBorder);
                lights.get(2).setVisible(ball.getX() <= leftBorder);
                lights.get(3).setVisible(ball.getX() >= rightBorder);
                lights.get(4).setVisible(ball.getX() >= rightBorder);
                lights.get(5).setVisible(ball.getX() >= rightBorder);
            }
        } catch (Exception e) {
        }
    }
}
