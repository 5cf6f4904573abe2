/*
 * Runs an item puzzle. The player picks up a blank form and uses it on a hidden spot, which swaps
 * it for a filled form. Using the filled form on one of twelve hidden blocks opens the doors. The
 * other eleven blocks only click, and onAreaTouched checks them before anything else.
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

public class Stage13 extends TopRoom {
	
	private StageSprite form;
	private UnseenButton fillForm;
	/**
	 * Sits over the blank form and stays hidden until the form is filled; it reaches the inventory
	 * only through the fillForm step.
	 */
	private StageSprite form_filled;
	
	private ArrayList<UnseenButton> wrongBlocks;
	private UnseenButton rightBlock;
	private UnseenButton water_tap;

	public Stage13(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom(){
		initSides();
		
		form = new StageSprite(16, 999-471, 90, 53, getSkin("stage13/form.png", 128, 64),  getDepth());
		form_filled = new StageSprite(16, 999-471, 90, 53, getSkin("stage13/form_filled.png", 128, 64),  getDepth());
		form_filled.setVisible(false);
		
		// Two three-by-two grids of hidden buttons, at x 10/70 and 359/419. The right grid leaves
		// out the 359, 999-671 cell, where rightBlock sits.
		wrongBlocks = new ArrayList<UnseenButton>() {{
			add(new UnseenButton(10, 999-802, 53, 59, getDepth()));
			add(new UnseenButton(70, 999-802, 53, 59, getDepth()));
			
			add(new UnseenButton(10, 999-737, 53, 59, getDepth()));
			add(new UnseenButton(70, 999-737, 53, 59, getDepth()));
			
			add(new UnseenButton(10, 999-671, 53, 59, getDepth()));
			add(new UnseenButton(70, 999-671, 53, 59, getDepth()));
			
			add(new UnseenButton(359, 999-802, 53, 59, getDepth()));
			add(new UnseenButton(419, 999-802, 53, 59, getDepth()));
			
			add(new UnseenButton(359, 999-737, 53, 59, getDepth()));
			add(new UnseenButton(419, 999-737, 53, 59, getDepth()));
			
			add(new UnseenButton(419, 999-671, 53, 59, getDepth()));
		}};
		
		rightBlock = new UnseenButton(359, 999-671, 53, 59, getDepth());
		
		fillForm = new UnseenButton(405, 999-591, 73, 79, getDepth());
		
		attachAndRegisterTouch(form);
		attachAndRegisterTouch(rightBlock);
		attachAndRegisterTouch(fillForm);
		attachAndRegisterTouch(form_filled);
		
		for (UnseenButton btn: wrongBlocks){
			attachAndRegisterTouch(btn);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		try {
			if (pSceneTouchEvent.isActionDown()) {
				
				// A wrong block plays a click and returns, so the touch is used up and no later
				// branch is tried.
				for (UnseenButton btn: wrongBlocks){
					if (btn.equals(pTouchArea)){
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
				
				// Needs the filled form selected; a touch here with the blank form selected falls
				// through and returns false.
				if (rightBlock.equals(pTouchArea) && isSelectedItem(form_filled)){
					removeSelectedItem();
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
					return true;
				}
				
				// The blank form can be taken only once; after that, isInventoryItem blocks this
				// branch.
				if (form.equals(pTouchArea) && !isInventoryItem(form)){
					addItem(form);
					return true;
				}
				
				// Touching the fill spot with the blank form selected shows form_filled, removes
				// the blank form and adds the filled one to the inventory, in that order.
				if (fillForm.equals(pTouchArea) && isSelectedItem(form)){
					form_filled.setVisible(true);
					removeSelectedItem();
					addItem(form_filled);
					return true;
				}
				
			}
		} catch (Exception e) {}
		
		return false;
	}

}
