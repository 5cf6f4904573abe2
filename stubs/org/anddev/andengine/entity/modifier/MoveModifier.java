/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends SpanEntityModifier {
    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
        this(pDuration, pFromX, pToX, pFromY, pToY, null, null);
    }

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEaseFunction pEase) {
        this(pDuration, pFromX, pToX, pFromY, pToY, null, pEase);
    }

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY,
            IEntityModifierListener pListener) {
        this(pDuration, pFromX, pToX, pFromY, pToY, pListener, null);
    }

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY,
            IEntityModifierListener pListener, IEaseFunction pEase) {
        super(pDuration, pFromX, pToX, pFromY, pToY, pListener, pEase);
    }

    @Override
    protected void onSetValues(IEntity pItem, float pX, float pY) {
        pItem.setPosition(pX, pY);
    }
}
