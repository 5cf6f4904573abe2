/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/** A typeface at a size and colour; text is measured at 0.6 of the size a character. */
public class Font {
    private final ITexture mTexture;
    private final Typeface mTypeface;
    private final float mSize;
    private final int mColor;

    public Font(ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        mTexture = pTexture;
        mTypeface = pTypeface;
        mSize = pSize;
        mColor = pColor;
    }

    public ITexture getTexture() {
        return mTexture;
    }

    public int getLineHeight() {
        return (int) Math.ceil(mSize);
    }

    /**
     * Width here is a fixed 0.6 of the size per character, unlike AndEngine's Font, which measures
     * each glyph.
     */
    public int getStringWidth(String pText) {
        return (int) Math.ceil(pText.length() * mSize * 0.6f);
    }
}
