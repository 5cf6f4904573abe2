/*
 * A room with two puzzles. Tilting the device sideways slides a puck, and hitting it with the
 * collected stick while it sits in a middle band lifts it and then hides the cover sprite. A
 * hidden button shows or hides a code tab, and a verified code opens the doors.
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

public class Stage111 extends TopRoom implements ICodeTabListener{

	private StageSprite puck;
	private StageSprite stick;
	private StageSprite cover;
	
	private UnseenButton showTab;
	private CodeTab tab;
	
	public Stage111(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		cover = new StageSprite(121, 0, 229, 153,getSkin("stage111/light_off.jpg",256,256),getDepth());
		stick = new StageSprite(10, 175, 42, 212,getSkin("stage111/stick.png",64,256),getDepth());
		puck = new StageSprite(493, 482, 64, 64,getSkin("stage111/puck.png",64,64),getDepth());
		tab = new CodeTab(mainScene, this, this, "8391");
		showTab = new UnseenButton(8, 35, 83, 91, getDepth());
		attachAndRegisterTouch(showTab);
		
		attachChild(cover);
		attachAndRegisterTouch(stick);
		attachAndRegisterTouch(puck);
		super.initRoom();
	}
	@Override
	public void onEnterFrame() {
		// The puck moves 2 units per frame and stops at 0 on the left and at scaled 500 on the
		// right; a tilt between -6 and 6 leaves it still.
		if (Constants.ACC_X < -6f && puck.getX() - 2 > 0) {
			 puck.setPosition(puck.getX() - 2, puck.getY());
			} else if (Constants.ACC_X > 6f && puck.getX() + 2 < StagePosition.applyH(500)) {
			 puck.setPosition(puck.getX() + 2, puck.getY());
			}
		super.onEnterFrame();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(!super.onAreaTouched(sceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			if(sceneTouchEvent.isActionDown()){
				// Every unhandled press-down is passed to the tab buttons before anything else is
				// checked.
				tab.processButtonsClick(pTouchArea);
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible()){
						tab.show();
					}else{
						tab.hide();
					}
					return true;
				}
				if(stick.equals(pTouchArea) && !isInventoryItem(stick)){
					// The stick is shrunk to inventory size as it is picked up; once it is held,
					// further touches on it fall through.
					stick.setSize(StagePosition.applyH(40), StagePosition.applyV(80));
					addItem(stick);
					return true;
				}
				if(puck.equals(pTouchArea) && isSelectedItem(stick)){
					// The hit works only with the puck between scaled 140 and 330; outside that
					// band the touch is used up but the stick stays selected.
					if(puck.getX() > StagePosition.applyH(140) && puck.getX() < StagePosition.applyH(330)){
						removeSelectedItem();
						// A half-second lift by scaled 74; the cover is hidden only after the move
						// finishes.
						puck.registerEntityModifier(new MoveYModifier(0.5f, puck.getY(), puck.getY() - StagePosition.applyV(74), new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {	}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								cover.setVisible(false);
								SoundsEnum.playSound(SoundsEnum.SUCCESS);
							}
						}));
					}
					return true;
				}
			}
		}else{
			return true;
		}
		return false;
	}
	
	@Override
	public void onKeyCardInsert() {
		
	}

	@Override
	public void onCodeVerified() {
		// Reached from the code tab on a correct entry.
		openDoors();	
	}
}
