/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Runs its modifiers side by side; it ends with the longest. */
public class ParallelEntityModifier extends GroupEntityModifier {
    public ParallelEntityModifier(IEntityModifier... pModifiers) {
        this(null, pModifiers);
    }

    public ParallelEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
        super(pListener, pModifiers);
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
    protected float onGroupUpdate(float pSecondsElapsed, IEntity pItem) {
        float used = 0;
        boolean all = true;
        for (IEntityModifier modifier : mModifiers) {
            used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
            all &= modifier.isFinished();
        }
        if (all) {
            finish(pItem);
        }
        return used;
    }
}
