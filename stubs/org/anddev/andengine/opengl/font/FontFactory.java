/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.ITexture;

/** Makes a font from a TTF asset; a missing asset throws. */
public class FontFactory {
    private static String sAssetBasePath = "";

    /**
     * Any path is taken here, while AndEngine's FontFactory throws IllegalStateException for most
     * paths that do not end in a slash.
     */
    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Font createFromAsset(ITexture pTexture, Context pContext, String pAssetPath, float pSize,
            boolean pAntiAlias, int pColor) {
        String path = sAssetBasePath + pAssetPath;
        try (InputStream in = pContext.getAssets().open(path)) {
            in.read();
        } catch (IOException e) {
            throw new IllegalStateException("Missing font asset: " + path, e);
        }
        return new Font(pTexture, Typeface.createFromAsset(pContext.getAssets(), path), pSize, pAntiAlias, pColor);
    }
}
