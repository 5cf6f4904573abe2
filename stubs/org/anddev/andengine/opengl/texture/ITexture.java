/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();

    boolean isLoadedToHardware();

    void setLoadedToHardware(boolean pLoaded);
}
