/*
 * Runs a tilt-driven sliding-ball puzzle on a grid of three columns and five rows. Each
 * MatrixPoint holds a screen position, whether a ball occupies it, the direction it leads and the
 * list index of the point it leads to. onEnterFrame turns accelerometer readings into
 * localDirection. A tapped ball moves only when its point's direction equals that tilt direction
 * and the target point is empty. Moving onto the point with direction -1 removes the ball, and the
 * doors open once every ball has left the grid.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage87 extends TopRoom {
    private ArrayList<MatrixPoint> points;
    private ArrayList<StageSprite> balls;
    private int localDirection;

    public Stage87(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The puzzle treats the device as tilted DOWN until onEnterFrame sees a reading that
        // matches one of its thresholds.
        localDirection = MatrixPoint.DOWN;

        points = new ArrayList<MatrixPoint>() {{
            // Points are listed row by row: index = row * 3 + column, with columns at x 160, 214,
            // 264 and rows at y 170 to 379. neighbourIndex is an index into this list. For
            // example, point 0 leads RIGHT to point 1.
            add(new MatrixPoint(new MyPointF(160, 170), true, MatrixPoint.RIGHT, 1));
            add(new MatrixPoint(new MyPointF(214, 170), true, MatrixPoint.DOWN, 4));
            add(new MatrixPoint(new MyPointF(264, 170), true, MatrixPoint.LEFT, 1));
            add(new MatrixPoint(new MyPointF(160, 221), true, MatrixPoint.DOWN, 6));
            add(new MatrixPoint(new MyPointF(214, 221), true, MatrixPoint.DOWN, 7));
            add(new MatrixPoint(new MyPointF(264, 221), true, MatrixPoint.UP, 2));
            add(new MatrixPoint(new MyPointF(160, 274), true, MatrixPoint.RIGHT, 7));
            // direction -1 marks the exit point where balls disappear
            add(new MatrixPoint(new MyPointF(214, 274), false, -1, 7));
            add(new MatrixPoint(new MyPointF(264, 274), true, MatrixPoint.UP, 5));
            add(new MatrixPoint(new MyPointF(160, 326), true, MatrixPoint.UP, 6));
            add(new MatrixPoint(new MyPointF(214, 326), true, MatrixPoint.UP, 7));
            add(new MatrixPoint(new MyPointF(264, 326), true, MatrixPoint.LEFT, 10));
            add(new MatrixPoint(new MyPointF(160, 379), true, MatrixPoint.UP, 9));
            // This point and the exit point (index 7) are the only ones that start empty, so 13
            // balls are created.
            add(new MatrixPoint(new MyPointF(214, 379), false, MatrixPoint.UP, 10));
            add(new MatrixPoint(new MyPointF(264, 379), true, MatrixPoint.UP, 11));
        }};

        final TextureRegion ballTexture = getSkin("stage87/sphere.png", 64, 64);

        balls = new ArrayList<StageSprite>();
        // A ball is created only for a filled point, and the ball's user data holds the point it
        // currently occupies.
        for (int i = 0; i < points.size(); i++) {
            MatrixPoint pt = points.get(i);
            if (pt.isFilled()) {
                StageSprite ball = new StageSprite(0, 0, 50, 50, ballTexture.deepCopy(), getDepth());
                ball.setPosition(pt.getPosition().x, pt.getPosition().y);
                ball.setUserData(pt);
                balls.add(ball);
            }
        }

        for (StageSprite ball : balls) attachAndRegisterTouch(ball);

        super.initRoom();
    }


    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // The branches are tested in order, so ACC_Y > 6 wins over the side tilts. If no branch
        // matches, the previous direction stays. For example, ACC_Y 0 with ACC_X -7 gives RIGHT.
        if (Constants.ACC_Y > 6) localDirection = MatrixPoint.UP;
        else if (Constants.ACC_Y < 3 && Constants.ACC_Y > -3 && Constants.ACC_X < -6)
            localDirection = MatrixPoint.RIGHT;
        else if (Constants.ACC_Y < -7) localDirection = MatrixPoint.DOWN;
        else if (Constants.ACC_Y < 2 && Constants.ACC_Y > -2 && Constants.ACC_X > 6)
            localDirection = MatrixPoint.LEFT;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float viewX, float viewY) {
        boolean isProcessed = false;
        if (super.onAreaTouched(touchEvent, touchArea, viewX, viewY)) {
            isProcessed = true;
        } else {
            if (touchEvent.isActionDown()) {

                for (final StageSprite ball : balls) {
                    // Balls that have exited have null user data and are hidden, so taps on them
                    // are ignored.
                    if (ball.equals(touchArea) && ball.isVisible() && ball.getUserData() != null) {
                        MatrixPoint currPt = (MatrixPoint) ball.getUserData();
                        MatrixPoint nextPt = points.get(currPt.getNeighbourIndex());
                        // An occupied target consumes the tap with no move or sound. The exit
                        // point is never marked filled, so it always accepts a ball.
                        if (nextPt.isFilled()) return true;

                        // If the tilt does not match, the tap still counts as handled, but nothing
                        // moves.
                        if (currPt.getDirection() == localDirection) {
                            ball.registerEntityModifier(new MoveModifier(0.2f, ball.getX(), nextPt.getPosition().x, ball.getY(), nextPt.getPosition().y, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                                    // The ball is hidden only if its user data is null when the
                                    // 0.2 s move ends. The user data is updated right after this
                                    // modifier is registered, so the check sees the new value.
                                    if (iEntity.getUserData() == null) iEntity.setVisible(false);
                                }
                            }));
                            // Entering the exit frees the source point and detaches the ball from
                            // the grid, which the win check and the finish listener rely on.
                            if (nextPt.getDirection() == -1) {
                                currPt.setFilled(false);
                                ball.setUserData(null);
                            } else {
                                // The source is cleared before the target is filled, and the
                                // ball's user data then follows it to the new point.
                                currPt.setFilled(false);
                                nextPt.setFilled(true);
                                ball.setUserData(nextPt);
                            }
                            checkTheWin();
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }
                        isProcessed = true;
                        break;
                    }
                }
            }
        }

        return isProcessed;
    }

    /**
     * The puzzle is won only when every ball has null user data, meaning all of them have moved
     * through the exit point.
     */
    private void checkTheWin() {
        boolean isWon = true;
        for (StageSprite ball : balls) {
            if (ball.getUserData() != null) isWon = false;
        }

        if (isWon) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();

        for (StageSprite ball : balls) ball.hide();
    }

    /**
     * Models one grid cell: UP, LEFT, RIGHT and DOWN are the direction codes compared with
     * localDirection, and -1 marks the exit. Only the filled flag changes after construction.
     */
    private class MatrixPoint {
        public static final int UP = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int DOWN = 3;

        private MyPointF position;
        private boolean isFilled;
        private int direction;
        private int neighbourIndex;

        private MatrixPoint(MyPointF position, boolean isFilled, int direction, int neighbourIndex) {
            this.position = position;
            this.isFilled = isFilled;
            this.direction = direction;
            this.neighbourIndex = neighbourIndex;
        }

        public MyPointF getPosition() {
            return position;
        }

        public boolean isFilled() {
            return isFilled;
        }

        public int getDirection() {
            return direction;
        }

        public int getNeighbourIndex() {
            return neighbourIndex;
        }

        public void setFilled(boolean isFilled) {
            this.isFilled = isFilled;
        }
    }
}
