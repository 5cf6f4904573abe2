/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.texture;

import java.util.LinkedHashSet;

/** Keeps the set of textures that are loaded. */
public class TextureManager {
    private final LinkedHashSet<ITexture> mLoaded = new LinkedHashSet<ITexture>();

    public boolean loadTexture(ITexture pTexture) {
        // Marked loaded at once, while AndEngine waits for the GL thread's upload.
        pTexture.setLoadedToHardware(true);
        return mLoaded.add(pTexture);
    }

    public void loadTextures(ITexture... pTextures) {
        for (ITexture texture : pTextures) {
            loadTexture(texture);
        }
    }

    public boolean unloadTexture(ITexture pTexture) {
        pTexture.setLoadedToHardware(false);
        return mLoaded.remove(pTexture);
    }
}
