/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

/** A modifier that runs for a fixed number of seconds, telling its listeners when it starts and ends. */
public abstract class DurationEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
    protected final float mDuration;
    protected float mSecondsElapsed;
    private boolean mStarted;

    public DurationEntityModifier(float pDuration, IEntityModifierListener pListener) {
        super(pListener);
        mDuration = pDuration;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    @Override
    public IEntityModifier deepCopy() {
        IEntityModifier copy = (IEntityModifier) copyModifier();
        copy.reset();
        return copy;
    }

    @Override
    public void reset() {
        mFinished = false;
        mStarted = false;
        mSecondsElapsed = 0;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onManagedInitialize(pItem);
            onModifierStarted(pItem);
        }
        float used = Math.min(mDuration - mSecondsElapsed, pSecondsElapsed);
        if (used < 0) {
            used = 0;
        }
        mSecondsElapsed += used;
        onManagedUpdate(used, pItem);
        if (mSecondsElapsed >= mDuration) {
            mSecondsElapsed = mDuration;
            mFinished = true;
            onManagedFinish(pItem);
            onModifierFinished(pItem);
        }
        return used;
    }

    protected void onManagedInitialize(IEntity pItem) {
    }

    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
    }

    protected void onManagedFinish(IEntity pItem) {
    }
}
