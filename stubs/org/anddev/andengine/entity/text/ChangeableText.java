/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/** Text that can be changed, up to a maximum number of characters. */
public class ChangeableText extends Text {
    private final int mCharactersMaximum;

    public ChangeableText(float pX, float pY, Font pFont, String pText) {
        this(pX, pY, pFont, pText, pText.length());
    }

    public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum) {
        this(pX, pY, pFont, pText, HorizontalAlign.LEFT, pCharactersMaximum);
    }

    public ChangeableText(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign,
            int pCharactersMaximum) {
        super(pX, pY, pFont, pText, pHorizontalAlign);
        mCharactersMaximum = pCharactersMaximum;
    }

    public int getCharactersMaximum() {
        return mCharactersMaximum;
    }

    public void setText(String pText) {
        updateText(pText.length() > mCharactersMaximum ? pText.substring(0, mCharactersMaximum) : pText);
    }
}
