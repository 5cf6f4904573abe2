/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/** A rectangle of its own width and height that can be touched and can overlap other shapes. */
public abstract class Shape extends Entity implements Scene.ITouchArea {
    protected float mWidth, mHeight;
    protected float mBaseWidth, mBaseHeight;
    /**
     * Both start at 0 in this stub, whereas AndEngine's Shape starts with GL_SRC_ALPHA and
     * GL_ONE_MINUS_SRC_ALPHA.
     */
    protected int mSourceBlendFunction, mDestinationBlendFunction;

    public Shape(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY);
        mWidth = mBaseWidth = pWidth;
        mHeight = mBaseHeight = pHeight;
        setRotationCenter(pWidth / 2, pHeight / 2);
        setScaleCenter(pWidth / 2, pHeight / 2);
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getBaseWidth() {
        return mBaseWidth;
    }

    public float getWidthScaled() {
        return mWidth * mScaleX;
    }

    public float getHeightScaled() {
        return mHeight * mScaleY;
    }

    public void setSize(float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public void setHeight(float pHeight) {
        mHeight = pHeight;
    }

    public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
        mSourceBlendFunction = pSourceBlendFunction;
        mDestinationBlendFunction = pDestinationBlendFunction;
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(mWidth / 2, mHeight / 2);
    }

    /** Takes scene coordinates. */
    @Override
    public boolean contains(float pX, float pY) {
        float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }

    /** The four corners in scene coordinates, clockwise from the top left. */
    public float[][] getSceneCorners() {
        return new float[][] { convertLocalToSceneCoordinates(0, 0), convertLocalToSceneCoordinates(mWidth, 0),
                convertLocalToSceneCoordinates(mWidth, mHeight), convertLocalToSceneCoordinates(0, mHeight) };
    }

    /** True when the two rectangles overlap in the scene (separating axis test). */
    public boolean collidesWith(Shape pOther) {
        float[][] a = getSceneCorners();
        float[][] b = pOther.getSceneCorners();
        return !separated(a, b) && !separated(b, a);
    }

    private static boolean separated(float[][] pAxesFrom, float[][] pOther) {
        for (int i = 0; i < 2; i++) {
            float ax = pAxesFrom[i + 1][0] - pAxesFrom[i][0];
            float ay = pAxesFrom[i + 1][1] - pAxesFrom[i][1];
            float nx = -ay, ny = ax;
            float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
            for (float[] p : pAxesFrom) {
                float d = p[0] * nx + p[1] * ny;
                minA = Math.min(minA, d);
                maxA = Math.max(maxA, d);
            }
            for (float[] p : pOther) {
                float d = p[0] * nx + p[1] * ny;
                minB = Math.min(minB, d);
                maxB = Math.max(maxB, d);
            }
            if (maxA < minB || maxB < minA) {
                return true;
            }
        }
        return false;
    }
}
