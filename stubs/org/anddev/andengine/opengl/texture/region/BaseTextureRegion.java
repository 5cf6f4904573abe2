/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public abstract class BaseTextureRegion {
    protected final ITexture mTexture;
    protected final int mX, mY, mWidth, mHeight;
    private boolean mFlippedHorizontal, mFlippedVertical;

    public BaseTextureRegion(ITexture pTexture, int pX, int pY, int pWidth, int pHeight) {
        mTexture = pTexture;
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public ITexture getTexture() {
        return mTexture;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isFlippedHorizontal() {
        return mFlippedHorizontal;
    }

    /**
     * Flipping only stores a flag in this stub, while AndEngine passes it to the region's texture
     * buffer so drawing flips.
     */
    public void setFlippedHorizontal(boolean pFlipped) {
        mFlippedHorizontal = pFlipped;
    }

    public boolean isFlippedVertical() {
        return mFlippedVertical;
    }

    public void setFlippedVertical(boolean pFlipped) {
        mFlippedVertical = pFlipped;
    }
}
