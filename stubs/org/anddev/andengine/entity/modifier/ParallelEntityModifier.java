/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

/** Runs its modifiers side by side; it ends with the longest. */
public class ParallelEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
    private IEntityModifier[] mModifiers;
    private boolean mStarted;

    public ParallelEntityModifier(IEntityModifier... pModifiers) {
        this(null, pModifiers);
    }

    public ParallelEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
        super(pListener);
        mModifiers = pModifiers;
    }

    @Override
    public float getDuration() {
        float max = 0;
        for (IEntityModifier modifier : mModifiers) {
            max = Math.max(max, modifier.getDuration());
        }
        return max;
    }

    @Override
    public IEntityModifier deepCopy() {
        ParallelEntityModifier copy = (ParallelEntityModifier) copyModifier();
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
        float used = 0;
        boolean all = true;
        for (IEntityModifier modifier : mModifiers) {
            used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
            all &= modifier.isFinished();
        }
        if (all) {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return used;
    }
}
