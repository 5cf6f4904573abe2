/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.audio.music;

public class MusicFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }
}
