/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
    private final ArrayList<Sound> mSounds = new ArrayList<Sound>();

    void add(Sound pSound) {
        mSounds.add(pSound);
    }
}
