/*
 * Provides a black rectangle covering the camera that fades from transparent to opaque over one
 * second as soon as it is built. The level-complete sound plays when the fade starts. When it
 * ends, the room's textures are unloaded and Constants.isLevelComplete is set.
 */
package com.velnenix.stagesnew.objects;

import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.util.modifier.IModifier;

public class FadeInScene extends Rectangle{

    private boolean isInProcess;

    public FadeInScene(final TopRoom currentRoom) {
        super(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        // Highest depth used in these classes, so after sorting it draws over the inventory's
        // indices, which start at 10000.
        this.setZIndex(100000);
        this.setColor(0, 0, 0);
        this.setAlpha(0);

        registerEntityModifier(new AlphaModifier(1f, 0, 1f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundsEnum.LEVEL_COMPLETE.play();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                currentRoom.unloadTextures();
                Constants.isLevelComplete = true;
            }
        }));
    }

}
