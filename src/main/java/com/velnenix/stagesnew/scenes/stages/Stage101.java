/*
 * Runs a two-phase tree puzzle with twelve invisible spots, each tagged "R", "G" or "B", and three
 * ball sprites. In the first phase, tapping a ball adds it to the inventory, and tapping spot 0, 4
 * or 11 places the selected item there. When red sits at spot 0, green at spot 4 and blue at spot
 * 11, isBallsSetRight switches to the second phase. There, every spot tap appends its letter, and
 * once the record contains the code, the doors open and the tree and balls are hidden.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage101 extends TopRoom {

	/**
	 * List order matters: indices 0, 4 and 11 are the ball placement spots, tagged R, G and B.
	 */
	private ArrayList<UnseenButton> spots;
	private StageSprite tree;
	
	private StageSprite redBall;
	private StageSprite greenBall;
	private StageSprite blueBall;
	
	private String clickedData;
	private String code;
	
	/**
	 * Chooses between the placement phase and the letter-entry phase in onAreaTouched.
	 */
	private boolean isBallsSetRight;
	
	public Stage101(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom() {
		// По умолчанию добавляем пару боков:
		// Можете менять на свой вкус и цвет:
		initSides();
		
		clickedData = "";
		// Letters from spot taps in the second phase are matched against this string with
		// contains().
		code = "BBGRRBBGRRBGGRRRBBGRR";
		isBallsSetRight = false;
		
		tree = new StageSprite(118, 41, 309, 515, getSkin("stage101/tree.jpg", 512, 1024), getDepth());
		
		redBall = new StageSprite(14, 520, 44, 54, getSkin("stage101/red.png", 64, 64), getDepth());
		greenBall = new StageSprite(143, 520, 45, 62, getSkin("stage101/green.png", 64, 64), getDepth());
		blueBall = new StageSprite(412, 494, 47, 55, getSkin("stage101/blue.png", 64, 64), getDepth());
		
		spots = new ArrayList<UnseenButton>() {{
			add(new UnseenButton(224, 112, 50, 55, getDepth(), "R"));
			add(new UnseenButton(272, 150, 50, 55, getDepth(), "G"));
			add(new UnseenButton(190, 193, 50, 55, getDepth(), "B"));
			add(new UnseenButton(302, 221, 50, 55, getDepth(), "R"));
			add(new UnseenButton(249, 252, 50, 55, getDepth(), "G"));
			add(new UnseenButton(190, 292, 50, 55, getDepth(), "B"));
			add(new UnseenButton(315, 317, 50, 55, getDepth(), "R"));
			add(new UnseenButton(232, 356, 50, 55, getDepth(), "G"));
			add(new UnseenButton(151, 402, 50, 55, getDepth(), "B"));
			add(new UnseenButton(324, 402, 50, 55, getDepth(), "R"));
			add(new UnseenButton(259, 437, 50, 55, getDepth(), "G"));
			add(new UnseenButton(192, 462, 50, 55, getDepth(), "B"));
		}};
		
		attachChild(tree);
		attachAndRegisterTouch(redBall);
		attachAndRegisterTouch(greenBall);
		attachAndRegisterTouch(blueBall);
		
		for (UnseenButton btn : spots) {
			attachAndRegisterTouch(btn);
		}

		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchX, float touchY) {
		if(super.onAreaTouched(event, touchArea, touchX, touchY)) return true;
		
		boolean result = false;
    	if (event.isActionDown()) {				
    		if (!isLevelComplete) {
    			if (!isBallsSetRight) {
    				for (UnseenButton btn : spots) {
    					int indexOfBtn = spots.indexOf(btn);
    					// During placement, only spots 0, 4 and 11 react, and all other spots are
    					// ignored.
    					if (btn.equals(touchArea) && (indexOfBtn == 0 || indexOfBtn == 4 || indexOfBtn == 11)) {
    		    			// With nothing selected, no ball is placed, but the touch is still
    		    			// consumed below.
    		    			if (mainScene.getInventory().getSelectedItem() != null) {
    	    					// The selected sprite is captured before hideSelectedItem() runs,
    	    					// and is then made visible again at the spot's position.
    	    					StageSprite currentSelectedItem = mainScene.getInventory().getSelectedItem();
    	    					hideSelectedItem();
    		    				currentSelectedItem.setVisible(true);
    		    				currentSelectedItem.setPosition(btn.getX(), btn.getY());
    		    				
    		    				// проверка прохождения:
    		    				if (redBall.getY() == spots.get(0).getY() && greenBall.getY() == spots.get(4).getY()
    		    						&& blueBall.getY() == spots.get(11).getY()) {
    		    					isBallsSetRight = true;
    		    					SoundsEnum.playSound(SoundsEnum.SUCCESS);
    		    				} else {
    								SoundsEnum.playSound(SoundsEnum.CLICK);
								}
    		    			}
    		    			result = true;
    					}
    				}
    				
    				if (redBall.equals(touchArea)) {
    					// isInventoryItem keeps a ball already picked up from being added a second
    					// time.
    					if (!isInventoryItem(redBall)) {
    						addItem(redBall);
        	    			result = true;
						}
    				}
    				if (greenBall.equals(touchArea)) {
    					if (!isInventoryItem(greenBall)) {
    						addItem(greenBall);
            				result = true;
						}
    				}
    				if (blueBall.equals(touchArea)) {
    					if (!isInventoryItem(blueBall)) {
    						addItem(blueBall);
            				result = true;
						}
    				}
    				
    				// The placement phase returns here and never reaches the letter-entry branch.
    				return result;
    			} else {
    				// Any of the twelve spots adds its letter here: for example, tapping spot 0
    				// and then spot 2 appends "RB".
    				for (UnseenButton btn : spots) {
    					if (btn.equals(touchArea)) {
    						clickedData += btn.getData();
    						// The record is never reset, so extra letters before the correct
    						// sequence are harmless.
    						if (clickedData.contains(code)) {
    							openDoors();
    		    				redBall.hide();
    		    				blueBall.hide();
    		    				greenBall.hide();
    		    				tree.hide();
    		    				SoundsEnum.playSound(SoundsEnum.SUCCESS);
    						} else {
							    SoundsEnum.playSound(SoundsEnum.CLICK);
							}
    						result = true;
    					}
					}
    			}
    			
    		}
    	}
		
		return result;
	}

	/**
	 * After the base pass-level handling, the tree is hidden too, as it is when the puzzle is
	 * solved.
	 */
	@Override
	public void passLevel() {
		super.passLevel();
		
		tree.hide();

	}
	
}
