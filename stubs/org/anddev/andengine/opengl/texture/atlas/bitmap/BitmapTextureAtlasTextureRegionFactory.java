/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Places an asset image on an atlas and hands back its region, sized as the image is. A missing or
 * unreadable asset throws.
 */
public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    /**
     * Any path is taken here, while AndEngine throws IllegalStateException for most paths that do
     * not end in a slash.
     */
    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static void reset() {
        sAssetBasePath = "";
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath,
            int pX, int pY) {
        int[] size = place(pAtlas, pContext, pAssetPath);
        return new TextureRegion(pAtlas, pX, pY, size[0], size[1]);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext,
            String pAssetPath, int pX, int pY, int pColumns, int pRows) {
        int[] size = place(pAtlas, pContext, pAssetPath);
        return new TiledTextureRegion(pAtlas, pX, pY, size[0], size[1], pColumns, pRows);
    }

    private static int[] place(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
        String path = sAssetBasePath + pAssetPath;
        try (InputStream in = pContext.getAssets().open(path); ImageInputStream image = ImageIO.createImageInputStream(in)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(image);
            if (!readers.hasNext()) {
                throw new IllegalStateException("Not an image: " + path);
            }
            ImageReader reader = readers.next();
            reader.setInput(image);
            int[] size = { reader.getWidth(0), reader.getHeight(0) };
            reader.dispose();
            pAtlas.addSource(path);
            return size;
        } catch (IOException e) {
            throw new IllegalStateException("Missing texture asset: " + path, e);
        }
    }
}
