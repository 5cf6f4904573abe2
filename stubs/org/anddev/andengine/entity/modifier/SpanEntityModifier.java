/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/** Moves one or two values from their start to their end over the duration, along an ease curve. */
public abstract class SpanEntityModifier extends DurationEntityModifier {
    private final float mFromA, mToA, mFromB, mToB;
    private final IEaseFunction mEase;

    public SpanEntityModifier(float pDuration, float pFromA, float pToA, float pFromB, float pToB,
            IEntityModifierListener pListener, IEaseFunction pEase) {
        super(pDuration, pListener);
        mFromA = pFromA;
        mToA = pToA;
        mFromB = pFromB;
        mToB = pToB;
        mEase = pEase == null ? IEaseFunction.DEFAULT : pEase;
    }

    @Override
    protected void onManagedInitialize(IEntity pItem) {
        onSetValues(pItem, mFromA, mFromB);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float p = mDuration <= 0 ? 1 : mEase.getPercentage(mSecondsElapsed, mDuration);
        onSetValues(pItem, mFromA + (mToA - mFromA) * p, mFromB + (mToB - mFromB) * p);
    }

    @Override
    protected void onManagedFinish(IEntity pItem) {
        onSetValues(pItem, mToA, mToB);
    }

    protected abstract void onSetValues(IEntity pItem, float pValueA, float pValueB);
}
