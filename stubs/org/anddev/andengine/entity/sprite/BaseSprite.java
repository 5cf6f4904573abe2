/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public abstract class BaseSprite extends Shape {
    protected final BaseTextureRegion mTextureRegion;

    public BaseSprite(float pX, float pY, float pWidth, float pHeight, BaseTextureRegion pTextureRegion) {
        super(pX, pY, pWidth, pHeight);
        mTextureRegion = pTextureRegion;
    }

    public BaseTextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    public void setFlippedHorizontal(boolean pFlipped) {
        mTextureRegion.setFlippedHorizontal(pFlipped);
    }

    public void setFlippedVertical(boolean pFlipped) {
        mTextureRegion.setFlippedVertical(pFlipped);
    }
}
