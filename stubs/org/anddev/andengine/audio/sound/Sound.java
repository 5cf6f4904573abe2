/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.audio.sound;

/** A sound opened from an asset; nothing is heard here, each play is counted. */
public class Sound {
    private final String mAssetPath;
    private int mPlayCount;

    Sound(String pAssetPath) {
        mAssetPath = pAssetPath;
    }

    public void play() {
        // Counts only; AndEngine plays it through its SoundPool.
        mPlayCount++;
    }

    public void stop() {
    }
}
