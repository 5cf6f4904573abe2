/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class MoveYModifier extends SpanEntityModifier {
    public MoveYModifier(float pDuration, float pFrom, float pTo) {
        this(pDuration, pFrom, pTo, null, null);
    }

    public MoveYModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEase) {
        this(pDuration, pFrom, pTo, null, pEase);
    }

    public MoveYModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
        this(pDuration, pFrom, pTo, pListener, null);
    }

    public MoveYModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener, IEaseFunction pEase) {
        super(pDuration, pFrom, pTo, 0, 0, pListener, pEase);
    }

    @Override
    protected void onSetValues(IEntity pItem, float pValue, float pUnused) {
        pItem.setPosition(pItem.getX(), pValue);
    }
}
