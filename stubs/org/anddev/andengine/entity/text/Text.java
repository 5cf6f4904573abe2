/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/** A line of text in a font; its size is the size the font gives the text. */
public class Text extends Shape {
    protected final Font mFont;
    protected final HorizontalAlign mHorizontalAlign;
    private String mText;

    public Text(float pX, float pY, Font pFont, String pText) {
        this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
    }

    public Text(float pX, float pY, Font pFont, String pText, HorizontalAlign pHorizontalAlign) {
        // The text is sized as a single line here, whereas AndEngine's Text splits it at newlines
        // and sizes itself from the widest line and the line count.
        super(pX, pY, pFont.getStringWidth(pText), pFont.getLineHeight());
        mFont = pFont;
        mHorizontalAlign = pHorizontalAlign;
        mText = pText;
    }

    public String getText() {
        return mText;
    }

    protected void updateText(String pText) {
        mText = pText;
        setSize(mFont.getStringWidth(pText), mFont.getLineHeight());
    }
}
