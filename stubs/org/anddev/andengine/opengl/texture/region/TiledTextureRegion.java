/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

/** A region cut into columns and rows of tiles; it holds the tile index that its sprites show. */
public class TiledTextureRegion extends BaseTextureRegion {
    private final int mColumns, mRows;
    private int mCurrentTileIndex;

    public TiledTextureRegion(ITexture pTexture, int pX, int pY, int pWidth, int pHeight, int pColumns, int pRows) {
        super(pTexture, pX, pY, pWidth, pHeight);
        mColumns = pColumns;
        mRows = pRows;
    }

    public int getTileWidth() {
        return mWidth / mColumns;
    }

    public int getTileHeight() {
        return mHeight / mRows;
    }

    public int getTileCount() {
        return mColumns * mRows;
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    public void setCurrentTileIndex(int pTileIndex) {
        mCurrentTileIndex = pTileIndex;
    }

    public void nextTile() {
        mCurrentTileIndex = (mCurrentTileIndex + 1) % getTileCount();
    }

    public TiledTextureRegion deepCopy() {
        TiledTextureRegion copy = new TiledTextureRegion(mTexture, mX, mY, mWidth, mHeight, mColumns, mRows);
        copy.setCurrentTileIndex(mCurrentTileIndex);
        copy.setFlippedHorizontal(isFlippedHorizontal());
        copy.setFlippedVertical(isFlippedVertical());
        return copy;
    }
}
