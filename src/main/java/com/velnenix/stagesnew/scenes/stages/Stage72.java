/*
 * Runs an item puzzle that ends with a key card. The player picks up screw and fomka, then uses
 * fomka on shitok to hide it. With the screw selected, a tap on takeCard yields the card.
 * Inserting the card through the code tab's key card callback hides and locks the tab and opens
 * the doors. A verified code does nothing in this room.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage72 extends TopRoom implements ICodeTabListener {

	private StageSprite screw;
	private StageSprite fomka;
	private StageSprite shitok;
	private StageSprite card;
	private UnseenButton takeCard;
	
	private CodeTab tab;
	private UnseenButton showTab;
	
	
	public Stage72(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		screw = new StageSprite(0, 425, 116, 21, getSkin("stage72/screw.png", 128, 32), getDepth());
		fomka = new StageSprite(30, 213, 54, 149, getSkin("stage72/remover.png", 64, 256), getDepth());
		shitok = new StageSprite(373, 260, 107, 223, getSkin("stage72/cover.jpg", 128, 256), getDepth());
		card = new StageSprite(0, 0, 64, 50, getSkin("stage72/card.png", 64, 64), getDepth());
		// The card stays hidden until takeCard hands it over, and setVisible(true) at that point
		// makes it show in the inventory.
		card.setVisible(false);
		
		// takeCard covers nearly the same area as shitok (373,257 against 373,260).
		takeCard = new UnseenButton(373, 257, 87, 91, getDepth());
		tab = new CodeTab(mainScene, this, this, "");
		showTab = new UnseenButton(28, 10, 69, 71, getDepth());
		
		
		
		attachAndRegisterTouch(showTab);
		attachAndRegisterTouch(screw);
		attachAndRegisterTouch(fomka);
		attachAndRegisterTouch(shitok);
		attachAndRegisterTouch(card);
		attachAndRegisterTouch(takeCard);
		
		super.initRoom();
	}
	
	

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if(!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			if(pSceneTouchEvent.isActionDown()) {
				
				// Tab buttons take priority, so a touch the tab consumes is never checked against
				// the items below.
				if(tab.processButtonsClick(pTouchArea)) {
					return true;
				}
				
				if(showTab.equals(pTouchArea)) {
					if(!tab.isVisible())
						tab.show();
					else
						tab.hide();
					
					return true;
				}
				if(screw.equals(pTouchArea) && !isInventoryItem(screw)) {
					// The screw shrinks to its inventory size before it is added. The
					// isInventoryItem check stops a second tap from adding it again.
					screw.setSize(StagePosition.applyH(80), StagePosition.applyV(14));
					addItem(screw);
					return true;
				}
				if(fomka.equals(pTouchArea) && !isInventoryItem(fomka)) {
					fomka.setSize(StagePosition.applyH(29), StagePosition.applyV(80));
					addItem(fomka);
					return true;
				}
				// the card can only be taken once the cover has been pried off
				if(takeCard.equals(pTouchArea) && isSelectedItem(screw) && !shitok.isVisible()) {
					// The selected screw is used up here, so it cannot be spent twice.
					removeSelectedItem();
					card.setVisible(true);
					addItem(card);
					return true;
				}
				if(shitok.equals(pTouchArea) && isSelectedItem(fomka)) {
					removeSelectedItem();
					// Hiding shitok is the state the takeCard branch above checks for.
					shitok.setVisible(false);
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
					return true;
				}
			}
		} else {
			return true;
		}
		
		return false;
	}

	@Override
	public void onCodeVerified() {}

	@Override
	public void onKeyCardInsert() {
		// Only a selected card counts. Any other insert is ignored, and the tab stays unlocked and
		// usable.
		if(isSelectedItem(card)) {
			removeSelectedItem();
			tab.hide();
			tab.lock();
			openDoors();
		}
	}

}
