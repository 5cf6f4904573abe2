/*
 * Each call creates a new bilinear, premultiplied-alpha atlas of the requested size and draws the
 * named asset into it at the top-left corner. It then loads the atlas through the engine's texture
 * manager and returns the region, either whole or split into cols by rows tiles. The image must
 * fit inside w by h. Constants.defaultContext and Constants.defaultEngine must be set before
 * either method is called.
 */
package com.velnenix.stagesnew.vo.factories;

import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Loads one image from the gfx/ assets onto an atlas of its own, w x h, and returns its region.
 */
public class TextureFactory {

	public static TextureRegion getTexture(String name, int w, int h) {
		BitmapTextureAtlas atlas = newAtlas(w, h);
		TextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				Constants.defaultContext, name, 0, 0);
		Constants.defaultEngine.getTextureManager().loadTexture(atlas);
		return region;
	}

	public static TiledTextureRegion getTiledTexture(String name, int w, int h, int cols, int rows) {
		BitmapTextureAtlas atlas = newAtlas(w, h);
		TiledTextureRegion region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas,
				Constants.defaultContext, name, 0, 0, cols, rows);
		Constants.defaultEngine.getTextureManager().loadTexture(atlas);
		return region;
	}

	private static BitmapTextureAtlas newAtlas(int w, int h) {
		// The asset base path is global to the region factory, so it is set again on every call in
		// case other code changed it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
		return new BitmapTextureAtlas(w, h, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}
}
