/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;
import org.anddev.andengine.util.modifier.IModifier;

/** Runs its modifiers one after another; time left over by one goes on to the next in the same frame. */
public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
    private IEntityModifier[] mModifiers;
    private final ISubSequenceShapeModifierListener mSubListener;
    private int mCurrent;
    private boolean mStarted;
    private boolean mSubStarted;

    public SequenceEntityModifier(IEntityModifier... pModifiers) {
        this(null, null, pModifiers);
    }

    public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
        this(null, pListener, pModifiers);
    }

    public SequenceEntityModifier(ISubSequenceShapeModifierListener pSubListener, IEntityModifierListener pListener,
            IEntityModifier... pModifiers) {
        super(pListener);
        mSubListener = pSubListener;
        mModifiers = pModifiers;
    }

    public SequenceEntityModifier(ISubSequenceShapeModifierListener pSubListener, IEntityModifier... pModifiers) {
        this(pSubListener, null, pModifiers);
    }

    @Override
    public float getDuration() {
        float sum = 0;
        for (IEntityModifier modifier : mModifiers) {
            sum += modifier.getDuration();
        }
        return sum;
    }

    @Override
    public IEntityModifier deepCopy() {
        SequenceEntityModifier copy = (SequenceEntityModifier) copyModifier();
        copy.mModifiers = new IEntityModifier[mModifiers.length];
        for (int i = 0; i < mModifiers.length; i++) {
            copy.mModifiers[i] = mModifiers[i].deepCopy();
        }
        copy.reset();
        return copy;
    }

    @Override
    public void reset() {
        mFinished = false;
        mStarted = false;
        mSubStarted = false;
        mCurrent = 0;
        for (IEntityModifier modifier : mModifiers) {
            modifier.reset();
        }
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
            IEntityModifier current = mModifiers[mCurrent];
            if (mSubListener != null && !mSubStarted) {
                mSubStarted = true;
                mSubListener.onSubSequenceStarted(current, pItem, mCurrent);
            }
            left -= current.onUpdate(left, pItem);
            if (!current.isFinished()) {
                break;
            }
            if (mSubListener != null) {
                mSubListener.onSubSequenceFinished(current, pItem, mCurrent);
            }
            mCurrent++;
            mSubStarted = false;
            if (mCurrent >= mModifiers.length) {
                mFinished = true;
                onModifierFinished(pItem);
            }
        }
        return pSecondsElapsed - left;
    }

    public interface ISubSequenceShapeModifierListener {
        void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);

        void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);
    }
}
