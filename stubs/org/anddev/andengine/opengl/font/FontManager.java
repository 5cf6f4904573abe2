/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
    private final ArrayList<Font> mFonts = new ArrayList<Font>();

    public void loadFont(Font pFont) {
        mFonts.add(pFont);
    }
}
