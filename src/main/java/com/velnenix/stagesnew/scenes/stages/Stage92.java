/*
 * Runs a keypad of 26 invisible buttons laid out in three rows of eight plus two more, each
 * holding one character. Every tap appends the button's character to a running string, and the
 * doors open as soon as that string contains the code.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage92 extends TopRoom {

	
	private String clickedData;
	private String code;

	public Stage92(GameScene aMainScene) {
		super(aMainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// Never cleared, so it keeps every tap. Because of contains(), wrong taps before the
		// sequence do not matter, but any other tap inside it breaks the run.
		clickedData = "";
		code="CZGGJ";
		
		// Only four buttons carry letters: C at (425,185), Z at (241,185), G at (189,261) and J at
		// (367,261). The rest hold "-", and for CZGGJ the G button is tapped twice.
		buttons = new ArrayList<UnseenButton>(){{ 
			add( new UnseenButton( 7, 185, 50, 51 , getDepth(), "-") );
			add( new UnseenButton(65, 185, 50, 51, getDepth(), "-") );
			add( new UnseenButton(136, 185, 50, 51, getDepth(), "-") );
			add( new UnseenButton(189, 185, 50, 51, getDepth(), "-") );
			add( new UnseenButton(241, 185, 50, 51, getDepth(), "Z") );
			add( new UnseenButton(294, 185, 50, 51, getDepth(), "-") );
			add( new UnseenButton(367, 185, 50, 51, getDepth(), "-") );
			add( new UnseenButton(425, 185, 50, 51, getDepth(), "C") );
			add( new UnseenButton(  7,  261, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 65,  261, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 136, 261, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 189, 261, 50, 51, getDepth(), "G") );
			add( new UnseenButton( 241, 261, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 294, 261, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 367, 261, 50, 51, getDepth(), "J") );
			add( new UnseenButton( 425, 261, 50, 51, getDepth(), "-") );
			add( new UnseenButton(  7, 337, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 65,  337,50, 51, getDepth(), "-") );
			add( new UnseenButton( 136,  337, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 189,  337, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 241,  337, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 294,  337, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 367,  337, 50, 51, getDepth(), "-") );
			add( new UnseenButton( 425,  337, 50, 51, getDepth(), "-") );
			add( new UnseenButton(37,410, 50, 51, getDepth(), "-") );
			add( new UnseenButton(398,419, 50, 51, getDepth(), "-") );
					
		}};
		
		// The inherited buttons list is filled before super.initRoom() runs.
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,float pTouchAreaLocalY) {
		boolean res=false;
		
		if(super.onAreaTouched(pSceneTouchEvent,pTouchArea,pTouchAreaLocalX,pTouchAreaLocalY)){
			res=true;
		}else{		
			// Once isLevelComplete is set, taps on these buttons are ignored.
			if (pSceneTouchEvent.isActionDown() &&
			!isLevelComplete) {
				for (UnseenButton button: buttons){
					if (button.equals(pTouchArea)){
						res=true; 
						// For example, after C, Z, G, G the string ends in "CZGG", and tapping J
						// makes it contain "CZGGJ".
						clickedData+=button.getData();
						if ( clickedData.contains(code) ){
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
							openDoors();
						}else{
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
						// Stops at the first button that matches the touched area.
						break;
					}
				}
			}
		}
		return res;
	}

	
}
