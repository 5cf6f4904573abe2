/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

/** Runs its modifier pLoopCount times, or for ever when the count is LOOP_CONTINUOUS. */
public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
    public static final int LOOP_CONTINUOUS = -1;

    private IEntityModifier mModifier;
    private final int mLoopCount;
    private int mLoop;
    private boolean mStarted;

    public LoopEntityModifier(IEntityModifier pModifier) {
        this(pModifier, LOOP_CONTINUOUS);
    }

    public LoopEntityModifier(IEntityModifier pModifier, int pLoopCount) {
        this(pModifier, pLoopCount, null);
    }

    public LoopEntityModifier(IEntityModifier pModifier, int pLoopCount, IEntityModifierListener pListener) {
        super(pListener);
        mModifier = pModifier;
        mLoopCount = pLoopCount;
    }

    @Override
    public float getDuration() {
        return mLoopCount < 0 ? Float.POSITIVE_INFINITY : mModifier.getDuration() * mLoopCount;
    }

    @Override
    public IEntityModifier deepCopy() {
        LoopEntityModifier copy = (LoopEntityModifier) copyModifier();
        copy.mModifier = mModifier.deepCopy();
        copy.reset();
        return copy;
    }

    @Override
    public void reset() {
        mFinished = false;
        mStarted = false;
        mLoop = 0;
        mModifier.reset();
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onModifierStarted(pItem);
        }
        float left = pSecondsElapsed;
        while (!mFinished) {
            float used = mModifier.onUpdate(left, pItem);
            left -= used;
            if (!mModifier.isFinished()) {
                break;
            }
            mLoop++;
            if (mLoopCount >= 0 && mLoop >= mLoopCount) {
                mFinished = true;
                onModifierFinished(pItem);
            } else {
                mModifier.reset();
                if (used <= 0 || left <= 0) {
                    break;
                }
            }
        }
        return pSecondsElapsed - left;
    }
}
