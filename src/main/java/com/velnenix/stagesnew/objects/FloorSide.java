/*
 * Plain sprite at the origin drawn with the given texture region.
 */
package com.velnenix.stagesnew.objects;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class FloorSide extends Sprite {

    public FloorSide(int sideIndex, TextureRegion pTextureRegion) {
        super(0, 0, pTextureRegion);
    }

}
