/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

/** A modifier made of other modifiers: it starts once, copies and resets them with itself. */
public abstract class GroupEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
    protected IEntityModifier[] mModifiers;
    private boolean mStarted;

    protected GroupEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
        super(pListener);
        mModifiers = pModifiers;
    }

    @Override
    public IEntityModifier deepCopy() {
        GroupEntityModifier copy = (GroupEntityModifier) copyModifier();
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
    public final float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onModifierStarted(pItem);
        }
        return onGroupUpdate(pSecondsElapsed, pItem);
    }

    /** Runs the modifiers for up to pSecondsElapsed and returns the seconds used. */
    protected abstract float onGroupUpdate(float pSecondsElapsed, IEntity pItem);

    protected void finish(IEntity pItem) {
        mFinished = true;
        onModifierFinished(pItem);
    }
}
