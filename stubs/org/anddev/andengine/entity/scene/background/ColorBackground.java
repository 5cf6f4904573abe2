/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.scene.background;

public class ColorBackground implements IBackground {
    private final float mRed, mGreen, mBlue;

    public ColorBackground(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }
}
