/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends SpanEntityModifier {
    public ScaleModifier(float pDuration, float pFrom, float pTo) {
        this(pDuration, pFrom, pTo, pFrom, pTo, null, null);
    }

    public ScaleModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEase) {
        this(pDuration, pFrom, pTo, pFrom, pTo, null, pEase);
    }

    public ScaleModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
        this(pDuration, pFrom, pTo, pFrom, pTo, pListener, null);
    }

    public ScaleModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
        this(pDuration, pFromX, pToX, pFromY, pToY, null, null);
    }

    public ScaleModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY,
            IEntityModifierListener pListener, IEaseFunction pEase) {
        super(pDuration, pFromX, pToX, pFromY, pToY, pListener, pEase);
    }

    @Override
    protected void onSetValues(IEntity pItem, float pScaleX, float pScaleY) {
        pItem.setScale(pScaleX, pScaleY);
    }
}
