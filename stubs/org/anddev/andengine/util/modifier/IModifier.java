/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
    void reset();

    boolean isFinished();

    boolean isRemoveWhenFinished();

    void setRemoveWhenFinished(boolean pRemoveWhenFinished);

    float getDuration();

    /** Runs the modifier for up to pSecondsElapsed and returns the seconds it used. */
    float onUpdate(float pSecondsElapsed, T pItem);

    void addModifierListener(IModifierListener<T> pModifierListener);

    boolean removeModifierListener(IModifierListener<T> pModifierListener);

    IModifier<T> deepCopy();

    interface IModifierListener<T> {
        void onModifierStarted(IModifier<T> pModifier, T pItem);

        void onModifierFinished(IModifier<T> pModifier, T pItem);
    }
}
