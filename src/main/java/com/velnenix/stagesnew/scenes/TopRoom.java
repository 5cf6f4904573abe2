/*
 * Builds the shared frame of a stage room on a GameScene: a clickable next-level area, two doors
 * and four background strips around them, all cut from the stage's images. The constructor
 * registers the room as the scene's area and scene touch listener and starts a LoadRoomTask. That
 * task calls initRoom, refines the inventory and adds a MasterKeyController, then calls runRoom,
 * which marks the room loaded. Touching the next-level area once both doors are open finishes the
 * stage. Textures requested through getSkin and getTiledSkin are recorded in a static list that
 * unloadTextures releases.
 */
package com.velnenix.stagesnew.scenes;

import android.os.AsyncTask;

import com.velnenix.stagesnew.MainActivity;
import com.velnenix.stagesnew.objects.Door;
import com.velnenix.stagesnew.objects.FadeInScene;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.objects.shop.MasterKeyController;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;
import com.velnenix.stagesnew.vo.factories.TextureFactory;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TopRoom implements GameScenes, IStageKeyListener, Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {
	/**
	 * Static and shared by every room, but replaced with an empty list by each constructor and by
	 * unloadTextures, so unloadTextures only releases textures recorded since the last
	 * replacement.
	 */
	static protected ArrayList<ITexture> clearList = new ArrayList<ITexture>();
	/**
	 * initRoom attaches and registers every entry present when it runs; buttons added later are
	 * not attached by it.
	 */
	protected ArrayList<UnseenButton> buttons = new ArrayList<UnseenButton>();
	protected Door leftDoor;
	protected Door rightDoor;
	
	protected GameScene mainScene;

	private StageSprite homeButton;
	protected int currentViewIndex;
	
	protected boolean isLevelComplete;
	protected boolean isLastStage;
	protected boolean isStageFinish;
	protected boolean isMissionsBanner;
	protected MasterKeyController masterKeyController;

	/**
	 * Two consecutive getDepth values taken in initSides right after both doors, kept for use
	 * outside this class.
	 */
	protected int extraDoorLeftDepth;
	protected int extraDoorRightDepth;
	
	protected String clickedData;
	protected String code;
	protected String TAG = getClass().getSimpleName();
	
	/**
	 * Door layout for levels 129 to 140; X and Y may be preset before initSides, width and height
	 * come from the door tile size.
	 */
	protected float oldDoorX;
	protected float oldDoorY;
	protected float oldDoorWidth;
	protected float oldDoorHeight;
	
	private boolean isRoomLoaded;
	protected String defaultBackName;
	protected StageSprite nextLevelButton;
	protected StageSprite[] sides;
	
	private BitmapTextureAtlas extraSidesAtlas;
	private BitmapTextureAtlas sidesAtlas;
	
	public TopRoom(GameScene scene) {
		super();
		clearList = new ArrayList<ITexture>();
		this.mainScene = scene;
		currentViewIndex = 0;
		isLevelComplete = false;
		isRoomLoaded = false;
		isLastStage = false;
		isStageFinish = false;
		isMissionsBanner = false;
		oldDoorX = 0;
		oldDoorY = 0;
		oldDoorWidth = 0;
		oldDoorHeight = 0;
		defaultBackName = "stage_back.jpg";
		extraSidesAtlas = null;
		sidesAtlas = null;
		// AsyncTask is started through runOnUiThread, which runs the Runnable at once when already
		// on the UI thread and posts it otherwise.
		Constants.defaultContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new LoadRoomTask().execute();
			}
		});
		this.mainScene.setOnAreaTouchListener(this);
		this.mainScene.setOnSceneTouchListener(this);
	}
	
	protected void attachChild(IEntity entity) {
		mainScene.attachChild(entity);
	}
	
	protected void attachAndRegisterTouch(BaseSprite entity) {
		mainScene.attachChild(entity);
		mainScene.registerTouchArea(entity);
	}
	
	protected void attachAndRegisterTouch(Shape entity) {
		mainScene.attachChild(entity);
		mainScene.registerTouchArea(entity);
	}
	
	protected void registerTouchArea(Scene.ITouchArea entity) {
		mainScene.registerTouchArea(entity);
	}

	/**
	 * The master key controller gets the touch first and consumes it when it reports true;
	 * otherwise the inventory sees every down and up event before the next-level check.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float relativeX, float relativeY) {
		try {

		if (masterKeyController != null) {
			if (masterKeyController.handleAreaTouch(touchEvent)) {
				
				return true;
			}
		}
		if (touchEvent.isActionDown()) {
			
			mainScene.getInventory().processItemClick(touchArea);

			// If initSides has not run, nextLevelButton is null; the exception that follows is
			// caught below and the method returns false.
			if (nextLevelButton.equals(touchArea)) {
				if (leftDoor.isOpen() && rightDoor.isOpen())
					isLevelComplete = true;
				
				// isStageFinish is set once the fade starts, so further taps on the open doors do
				// not attach another FadeInScene.
				if (isLevelComplete && leftDoor.isOpen() && rightDoor.isOpen() && !isStageFinish) {
					if (isLastStage) {
						Constants.sceneManager.setMainMenuScreen();
						Constants.defaultContext.showExitDialog(MainActivity.WHEN_NEW_LEVELS);
						return true;
					} else {
						attachChild(new FadeInScene(this));
						isStageFinish = true;
					}
				}
			}
		}
		
		if (touchEvent.isActionUp()) {
			mainScene.getInventory().processHomeButton(touchArea);
		}
		} catch (Exception e) {
			
		}
		return false;
	}
	
	/**
	 * Only the master key controller can consume a scene touch here; all other scene touches
	 * return false.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (masterKeyController != null) {
			if (masterKeyController.handleSceneTouch(pSceneTouchEvent)) {
				
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onKeyPressed() {
		
	}
	
	/**
	 * Counter behind getDepth, starting at 0 for each room.
	 */
	private int depth = 0;

	/**
	 * Returns the current value and then advances it, so the first call yields 0, the next 1 and
	 * so on; the order of calls decides which sprite receives which value.
	 */
	public int getDepth() {
		return depth++;
	}

	/**
	 * The door image path uses CURRENT_LEVEL plus one, so CURRENT_LEVEL 4 reads "stage5/door.jpg",
	 * split into two columns and one row.
	 */
	protected void initSides() {
		TiledTextureRegion doorSkin = getTiledSkin("stage"
				+ (Constants.CURRENT_LEVEL + 1) + "/" + "door.jpg", 256, 512, 2, 1);
		// Levels 129-140 use the older door layout and background
		if (Constants.CURRENT_LEVEL > 128 && Constants.CURRENT_LEVEL < 141) {
			// Defaults apply when either coordinate is zero, so a preset X with Y left at zero is
			// overwritten too.
			if (oldDoorX == 0 || oldDoorY == 0) {
				oldDoorX = 120;
				oldDoorY = 174;
			}
				// In this layout the next-level area covers the whole door region, both tiles, at
				// the door position.
				nextLevelButton = new StageSprite(oldDoorX, oldDoorY,
						doorSkin.getWidth(), doorSkin.getHeight(),
						getSideSkin((int)oldDoorX, (int)oldDoorY,
						doorSkin.getWidth(), doorSkin.getHeight()), getDepth());
			 
		} else
			nextLevelButton = new StageSprite(136, 164, 206, 271,
					getSideSkin(136, 164, 206, 271), getDepth());
		attachAndRegisterTouch(nextLevelButton);
		if (Constants.CURRENT_LEVEL > 128 && Constants.CURRENT_LEVEL < 141) {
			oldDoorWidth = doorSkin.getTileWidth();
			oldDoorHeight = doorSkin.getTileHeight();
			leftDoor = new Door(oldDoorX, oldDoorY, oldDoorWidth,
					oldDoorHeight, doorSkin, getDepth(), 0, Door.LEFT_DOOR);
			// The right door starts where the left one ends and gets a deep copy of the tiled
			// region, so the two doors do not share one region object.
			rightDoor = new Door(oldDoorX + oldDoorWidth,
					oldDoorY, oldDoorWidth, oldDoorHeight,
					doorSkin.deepCopy(), getDepth(), 1, Door.RIGHT_DOOR);
		} else {
			// Default layout: the left half spans x 137 to 240 and the right half 240 to 343, one
			// pixel inside the 206-wide area that starts at 136.
			leftDoor = new Door(137, 165, 103, 270,
					doorSkin, getDepth(), 0, Door.LEFT_DOOR);
			rightDoor = new Door(240, 165, 103, 270,
					doorSkin.deepCopy(), getDepth(), 1, Door.RIGHT_DOOR);
		}
		attachAndRegisterTouch(leftDoor);
		attachAndRegisterTouch(rightDoor);
		extraDoorLeftDepth = getDepth();
		extraDoorRightDepth = getDepth();
		if (Constants.CURRENT_LEVEL > 128 && Constants.CURRENT_LEVEL < 141)
			initOldBackground();
		else
			initBackground();
	}

	/**
	 * Four strips frame the door area on a 480 by 600 screen: top up to y 164, left up to x 137,
	 * right from x 342, bottom from y 435. Each is cut from the atlas at the same coordinates it
	 * is drawn at, so the image lines up.
	 */
	protected void initBackground() {
		sides = new StageSprite[] {
		new StageSprite(0, 0, 480, 164, getSideSkin(0, 0, 480, 164), getDepth()),
		new StageSprite(0, 164, 137, 271, getSideSkin(0, 164, 137, 271), getDepth()),
		new StageSprite(342, 164, 138, 271, getSideSkin(342, 164, 138, 271), getDepth()),
		new StageSprite(0, 435, 480, 165, getSideSkin(0, 435, 480, 165), getDepth())			
		};
		attachChild(sides[0]);
		attachChild(sides[1]);
		attachChild(sides[2]);
		attachChild(sides[3]);
	}
	
	protected void initOldBackground() {
		// Right edge of both doors; with oldDoorX 120 and a tile width of 128 it is 376, leaving a
		// right strip 104 wide.
		final int secondSideX = (int)(oldDoorX + oldDoorWidth * 2);
		sides = new StageSprite[] {
		new StageSprite(0, 0, 480, oldDoorY, getSideSkin(0, 0, 480, (int)oldDoorY), getDepth()),
		new StageSprite(0, oldDoorY, oldDoorX, oldDoorHeight, getSideSkin(0, (int)oldDoorY, (int)oldDoorX, (int)oldDoorHeight), getDepth()),
		new StageSprite(secondSideX, oldDoorY, 480 - secondSideX,
				oldDoorHeight, getSideSkin(secondSideX, (int)oldDoorY, 480 - secondSideX, (int)oldDoorHeight), getDepth()),
		new StageSprite(0, oldDoorY + oldDoorHeight, 480, 600 - (oldDoorY + oldDoorHeight), getSideSkin(0, (int)(oldDoorY + oldDoorHeight), 480, (int)(600 - (oldDoorY + oldDoorHeight))), getDepth())			
		};
		attachChild(sides[0]);
		attachChild(sides[1]);
		attachChild(sides[2]);
		attachChild(sides[3]);
	}

	/**
	 * Same four strips as initBackground, cut from a separate atlas and not stored in sides. That
	 * atlas reads defaultBackName when first created, so changing the name before the first call
	 * gives a different image here.
	 */
	protected void initExtraBackground() {
		attachChild(new StageSprite(0, 0, 480, 164, getExtraSkin(0, 0, 480, 164), getDepth()));
		attachChild(new StageSprite(0, 164, 137, 271, getExtraSkin(0, 164, 137, 271), getDepth()));
		attachChild(new StageSprite(342, 164, 138, 271, getExtraSkin(342, 164, 138, 271), getDepth()));
		attachChild(new StageSprite(0, 435, 480, 165, getExtraSkin(0, 435, 480, 165), getDepth()));
	}

	/**
	 * Guarded by isLevelComplete, so repeated calls open the doors only once; onAreaTouched can
	 * also set the flag without calling openDoor.
	 */
	protected void openDoors() {
		if (!isLevelComplete) {
			leftDoor.openDoor();
			rightDoor.openDoor();
			isLevelComplete = true;
		}
	}
	
	/**
	 * The first call sets the global asset base path, creates a 512 by 1024 atlas, loads the stage
	 * background into it at the origin and sends it to the texture manager; later calls only cut
	 * regions in atlas pixels.
	 */
	public TextureRegion getSideSkin(int x, int y, int w, int h) {
		if (sidesAtlas == null) {
			BitmapTextureAtlasTextureRegionFactory
			.setAssetBasePath(Constants.ASSETS_PLACEMENT);
			sidesAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			BitmapTextureAtlasTextureRegionFactory
			.createFromAsset(sidesAtlas, Constants.defaultContext, "stage"
					+ (Constants.CURRENT_LEVEL + 1) + "/" + defaultBackName, 0, 0);
			Constants.defaultEngine.getTextureManager().loadTexture(sidesAtlas);
		}
		return new TextureRegion(sidesAtlas, x, y, w, h);
	}
	
	public TextureRegion getExtraSkin(int x, int y, int w, int h) {
		if (extraSidesAtlas == null) {
			BitmapTextureAtlasTextureRegionFactory
			.setAssetBasePath(Constants.ASSETS_PLACEMENT);
			extraSidesAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			BitmapTextureAtlasTextureRegionFactory
			.createFromAsset(extraSidesAtlas, Constants.defaultContext, "stage"
					+ (Constants.CURRENT_LEVEL + 1) + "/" + defaultBackName, 0, 0);
			Constants.defaultEngine.getTextureManager().loadTexture(extraSidesAtlas);
		}
		return new TextureRegion(extraSidesAtlas, x, y, w, h);
	}

	/**
	 * The region's texture is recorded in clearList so that unloadTextures releases it.
	 */
	public TextureRegion getSkin(String name, int w, int h) {
		TextureRegion res = TextureFactory.getTexture(name, w, h);
		clearList.add(res.getTexture());
		return res;
	}

	public TiledTextureRegion getTiledSkin(String name, int w, int h, int col,
			int row) {
		TiledTextureRegion res = TextureFactory.getTiledTexture(name, w, h,
				col, row);
		clearList.add(res.getTexture());
		return res;
	}

	protected boolean isInventoryItem(StageSprite item) {
		return mainScene.getInventory().isInventoryItem(item);
	}

	protected boolean isSelectedItem(StageSprite item) {
		if (item == null || mainScene.getInventory().getSelectedItem() == null)
			return false;
		return mainScene.getInventory().getSelectedItem().equals(item);
	}

	protected void removeSelectedItem() {
		mainScene.getInventory().removeSelectedItem();
	}

	protected void hideSelectedItem() {
		mainScene.getInventory().hideSelectedItem();
	}

	protected void addItem(StageSprite item) {
		mainScene.getInventory().addItem(item);
	}

	/**
	 * An exception inside the loop is swallowed and skips the remaining list entries, but both
	 * atlases are still unloaded and the list and the factory are still reset.
	 */
	public void unloadTextures() {
		try {
			for (ITexture texture : clearList) {
				Constants.defaultEngine.getTextureManager().unloadTexture(texture);
			}
		} catch (Exception e) {
			
		}
		if (sidesAtlas != null)
			Constants.defaultEngine.getTextureManager().unloadTexture(sidesAtlas);
		if (extraSidesAtlas != null)
			Constants.defaultEngine.getTextureManager().unloadTexture(extraSidesAtlas);
		clearList = new ArrayList<ITexture>();
		BitmapTextureAtlasTextureRegionFactory.reset();
	}

	/**
	 * doInBackground runs on a worker thread and builds the room, in order: initRoom, then
	 * refineInventory, then the master key controller, which is attached after the room content.
	 * onPostExecute runs on the UI thread.
	 */
	class LoadRoomTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... voids) {
			publishProgress();

			initRoom();
			mainScene.refineInventory();

			masterKeyController = new MasterKeyController(
					TopRoom.this);
			mainScene.attachChild(masterKeyController);
			mainScene.registerTouchArea(masterKeyController);
			return true;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {

				// The interstitial is shown from CURRENT_LEVEL 15 or CHRISTMAS_CURRENT_LEVEL 5
				// onward; if an IllegalArgumentException escapes before runRoom, the room is never
				// marked loaded.
				if (Constants.CURRENT_LEVEL >= 15 || Constants.CHRISTMAS_CURRENT_LEVEL >= 5)
					Constants.defaultContext.displayInterstitialAd();
					
				runRoom();
			} catch (IllegalArgumentException e) {

			}
		}
	}

	/**
	 * isRoomLoaded is private and set only here, so an override that skips super leaves isLoaded
	 * returning false.
	 */
	protected void runRoom() {
		isRoomLoaded = true;
	}

	/**
	 * Subclasses extend this step; it runs inside doInBackground, not on the UI thread.
	 */
	protected void initRoom() {
		for (UnseenButton button : buttons) {
			attachAndRegisterTouch(button);
		}
	}
	
	public boolean isLoaded() {
		return isRoomLoaded;
	}

	public void onEnterFrame() {

	}
	
	protected void dropSelection() {
		mainScene.getInventory().dropSelection();
	}
	
	/**
	 * Opens the doors when code appears anywhere in clickedData, for example "0123" contains "12";
	 * a null clickedData throws.
	 */
	protected void checkTheCodeContains() {
		if (clickedData.contains(code)) {
			openDoors();
		}
	}
	
	/**
	 * Requires an exact match, so "0123" does not satisfy code "12".
	 */
	protected void checkTheCodeEquals() {
		if (clickedData.equals(code)) {
			openDoors();
		}
	}
	
	protected void playClickSound() {
		SoundsEnum.playSound(SoundsEnum.CLICK);
	}	
	
	protected void playSuccessSound() {
		SoundsEnum.playSound(SoundsEnum.SUCCESS);
	}
	
	public boolean isLevelComplete() {
		return isLevelComplete;
	}
	
	/**
	 * Opens the doors without any code check; it does nothing once the level is already complete.
	 */
	public void passLevel() {
		openDoors();
	}
}
