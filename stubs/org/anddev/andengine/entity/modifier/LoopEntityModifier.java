/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Runs its modifier pLoopCount times, or for ever when the count is LOOP_CONTINUOUS. */
public class LoopEntityModifier extends GroupEntityModifier {
    public static final int LOOP_CONTINUOUS = -1;

    private final int mLoopCount;
    private int mLoop;

    public LoopEntityModifier(IEntityModifier pModifier) {
        this(pModifier, LOOP_CONTINUOUS);
    }

    public LoopEntityModifier(IEntityModifier pModifier, int pLoopCount) {
        this(pModifier, pLoopCount, null);
    }

    /**
     * No per-loop listener is taken. AndEngine's LoopEntityModifier also has constructors that
     * accept an ILoopEntityModifierListener, which is told as each loop starts and ends.
     */
    public LoopEntityModifier(IEntityModifier pModifier, int pLoopCount, IEntityModifierListener pListener) {
        super(pListener, pModifier);
        mLoopCount = pLoopCount;
    }

    @Override
    public float getDuration() {
        return mLoopCount < 0 ? Float.POSITIVE_INFINITY : mModifiers[0].getDuration() * mLoopCount;
    }

    @Override
    public void reset() {
        super.reset();
        mLoop = 0;
    }

    @Override
    protected float onGroupUpdate(float pSecondsElapsed, IEntity pItem) {
        IEntityModifier modifier = mModifiers[0];
        float left = pSecondsElapsed;
        while (!mFinished) {
            float used = modifier.onUpdate(left, pItem);
            left -= used;
            if (!modifier.isFinished()) {
                break;
            }
            mLoop++;
            if (mLoopCount >= 0 && mLoop >= mLoopCount) {
                finish(pItem);
            } else {
                modifier.reset();
                if (used <= 0 || left <= 0) {
                    break;
                }
            }
        }
        return pSecondsElapsed - left;
    }
}
