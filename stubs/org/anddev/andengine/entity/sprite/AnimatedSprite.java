/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Steps through its tiles, each shown for its duration in milliseconds. */
public class AnimatedSprite extends TiledSprite {
    private long[] mDurations;
    private boolean mLoop;
    private boolean mRunning;
    private int mFrame;
    private float mFrameSeconds;

    public AnimatedSprite(float pX, float pY, TiledTextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);
    }

    public AnimatedSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTextureRegion) {
        super(pX, pY, pTileWidth, pTileHeight, pTextureRegion);
    }

    public AnimatedSprite animate(long pFrameDuration) {
        return animate(pFrameDuration, true);
    }

    public AnimatedSprite animate(long pFrameDuration, boolean pLoop) {
        long[] durations = new long[getTextureRegion().getTileCount()];
        java.util.Arrays.fill(durations, pFrameDuration);
        return animate(durations, pLoop);
    }

    public AnimatedSprite animate(long[] pFrameDurations, boolean pLoop) {
        mDurations = pFrameDurations;
        mLoop = pLoop;
        mRunning = true;
        mFrame = 0;
        mFrameSeconds = 0;
        setCurrentTileIndex(0);
        return this;
    }

    public void stopAnimation() {
        mRunning = false;
    }

    public void stopAnimation(int pTileIndex) {
        mRunning = false;
        setCurrentTileIndex(pTileIndex);
    }

    public boolean isAnimationRunning() {
        return mRunning;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (!mRunning) {
            return;
        }
        mFrameSeconds += pSecondsElapsed;
        while (mRunning && mFrameSeconds * 1000 >= mDurations[mFrame]) {
            mFrameSeconds -= mDurations[mFrame] / 1000f;
            if (mFrame + 1 < mDurations.length) {
                mFrame++;
            } else if (mLoop) {
                mFrame = 0;
            } else {
                mRunning = false;
                break;
            }
            setCurrentTileIndex(mFrame);
            if (mDurations[mFrame] <= 0 && allZero()) {
                break;
            }
        }
    }

    private boolean allZero() {
        for (long d : mDurations) {
            if (d > 0) {
                return false;
            }
        }
        return true;
    }
}
