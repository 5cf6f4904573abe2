/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.util.modifier;

import java.util.ArrayList;

public abstract class BaseModifier<T> implements IModifier<T>, Cloneable {
    protected boolean mFinished;
    private boolean mRemoveWhenFinished = true;
    private ArrayList<IModifierListener<T>> mModifierListeners = new ArrayList<IModifierListener<T>>();

    public BaseModifier() {
    }

    public BaseModifier(IModifierListener<T> pModifierListener) {
        if (pModifierListener != null) {
            mModifierListeners.add(pModifierListener);
        }
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public boolean isRemoveWhenFinished() {
        return mRemoveWhenFinished;
    }

    @Override
    public void setRemoveWhenFinished(boolean pRemoveWhenFinished) {
        mRemoveWhenFinished = pRemoveWhenFinished;
    }

    @Override
    public void addModifierListener(IModifierListener<T> pModifierListener) {
        if (pModifierListener != null) {
            mModifierListeners.add(pModifierListener);
        }
    }

    @Override
    public boolean removeModifierListener(IModifierListener<T> pModifierListener) {
        return mModifierListeners.remove(pModifierListener);
    }

    protected void onModifierStarted(T pItem) {
        for (IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(mModifierListeners)) {
            listener.onModifierStarted(this, pItem);
        }
    }

    protected void onModifierFinished(T pItem) {
        for (IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(mModifierListeners)) {
            listener.onModifierFinished(this, pItem);
        }
    }

    /** A copy with the same settings and listeners; callers reset it. */
    @Override
    public IModifier<T> deepCopy() {
        // The copy here comes from Object.clone, so fields are shared shallowly and only the
        // listener list is new; AndEngine modifiers build their copies through their own copy
        // constructors instead.
        return copyModifier();
    }

    @SuppressWarnings("unchecked")
    protected BaseModifier<T> copyModifier() {
        try {
            BaseModifier<T> copy = (BaseModifier<T>) clone();
            copy.mModifierListeners = new ArrayList<IModifierListener<T>>(mModifierListeners);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
