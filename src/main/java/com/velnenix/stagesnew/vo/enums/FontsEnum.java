/*
 * Creates the three shared fonts from a single font asset and registers them with the engine. init
 * must run after Constants.defaultContext and Constants.defaultEngine are set, because it reads
 * both.
 */
package com.velnenix.stagesnew.vo.enums;

import android.graphics.Color;

import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontsEnum {
	
	public static Font AC = null;
	public static Font AC_WHITE = null;
	public static Font AC_BLUE = null;

	public static void init(){
		// The base path is prepended to "ac.ttf" in each of the three create calls below.
		FontFactory.setAssetBasePath("fonts/");
		// Each font gets its own 512x512 atlas; the three atlases are loaded together below, and
		// only then are the fonts registered.
		ITexture fontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		AC = FontFactory.createFromAsset(fontTexture, Constants.defaultContext, "ac.ttf", StagePosition.applyH(28), true, Color.BLACK);
		ITexture fontTexture2 = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		AC_WHITE = FontFactory.createFromAsset(fontTexture2, Constants.defaultContext, "ac.ttf", StagePosition.applyH(28), true, Color.WHITE);
		ITexture fontTexture3 = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		// This font uses the smaller size of 24 and renders in yellow.
		AC_BLUE = FontFactory.createFromAsset(fontTexture3, Constants.defaultContext, "ac.ttf", StagePosition.applyH(24), true, Color.YELLOW);
		Constants.defaultEngine.getTextureManager().loadTextures(fontTexture, fontTexture2, fontTexture3);
		Constants.defaultEngine.getFontManager().loadFont(AC);
		Constants.defaultEngine.getFontManager().loadFont(AC_WHITE);
		Constants.defaultEngine.getFontManager().loadFont(AC_BLUE);
	}
}
