/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.engine.camera;

public class Camera {
    private final float mX, mY, mWidth, mHeight;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    /** Surface point to scene point, for a surface of the given size. */
    public float[] convertSurfaceToScene(float pX, float pY, int pSurfaceWidth, int pSurfaceHeight) {
        float sx = pSurfaceWidth > 0 ? mWidth / pSurfaceWidth : 1;
        float sy = pSurfaceHeight > 0 ? mHeight / pSurfaceHeight : 1;
        return new float[] { mX + pX * sx, mY + pY * sy };
    }
}
