/*
 * Provides a tiled door sprite that slides open sideways once. The constructor scales position and
 * size through StagePosition, sets the depth and frame, and builds a two-point path from the
 * scaled position to one door width left or right. openDoor runs that path once and tracks the
 * in-progress and open flags through the modifier listener. hide fades the door out.
 */
package com.velnenix.stagesnew.objects;

import com.velnenix.stagesnew.utils.StagePosition;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Door extends TiledSprite{

    /**
     * Multiplied by the door width to choose the slide direction. A left door at x 100 with width
     * 50 ends at 100 + 50 × -1 = 50.
     */
    public static final int LEFT_DOOR = -1;
    public static final int RIGHT_DOOR = 1;

    private boolean doorOpen = false;
    private boolean doorOpenInProcess = false;

    private PathModifier.Path path;

    public Door(float pX, float pY, float tileWidth, float tileHeight, TiledTextureRegion pTiledTextureRegion, int zIndex, int frame, int doorType) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY),
                StagePosition.applyH(tileWidth), StagePosition.applyV(tileHeight), pTiledTextureRegion);
        this.setZIndex(zIndex);
        this.setCurrentTileIndex(frame);
        // slides one door width to the left or right depending on doorType
        path = new PathModifier.Path(2).to(getX(), getY()).to(getX() + getWidth() * doorType, getY());
    }

    /**
     * Ignored while opening or once open. LoopEntityModifier with a count of 1 plays the path
     * once, and doorOpen becomes true only when it finishes. The path was fixed at construction,
     * so the slide starts from the constructor position.
     */
    public void openDoor() {
        if(!doorOpenInProcess && !doorOpen) {
            registerEntityModifier(new LoopEntityModifier(new PathModifier(1, path,
                    new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            doorOpenInProcess = true;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            doorOpen = true;
                            doorOpenInProcess = false;
                        }
                    }), 1));
        }
    }

    /**
     * The alpha blend function lets the fading alpha show. Alpha goes from 1 to 0 over one second,
     * and the modifier is removed when done. The sprite stays attached and its open flags are
     * unchanged.
     */
    public void hide() {
        this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier iem = new AlphaModifier(1f, 1f, 0f);
        iem.setRemoveWhenFinished(true);
        registerEntityModifier(iem);
    }

    /**
     * Sets the flag without any animation; once it is true, openDoor does nothing.
     */
    public void setDoorOpen(boolean doorOpen) {
        this.doorOpen = doorOpen;
    }

    public boolean isOpen() {
        return doorOpen;
    }

    public boolean isDoorOpenInProcess() {
        return doorOpenInProcess;
    }
}
