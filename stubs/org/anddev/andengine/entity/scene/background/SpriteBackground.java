/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.BaseSprite;

public class SpriteBackground implements IBackground {
    private final BaseSprite mSprite;

    public SpriteBackground(BaseSprite pSprite) {
        mSprite = pSprite;
    }
}
