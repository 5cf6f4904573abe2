/*
 * Runs a sequence-entry puzzle on eighteen invisible touch areas, each carrying one character.
 * initRoom builds and registers the areas. Each press on one of them in onAreaTouched appends its
 * character to a running record. The doors open as soon as that record contains the target
 * sequence anywhere within it.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage32 extends TopRoom {

	public Stage32(GameScene mainScene) {
		super(mainScene);
	}

	/**
	 * Touch areas in two columns per side, left at x 5/65 and right at x 359/419; list order only
	 * affects lookup, not the sequence to enter.
	 */
	private ArrayList<UnseenButton> arrows;
	/**
	 * Every press appended since initRoom; it is never trimmed, so earlier wrong presses stay in
	 * it but do no harm.
	 */
	private String clickedData;
	private String code;

	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		// Because the check is a substring test, pressing A B C D F E Q W R T J consecutively
		// opens the doors, even after stray input such as "-AB".
		code = "ABCDFEQWRTJ";
		arrows = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(65, 164, 53, 48, getDepth(), "A"));
				// Areas marked "-" add a character absent from the code, so pressing one breaks
				// any partial run and that run has to be started again.
				add(new UnseenButton(5, 220, 53, 48, getDepth(), "-"));
				add(new UnseenButton(65, 220, 53, 48, getDepth(), "J"));
				add(new UnseenButton(5, 276, 53, 48, getDepth(), "-"));
				add(new UnseenButton(65, 276, 53, 48, getDepth(), "E"));
				add(new UnseenButton(5, 333, 53, 48, getDepth(), "F"));
				add(new UnseenButton(65, 333, 53, 48, getDepth(), "C"));
				add(new UnseenButton(5, 387, 53, 48, getDepth(), "D"));
				add(new UnseenButton(65, 387, 53, 48, getDepth(), "-"));

				add(new UnseenButton(359, 164, 53, 48, getDepth(), "B"));
				add(new UnseenButton(419, 164, 53, 48, getDepth(), "-"));
				add(new UnseenButton(359, 220, 53, 48, getDepth(), "T"));
				add(new UnseenButton(419, 220, 53, 48, getDepth(), "R"));
				add(new UnseenButton(359, 276, 53, 48, getDepth(), "Q"));
				add(new UnseenButton(419, 276, 53, 48, getDepth(), "W"));
				add(new UnseenButton(359, 333, 53, 48, getDepth(), "-"));
				add(new UnseenButton(419, 333, 53, 48, getDepth(), "-"));
				add(new UnseenButton(419, 387, 53, 48, getDepth(), "-"));
			}

		};

		for (UnseenButton bt : arrows) {
			attachAndRegisterTouch(bt);
		}
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY)) {
			return true;
		} else if (pSceneTouchEvent.isActionDown()) {
			for (final UnseenButton bt : arrows) {
				if (bt.equals(pTouchArea)) {
					clickedData += bt.getData();

					SoundsEnum.playSound(SoundsEnum.CLICK);
					// Evaluated after every press, so openDoors can fire again on later presses
					// once the record already holds the code.
					if (clickedData.contains(code))
						openDoors();
					return true;
				}
			}
			return false;
		}

		return false;
	}
}
