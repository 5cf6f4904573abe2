/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Steps through its tiles, each shown for its duration in milliseconds. */
public class AnimatedSprite extends TiledSprite {
    private long[] mDurations;
    private int[] mFrames;
    private int mLoopsLeft;
    private boolean mLoop;
    /**
     * Nothing outside the class can read this flag in this stub. AndEngine's AnimatedSprite
     * exposes it through isAnimationRunning.
     */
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
        return animate(pFrameDurations, null, pLoop ? -1 : 1);
    }

    /** Shows pFrames (or tiles 0, 1, ...) pLoopCount times, or for ever when it is negative. */
    public AnimatedSprite animate(long[] pFrameDurations, int[] pFrames, int pLoopCount) {
        mDurations = pFrameDurations;
        mFrames = pFrames;
        mLoop = pLoopCount < 0;
        mLoopsLeft = pLoopCount;
        mRunning = true;
        mFrame = 0;
        mFrameSeconds = 0;
        setCurrentTileIndex(tile(0));
        return this;
    }

    private int tile(int pFrame) {
        return mFrames == null ? pFrame : mFrames[pFrame];
    }

    public void stopAnimation() {
        mRunning = false;
    }

    public void stopAnimation(int pTileIndex) {
        mRunning = false;
        setCurrentTileIndex(pTileIndex);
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
            } else if (mLoop || --mLoopsLeft > 0) {
                mFrame = 0;
            } else {
                // Only this flag marks the end of the animation. This stub's animate overloads
                // take no IAnimationListener, whereas AndEngine's accept one and call its
                // onAnimationEnd at this point.
                mRunning = false;
                break;
            }
            setCurrentTileIndex(tile(mFrame));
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
