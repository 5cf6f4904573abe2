/*
 * Runs a tilt-and-tool puzzle. Tilting one way lifts a hammer out of its holders, and tilting the
 * other way drops it to the floor, where it can be picked into the inventory. With the hammer
 * selected, touching a brick wall hides that wall. Once the left wall is gone, a hidden button
 * toggles a code tab, and the tab's verification callback opens the doors. The hammer flags
 * advance in order, top, bottom, finish, and each stage needs the one before it.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage22 extends TopRoom implements ICodeTabListener{
	
	private StageSprite hammer, left_wall, right_wall, holders;
	/**
	 * Built with this room as its listener, so the code check reports back through onCodeVerified.
	 */
	private CodeTab tab;
	private UnseenButton showTab;
	private boolean isHammerOnTop;
	private boolean isHammerFinish;
	private boolean isHammerOnBottom;

	public Stage22(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		isHammerOnTop = false;
		isHammerFinish = false;
		isHammerOnBottom = false;
		
		tab = new CodeTab(mainScene, this, this, "47359");

		showTab = new UnseenButton(25, 263, 55, 59, getDepth());

		attachChild(showTab);

		registerTouchArea(showTab);

		holders = new StageSprite(90, 113, 120, 24, getSkin("stage22/holders.png", 128, 32), getDepth());
		hammer = new StageSprite(48, 93, 208, 62, getSkin("stage22/hammer.png", 256, 64), getDepth());

		left_wall = new StageSprite(0, 233, 126, 115, getSkin("stage22/brick_left.jpg", 128, 128), getDepth());
		right_wall = new StageSprite(351, 233, 128, 115, getSkin("stage22/brick_right.jpg", 128, 128), getDepth());

		attachAndRegisterTouch(hammer);
		attachAndRegisterTouch(left_wall);
		attachAndRegisterTouch(right_wall);
		attachAndRegisterTouch(holders);

		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		// A strong tilt one way lifts the hammer to y 0; the start listener sets isHammerOnTop,
		// and that flag stops this branch from firing again.
		if (Constants.ACC_Y < -8 && !isHammerOnBottom && !isHammerOnTop) {
			hammer.registerEntityModifier(new MoveYModifier(1f, hammer.getY(), 0, new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					isHammerOnTop = true;
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					SoundsEnum.playSound(SoundsEnum.BALL_FALL);
				}
			}));
		}
		if (Constants.ACC_Y > 7 && isHammerOnTop && !isHammerOnBottom) {
			// Raises the hammer's z index and re-sorts the scene, so the falling hammer is drawn
			// at the room's depth.
			hammer.setZIndex(getDepth());
			mainScene.sortChildren();
			// Drops the hammer to scaled y 473; isHammerFinish is set only when this fall ends,
			// and that flag gates picking it up.
			hammer.registerEntityModifier(new MoveYModifier(1f, hammer.getY(), StagePosition.applyV(473), new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					isHammerOnBottom = true;
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					isHammerFinish = true;
					SoundsEnum.playSound(SoundsEnum.BALL_FALL);
				}
			}));
		}
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
				try {
					// Every press is passed to the tab first, before the room's own checks.
					tab.processButtonsClick(pTouchArea);
					// The tab toggles only after the left wall has been broken.
					if (showTab.equals(pTouchArea) && !left_wall.isVisible()) {
						if (!tab.isVisible()) {
							tab.show();
						} else {
							tab.hide();
						}
						return true;
					} else if (hammer.equals(pTouchArea) && isHammerFinish && !isInventoryItem(hammer)) {
						// Narrows the hammer to scaled width 80, keeping its height, before it
						// goes into the inventory.
						hammer.setSize(StagePosition.applyH(80), hammer.getHeight());
						addItem(hammer);
						return true;
					} else if (left_wall.equals(pTouchArea) && isSelectedItem(hammer) && left_wall.isVisible()) {
						left_wall.setVisible(false);
						SoundsEnum.playSound(SoundsEnum.PAINT_FALL);
						return true;
					} else if (right_wall.equals(pTouchArea) && isSelectedItem(hammer) && right_wall.isVisible()) {
						right_wall.setVisible(false);
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				} catch (Exception e) {

				}
			}
			return false;
		}
		return true;
	}

	@Override
	public void onKeyCardInsert() {
		
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}
}
