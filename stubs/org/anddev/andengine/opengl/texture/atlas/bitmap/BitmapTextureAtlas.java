/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;

/** An atlas of the given size; it records the assets placed on it. */
public class BitmapTextureAtlas implements ITexture {
    private final int mWidth, mHeight;
    private final TextureOptions mOptions;
    private final ArrayList<String> mSources = new ArrayList<String>();
    private boolean mLoaded;

    public BitmapTextureAtlas(int pWidth, int pHeight) {
        this(pWidth, pHeight, TextureOptions.DEFAULT);
    }

    /**
     * Any width and height pass here; AndEngine's BitmapTextureAtlas throws
     * IllegalArgumentException unless both are powers of two.
     */
    public BitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
        mOptions = pOptions;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    public ArrayList<String> getSources() {
        return mSources;
    }

    void addSource(String pAssetPath) {
        mSources.add(pAssetPath);
    }

    @Override
    public boolean isLoadedToHardware() {
        return mLoaded;
    }

    @Override
    public void setLoadedToHardware(boolean pLoaded) {
        mLoaded = pLoaded;
    }
}
