/*
 * Provides a black rectangle the size of the stage that starts opaque and fades to transparent
 * over one second from construction. Its listener does nothing, and the rectangle stays attached
 * at alpha 0.
 */
package com.velnenix.stagesnew.objects;

import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.util.modifier.IModifier;

public class FadeOutScene extends Rectangle{

    public FadeOutScene() {
        super(0, 0, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT);
        // Ties the inventory's first depth index; FadeInScene uses 100000.
        this.setZIndex(10000);
        this.setColor(0, 0, 0);
        this.setAlpha(1);

        registerEntityModifier(new AlphaModifier(1f, 1f, 0f,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                    }
                }));

    }

}
