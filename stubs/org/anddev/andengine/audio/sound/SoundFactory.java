/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Opens a sound asset; a missing one throws IOException. */
public class SoundFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath)
            throws IOException {
        String path = sAssetBasePath + pAssetPath;
        try (InputStream in = pContext.getAssets().open(path)) {
            // Only checks that the asset opens; AndEngine loads it into the SoundManager's
            // SoundPool.
            in.read();
        }
        Sound sound = new Sound(path);
        pSoundManager.add(sound);
        return sound;
    }
}
