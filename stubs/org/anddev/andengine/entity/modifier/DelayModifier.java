/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

public class DelayModifier extends DurationEntityModifier {
    public DelayModifier(float pDuration) {
        this(pDuration, null);
    }

    public DelayModifier(float pDuration, IEntityModifierListener pListener) {
        super(pDuration, pListener);
    }
}
