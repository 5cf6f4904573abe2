/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegion extends BaseTextureRegion {
    public TextureRegion(ITexture pTexture, int pX, int pY, int pWidth, int pHeight) {
        super(pTexture, pX, pY, pWidth, pHeight);
    }

    public TextureRegion deepCopy() {
        TextureRegion copy = new TextureRegion(mTexture, mX, mY, mWidth, mHeight);
        copy.setFlippedHorizontal(isFlippedHorizontal());
        copy.setFlippedVertical(isFlippedVertical());
        return copy;
    }
}
