/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.opengl.texture;

/**
 * These carry no filter, wrap or alpha settings, unlike AndEngine's.
 */
public class TextureOptions {
    public static final TextureOptions DEFAULT = new TextureOptions();
    public static final TextureOptions BILINEAR = new TextureOptions();
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
    public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions();
}
