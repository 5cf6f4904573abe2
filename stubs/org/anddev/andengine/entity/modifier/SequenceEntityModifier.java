/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

/** Runs its modifiers one after another; time left over by one goes on to the next in the same frame. */
public class SequenceEntityModifier extends GroupEntityModifier {
    private final ISubSequenceShapeModifierListener mSubListener;
    private int mCurrent;
    private boolean mSubStarted;

    public SequenceEntityModifier(IEntityModifier... pModifiers) {
        this(null, null, pModifiers);
    }

    public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
        this(null, pListener, pModifiers);
    }

    public SequenceEntityModifier(ISubSequenceShapeModifierListener pSubListener, IEntityModifierListener pListener,
            IEntityModifier... pModifiers) {
        super(pListener, pModifiers);
        mSubListener = pSubListener;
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
    public void reset() {
        super.reset();
        mSubStarted = false;
        mCurrent = 0;
    }

    @Override
    protected float onGroupUpdate(float pSecondsElapsed, IEntity pItem) {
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
                finish(pItem);
            }
        }
        return pSecondsElapsed - left;
    }

    public interface ISubSequenceShapeModifierListener {
        void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);

        void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);
    }
}
