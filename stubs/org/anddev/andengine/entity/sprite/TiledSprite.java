/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** The tile shown is the region's own: sprites that share a region show the same tile. */
public class TiledSprite extends BaseSprite {
    public TiledSprite(float pX, float pY, TiledTextureRegion pTextureRegion) {
        this(pX, pY, pTextureRegion.getTileWidth(), pTextureRegion.getTileHeight(), pTextureRegion);
    }

    public TiledSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTextureRegion) {
        super(pX, pY, pTileWidth, pTileHeight, pTextureRegion);
    }

    @Override
    public TiledTextureRegion getTextureRegion() {
        return (TiledTextureRegion) mTextureRegion;
    }

    public int getCurrentTileIndex() {
        return getTextureRegion().getCurrentTileIndex();
    }

    public void setCurrentTileIndex(int pTileIndex) {
        getTextureRegion().setCurrentTileIndex(pTileIndex);
    }

    public void nextTile() {
        getTextureRegion().nextTile();
    }
}
