/*
 * Builds the main menu scene together with two level pickers that live in the same scene and are
 * switched by visibility: a 20-cell Christmas grid and a scrollable column of 141 regular level
 * blocks. The constructor creates every sprite and hit area once, registers the touch areas and
 * hides both pickers, so the scene starts on the menu. onAreaTouched works out which mode is
 * active from which picker background is visible, and it acts only on release. onSceneTouchEvent
 * drags the regular blocks vertically and sets the isScrolling flag, which onAreaTouched reads to
 * ignore a release that ended a drag. A chosen level is written to Constants before the scene
 * manager is asked for the game screen.
 */
package com.velnenix.stagesnew.scenes;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.velnenix.stagesnew.MainActivity;
import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;
import com.velnenix.stagesnew.vo.enums.TexturesEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MenuScene extends Scene implements Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener {

    private static String TAG = MenuScene.class.getSimpleName();

    /**
     * Main-menu hit areas; they stay registered in every mode, but onAreaTouched only reacts to
     * them while neither picker background is visible.
     */
    private UnseenButton levelsButton;
    private UnseenButton christmasLevelsButton;
    private UnseenButton guideButton;
    private UnseenButton exitButton;
    private UnseenButton facebookHelpButton;

    /**
     * Bottom-bar hit areas of the regular level picker, acted on only while selectLevelBackground
     * is visible.
     */
    private UnseenButton backButton;
    private UnseenButton tellButton;
    
    /**
     * Hit area on the Christmas picker that returns to the menu.
     */
    private UnseenButton goHomeChristmasButton;
    
    private StageSprite selectLevelBackgroundLamp;
    private StageSprite selectLevelBackgroundButton;
    private StageSprite selectLevelBackground;
    /**
     * Regular level blocks in creation order, so index i holds block number i+1; locked blocks are
     * kept here too but are not registered as touch areas.
     */
    private ArrayList<StageSprite> level_blocks;

    /**
     * Parallel lists: entry k of each belongs to Christmas level k, and each lock is also child 1
     * of its button.
     */
    private ArrayList<StageSprite> christmasLevelsLocks;
    private ArrayList<UnseenButton> christmasLevelsBlocks;
    private StageSprite selectChristmasLevelBackground;
    private Rectangle adShadow;

    /**
     * Pointer Y last applied to the blocks while dragging.
     */
    private float prevScrollY;
    /**
     * Pixels a drag must exceed before the blocks start to move.
     */
    private float scrollThreshold = 5;
    /**
     * Set once a drag passes the threshold, and cleared by onSceneTouchEvent on any action other
     * than down or move.
     */
    private boolean isScrolling;
    /**
     * While true, every area tap is ignored.
     */
    private boolean isBannerShown;

    public MenuScene() {

        setBackground(new SpriteBackground(new Sprite(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT, TexturesEnum.MENU_BACK.getTextureRegion())));

        isBannerShown = true;

        // Four stacked menu buttons about 100 px apart, plus a small one at the top right.
        levelsButton = new UnseenButton(110, 174, 258, 71, getZIndex());
        christmasLevelsButton = new UnseenButton(110, 274, 258, 71, getZIndex());
        guideButton = new UnseenButton(110, 377, 258, 71, getZIndex());
        exitButton = new UnseenButton(110, 480, 258, 71, getZIndex());
        facebookHelpButton = new UnseenButton(375, 14, 69, 71, getZIndex());

        TiledTextureRegion numbersNew = TexturesEnum.CHRISTMAS_LEVEL_NUMBERS.getTiledTextureRegion();
        
        // Full-screen 480x800 Christmas picker; the grid buttons and the home button are its
        // children, so hiding it hides all of them.
        selectChristmasLevelBackground = new StageSprite(0, 0, 480, 800, TexturesEnum.SELECT_CHRISTMAS_LEVEL_BACK.getTextureRegion(), getZIndex());

        christmasLevelsBlocks = new ArrayList<UnseenButton>();
        christmasLevelsLocks= new ArrayList<StageSprite>();
        
        int yCount = 4;
        int xCount = 5;

        float xGap = 8.8F;
        float yGap = 7.0F;

        int xStart = 21;
        int yStart = 82;
        int blocksize = 80;

        // Lays out 4 rows by 5 columns numbered row by row from 0 to 19; for i = 3, j = 4 the cell
        // sits at x = 4*80+21+4*8.8 = 376.2 and y = 3*80+82+3*7 = 343.
        for (int i=0; i<yCount; i++)
            for (int j=0; j<xCount; j++)
            {
                float x = j*blocksize+xStart+j*xGap;
                float y = i*blocksize+yStart+i*yGap;
                UnseenButton button = new UnseenButton (x, y, blocksize, blocksize, getZIndex());

                int currLevel = i*xCount+j;
                // The level index is stored as a string and parsed back when the cell is tapped.
                button.setData(Integer.toString(currLevel));
                button.setVisible(true);
                button.setAlpha(0f);
                registerTouchArea(button);
                christmasLevelsBlocks.add(button);
                selectChristmasLevelBackground.attachChild(button);

                // Attached first, so the number image is child 0 of the button.
                StageObject buttonNumber = new StageObject(13, 26, 57.4f, 35, numbersNew.deepCopy(), currLevel, getZIndex());
                button.attachChild(buttonNumber);
                
                // Attached second, so the lock is child 1, which onAreaTouched reads to tell
                // whether the level is locked.
                StageSprite lockBackground = new StageSprite(16, 13, 47, 53, TexturesEnum.CHRISTMAS_LOCK.getTextureRegion(), getZIndex());
                christmasLevelsLocks.add(lockBackground);
                button.attachChild(lockBackground);
                
                // Levels up to and including CHRISTMAS_COMPLETED_LEVELS are open: with a value of
                // 3, cells 0 to 3 show their number and cells 4 to 19 show the lock.
                if(currLevel<=Constants.CHRISTMAS_COMPLETED_LEVELS) {
                	lockBackground.setVisible(false);
                } else {
                	buttonNumber.setVisible(false);
                }
            }

        // Attached before the level blocks, so the blocks are drawn over it.
        selectLevelBackground = new StageSprite(0, 0, 480, 800, TexturesEnum.SELECT_LEVEL_BACK.getTextureRegion(), getZIndex());
        selectLevelBackground.setVisible(false);
        attachChild(selectLevelBackground);
        
        selectChristmasLevelBackground.setVisible(false);
        attachChild(selectChristmasLevelBackground);

        goHomeChristmasButton  = new UnseenButton(118, 438, 248, 109, getZIndex());

        selectChristmasLevelBackground.attachChild(goHomeChristmasButton);
        
        registerTouchArea(goHomeChristmasButton);
        
        // адрес следующего блока:
        int offsetX = 0;  // сдвиг по x (колонка)
        int offsetY = 0;  // сдвиг по y (строка)
        // шаг сетки блоков:
        int level_blockWidth = 112;  //  (колонка)
        int level_blockHeight = 112;  //  (строка)
        Integer blockNumber = 1;
        // текстуры для мирного времени:
        TiledTextureRegion numbers = TexturesEnum.LEVEL_NUMBERS.getTiledTextureRegion();
        level_blocks = new ArrayList<StageSprite>();
        // Creates 141 blocks, four per row, starting on the bottom row at y = 467 and moving each
        // new row 112 px up: block 1 is at (24, 467), block 5 at (24, 355), and block 141, on row
        // 35, at (24, -3453), off screen until the list is dragged down.
        for (int i = 0; i < 141; i++){
            // создаем блок
        	String blockNumberString = blockNumber.toString();
        	// Splits the block number into decimal digits, so 57 gives 5 and 7; digits the number
        	// lacks stay 0.
        	int numberExponent0 = Character.getNumericValue((blockNumberString.charAt(0)));
        	int numberExponent1 = 0;
        	if(blockNumberString.length()>1) {
        		numberExponent1 = Character.getNumericValue((blockNumberString.charAt(1)));
        	}
        	int numberExponent2 = 0;
        	if(blockNumberString.length()>2) {
        		numberExponent2 =  Character.getNumericValue((blockNumberString.charAt(2)));
        	}
            boolean blocked = false;
            // i is zero-based, so block i+1 is locked when i exceeds COMPLETED_LEVELS; with
            // COMPLETED_LEVELS at 4, blocks 1 to 5 are open.
            if (i>Constants.COMPLETED_LEVELS) {
                blocked = true;
            }
            StageSprite block = new StageSprite(24 + offsetX * level_blockWidth, 
                    467 - offsetY * level_blockHeight, 102, 104, 
                    TexturesEnum.LEVEL_BACK.getTextureRegion(), getZIndex())
            .setObjData(blockNumber.toString());
            attachChild(block);
            // создаем иконку
            if (blocked){
                StageSprite lock = new StageSprite(20, 16, 63, 71, 
                        TexturesEnum.LOCK_LEVEL.getTextureRegion(), block.getZIndex());
                block.attachChild(lock);
            } else {
                // i < 9 covers blocks 1 to 9 with one large digit, i < 99 covers 10 to 99 with
                // two, and the rest, 100 to 141, use three smaller digits.
                if (i<9){
                	StageObject icon = new StageObject(30, 24, 42, 56, numbers.deepCopy(), 
                    		numberExponent0, block.getZIndex());
                    block.attachChild(icon);
                } else if (i<99){
                	StageObject icon0 = new StageObject(9, 24, 42, 56, numbers.deepCopy(), 
                    		numberExponent0, block.getZIndex());
                	StageObject icon1 = new StageObject(51, 24, 42, 56, numbers.deepCopy(), 
                    		numberExponent1, block.getZIndex());
                    block.attachChild(icon0);
                    block.attachChild(icon1);
                } else {
                	StageObject icon0 = new StageObject(7.75f, 33, 29, 38, numbers.deepCopy(), 
                			numberExponent0, block.getZIndex());
                	StageObject icon1 = new StageObject(36.6f, 33, 29, 38, numbers.deepCopy(), 
                    		numberExponent1, block.getZIndex());
                	StageObject icon2 = new StageObject(65.45f, 33, 29, 38, numbers.deepCopy(), 
                    		numberExponent2, block.getZIndex());
                	block.attachChild(icon0);
                	block.attachChild(icon1);
                	block.attachChild(icon2);
                }
                // Only unlocked blocks become touch areas, so a locked block never reaches
                // onAreaTouched.
                registerTouchArea(block);
            }
            // добавляем в список
            level_blocks.add(block);
            // смена адреса
            offsetX += 1;
            // Wraps to the next row after every fourth block.
            if (offsetX == 4){
                offsetY += 1;
                offsetX = 0;
            }
            blockNumber++;
        }

        // Attached after the blocks, so the bottom bar and the top lamp are drawn over blocks
        // scrolled beneath them.
        selectLevelBackgroundButton = new StageSprite(0, 567, 480, 233, TexturesEnum.LEVELS_BACK_BUTTONS.getTextureRegion(), getZIndex());
        selectLevelBackgroundButton.setVisible(false);
        selectLevelBackgroundLamp = new StageSprite(0, 0, 480, 118, TexturesEnum.LEVELS_BACK_LAMP.getTextureRegion(), getZIndex());
        selectLevelBackgroundLamp.setVisible(false);

        backButton = new UnseenButton(10, 574, 101, 95, getZIndex());
        tellButton = new UnseenButton(368, 574, 101, 95, getZIndex());

        attachChild(selectLevelBackgroundButton);
        attachChild(selectLevelBackgroundLamp);

        attachChild(backButton);
        registerTouchArea(backButton);
        attachChild(tellButton);
        registerTouchArea(tellButton);

        attachChild(levelsButton);
        registerTouchArea(levelsButton);
        attachChild(exitButton);
        registerTouchArea(exitButton);
        attachChild(christmasLevelsButton);
        registerTouchArea(christmasLevelsButton);
        attachChild(guideButton);
        registerTouchArea(guideButton);
        attachChild(facebookHelpButton);
        registerTouchArea(facebookHelpButton);
        
        Constants.IS_ADS_BLOCK = true;
        // Cleared here and not set again in this class, so area taps are accepted from the start.
        isBannerShown = false;
        setOnAreaTouchListener(this);
        setOnSceneTouchListener(this);

        // Starts in menu mode: the regular picker is hidden here, and the Christmas one was hidden
        // above.
        setLevelItemsVisible(false);
    }

    private void showLevelScene() {
        setLevelItemsVisible(true);
    }

    private void showMenuScene() {
        setLevelItemsVisible(false);
    }

    /**
     * Shows or hides the regular picker as a whole. The back and tell hit areas are left alone,
     * because onAreaTouched only acts on them while selectLevelBackground is visible.
     */
    private void setLevelItemsVisible(boolean value)
    {
        for (StageSprite ent : level_blocks)
            ent.setVisible(value);

        selectLevelBackground.setVisible(value);
        selectLevelBackgroundLamp.setVisible(value);
        selectLevelBackgroundButton.setVisible(value);
    }

    /**
     * Acts only on release and tests the modes in order: menu, then Christmas, then regular
     * picker. Returns true when a button was handled and false otherwise.
     */
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(pSceneTouchEvent.isActionDown()) {

        }
        if(pSceneTouchEvent.isActionUp() && !isBannerShown) {
        	if (!selectLevelBackground.isVisible() && !selectChristmasLevelBackground.isVisible()) {
        		if(levelsButton.equals(pTouchArea)) {
        			showLevelScene();	
        			SoundsEnum.playSound(SoundsEnum.CLICK);
        			return true;
        		}
        		else if(christmasLevelsButton.equals(pTouchArea)) {
        			selectChristmasLevelBackground.setVisible(true);
        			SoundsEnum.playSound(SoundsEnum.CLICK);
        			return true;
        		}
        		else if(exitButton.equals(pTouchArea)) {
        			Constants.defaultContext.showExitDialog(MainActivity.EXIT_DIALOG);
        			SoundsEnum.playSound(SoundsEnum.CLICK);
        			return true;
        		}
        		else if(guideButton.equals(pTouchArea)) {
        			// Errors from starting the store activity, such as no app able to open the
        			// market link, are swallowed, and the click sound still plays.
        			try {
        				Constants.defaultContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.guide")));
        			}catch(Exception e) {}
        			SoundsEnum.playSound(SoundsEnum.CLICK);
        			return true;
        		}
        		else if(facebookHelpButton.equals(pTouchArea)) {
        			Constants.defaultContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio")));
        			SoundsEnum.playSound(SoundsEnum.CLICK);
        			return true;
        		}
        	} else if (selectChristmasLevelBackground.isVisible()){
        		if(goHomeChristmasButton.equals(pTouchArea)) {
        			selectChristmasLevelBackground.setVisible(false);
        			SoundsEnum.playSound(SoundsEnum.CLICK);
        			return true;
        		}
        		for(UnseenButton button: christmasLevelsBlocks) {
        			if(button.equals(pTouchArea)) {
        				// Child 1 is the lock sprite added in the constructor; a visible lock
        				// means the level is closed, and the tap then only plays the click.
        				boolean isLocked = button.getChild(1).isVisible();
        				if(!isLocked) {
	        				Constants.CHRISTMAS_CURRENT_LEVEL=Integer.parseInt(button.getData());
	        				// Christmas levels map onto the shared level numbering after
	        				// CHRISTMAS_STARTING_LEVEL: index 2 gives CURRENT_LEVEL =
	        				// CHRISTMAS_STARTING_LEVEL + 2.
	        				Constants.CURRENT_LEVEL = Constants.CHRISTMAS_STARTING_LEVEL+Constants.CHRISTMAS_CURRENT_LEVEL;
	        				Constants.sceneManager.setGameScreen();
        				}
	        			SoundsEnum.playSound(SoundsEnum.CLICK);
	        			return true;
        			}
        		}
        		
        	} else if (selectLevelBackground.isVisible()) {
        		if(backButton.equals(pTouchArea)) {
        			showMenuScene();
        			SoundsEnum.playSound(SoundsEnum.CLICK);
        			return true;
				} else if(tellButton.equals(pTouchArea)) {
					Constants.defaultContext.shareWithSms();
    				SoundsEnum.playSound(SoundsEnum.CLICK);
    				return true;
				} else if(level_blocks.contains(pTouchArea) && !isScrolling){
	    			final int currentBlock = level_blocks.indexOf(pTouchArea);
	                // Only a block whose current Y is less than the value
	                // StagePosition.applyV(480) returns reacts to the tap.
	                if (level_blocks.get(currentBlock).getY() < StagePosition.applyV(480)){
	                    Integer lvl = new Integer(level_blocks.get(currentBlock).getObjData());
	                    // Block data holds the one-based number while CURRENT_LEVEL is zero-based,
	                    // so block 7 gives 6, capped at COMPLETED_LEVELS.
	                    Constants.CURRENT_LEVEL =lvl-1;
	                    if (Constants.CURRENT_LEVEL>Constants.COMPLETED_LEVELS){
	                    	Constants.CURRENT_LEVEL=Constants.COMPLETED_LEVELS;
	                    }
	                    setLevelItemsVisible(false);
	                    SceneManager.getManager().setGameScreen();
	                    SoundsEnum.playSound(SoundsEnum.CLICK);
	                    return true;
	                }
				}
			}
        }
        return false;
    }

    /**
     * Scrolls only while the regular picker is visible, and always returns false.
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

        if (selectLevelBackground.isVisible()){
            if(pSceneTouchEvent.isActionDown()) {
                // A new press sets the reference point without moving anything.
                prevScrollY = pSceneTouchEvent.getY();
            } else {
                if (pSceneTouchEvent.isActionMove()) {
                    float delta = pSceneTouchEvent.getY() - prevScrollY;
                    // Once a drag passes 5 px it stays a scroll until release. prevScrollY is only
                    // updated after a move is applied, so the first move jumps by the whole
                    // distance: press at 300, a move to 303 is ignored, then a move to 306 shifts
                    // the blocks 6 px.
                    if (isScrolling || Math.abs(delta) > scrollThreshold) {
                        isScrolling = true;
                        // Walks the scene's children and moves only the visible level blocks, so
                        // backgrounds, bars and buttons stay put; the shown code sets no limit on
                        // how far the list can go.
                        for (int i = 0; i < getChildCount(); i++) {
                            if (getChild(i).isVisible()) {
                                if (level_blocks.contains(getChild(i))) {
                                    getChild(i).setPosition(getChild(i).getX(), getChild(i).getY() + delta);
                                }
                            }
                        }
                        prevScrollY = pSceneTouchEvent.getY();
                    }
                }
            }
        }
        // Any action other than down or move, such as up or cancel, ends the scroll, whichever
        // mode is showing.
        if (pSceneTouchEvent.getAction() != MotionEvent.ACTION_DOWN && pSceneTouchEvent.getAction() != MotionEvent.ACTION_MOVE) {
            isScrolling=false;
        }
        return false;
    }

}
