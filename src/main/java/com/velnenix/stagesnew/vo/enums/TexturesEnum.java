/*
 * Wraps each shared texture as an instance holding either a plain or a tiled region, exposed
 * through static fields. init builds all of them through TextureFactory and records each backing
 * texture in clearList. clearLastTextures unloads those textures and empties the list. clearList
 * doubles as the loaded marker: init does nothing while it is non-empty, so textures are built
 * once until clearLastTextures runs, after which init rebuilds them and reassigns every static
 * field.
 */
package com.velnenix.stagesnew.vo.enums;

import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.factories.TextureFactory;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public final class TexturesEnum {

	/**
	 * Set to 0 or 1 by init and only read back through getId.
	 */
	private int					id;
	private TextureRegion		textureRegion;
	private TiledTextureRegion	tiledTextureRegion;

	/**
	 * Backing textures from the last init; empty means nothing is loaded, and that is the
	 * condition init checks.
	 */
	private static ITexture[] clearList = new ITexture[0];
	
	public static TexturesEnum MENU_BACK = null;
	public static TexturesEnum INVENTORY = null;
	public static TexturesEnum SELECT_RECT = null;
	public static TexturesEnum LEVEL_BACK = null;
	public static TexturesEnum LEVEL_NUMBERS = null;
	public static TexturesEnum LOCK_LEVEL = null;
	public static TexturesEnum STAGE_NUMBERS = null;
	public static TexturesEnum PREVIEW_VELNENIX_GAMES = null;
	public static TexturesEnum SELECT_CHRISTMAS_LEVEL_BACK = null;
	public static TexturesEnum SELECT_LEVEL_BACK = null;
	public static TexturesEnum CHRISTMAS_LOCK = null;
	public static TexturesEnum CHRISTMAS_LEVEL_NUMBERS = null;
	public static TexturesEnum LEVELS_BACK_LAMP = null;
	public static TexturesEnum LEVELS_BACK_BUTTONS = null;
	
	public static void init(){
		// Guards against loading twice; only an empty list, either at start or after
		// clearLastTextures, lets the textures be built.
		if(clearList.length<=0){
			MENU_BACK = new TexturesEnum(0, TextureFactory.getTexture("menu_back.jpg", 512, 1024));
			PREVIEW_VELNENIX_GAMES = new TexturesEnum(0, TextureFactory.getTexture("game_gg_preview.png", 512, 1024));
			LEVELS_BACK_BUTTONS = new TexturesEnum(0, TextureFactory.getTexture("button.png", 512, 256));
			INVENTORY = new TexturesEnum(1, TextureFactory.getTexture("inventory.jpg", 512, 128));
			SELECT_RECT = new TexturesEnum(1, TextureFactory.getTexture("light.png", 128, 128));
			LEVEL_BACK = new TexturesEnum(0, TextureFactory.getTexture("level_back.png", 128, 128));
			LOCK_LEVEL = new TexturesEnum(0, TextureFactory.getTexture("lock.png", 128, 128));
			LEVEL_NUMBERS = new TexturesEnum(0, TextureFactory.getTiledTexture("level_numbers.png", 256, 128, 5, 2));
			STAGE_NUMBERS = new TexturesEnum(0, TextureFactory.getTiledTexture("stage_numbers.png", 128, 128, 5, 2));
			LEVELS_BACK_LAMP = new TexturesEnum(0, TextureFactory.getTexture("lamp.png", 512, 128));
			
			SELECT_CHRISTMAS_LEVEL_BACK = new TexturesEnum(0, TextureFactory.getTexture("menu/background.jpg", 512, 1024));
			SELECT_LEVEL_BACK = new TexturesEnum(0, TextureFactory.getTexture("menu_level.jpg", 512, 1024));
			CHRISTMAS_LOCK = new TexturesEnum(0, TextureFactory.getTexture("menu/lock.png", 64, 64));
			CHRISTMAS_LEVEL_NUMBERS = new TexturesEnum(0, TextureFactory.getTiledTexture("menu/digits.PNG", 512, 256, 5, 4));
			
			// Lists the backing texture of each of the fourteen instances built above, taking the
			// tiled region for the three tiled ones, since their plain region is null.
			clearList = new ITexture[]{
				MENU_BACK.getTextureRegion().getTexture(),
				PREVIEW_VELNENIX_GAMES.getTextureRegion().getTexture(),
				INVENTORY.getTextureRegion().getTexture(),
				SELECT_RECT.getTextureRegion().getTexture(),
				LEVEL_BACK.getTextureRegion().getTexture(),
				LOCK_LEVEL.getTextureRegion().getTexture(),
				LEVEL_NUMBERS.getTiledTextureRegion().getTexture(),
				STAGE_NUMBERS.getTiledTextureRegion().getTexture(),
				SELECT_CHRISTMAS_LEVEL_BACK.getTextureRegion().getTexture(),
				CHRISTMAS_LOCK.getTextureRegion().getTexture(),
				CHRISTMAS_LEVEL_NUMBERS.getTiledTextureRegion().getTexture(),
				SELECT_LEVEL_BACK.getTextureRegion().getTexture(),
				LEVELS_BACK_LAMP.getTextureRegion().getTexture(),
				LEVELS_BACK_BUTTONS.getTextureRegion().getTexture()
			};
		}
	}
	
	/**
	 * Unloads every recorded texture through the engine's texture manager. Any exception stops the
	 * loop and skips the remaining unloads, but the list is still emptied, so the next init builds
	 * fresh textures either way.
	 */
	public static void clearLastTextures(){
		try {
			for(ITexture t : clearList){
				Constants.defaultEngine.getTextureManager().unloadTexture(t);
			}
		} catch (Exception e) {
		}
		clearList = new ITexture[]{};
	}

	/**
	 * Each constructor fills only one region, so exactly one of the two region fields is non-null
	 * on every instance.
	 */
	private TexturesEnum(int id, TextureRegion texture) {
		this.id = id;
		this.textureRegion = texture;
	}

	private TexturesEnum(int id, TiledTextureRegion texture) {
		this.id = id;
		this.tiledTextureRegion = texture;
	}

	public int getId() {
		return id;
	}

	public TextureRegion getTextureRegion() {
		return textureRegion;
	}

	public TiledTextureRegion getTiledTextureRegion() {
		return tiledTextureRegion;
	}

	/**
	 * Uses the plain region if present; otherwise it returns the height of a single tile of the
	 * tiled region.
	 */
	public int getTextureHeight() {
		return this.textureRegion != null ? this.textureRegion.getHeight() : this.tiledTextureRegion.getTileHeight();
	}

	/**
	 * Like getTextureHeight, returns the width of one tile for tiled instances, not the width of
	 * the whole texture.
	 */
	public int getTextureWidth() {
		return this.textureRegion != null ? this.textureRegion.getWidth() : this.tiledTextureRegion.getTileWidth();
	}
}
