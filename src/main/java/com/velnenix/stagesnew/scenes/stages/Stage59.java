/*
 * Runs a room whose doors open through a code tab that this room listens to as its
 * ICodeTabListener. A hidden button shows or hides the tab on each touch down. Every touch down is
 * also handed to the tab's processButtonsClick, and openDoors runs from onCodeVerified.
 * onKeyCardInsert is left empty.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage59 extends TopRoom implements ICodeTabListener{

    private CodeTab tab;

    private UnseenButton showTab;

    public Stage59(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "36752");
        showTab = new UnseenButton(27, 236, 68, 78, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            tab.processButtonsClick(pTouchArea);

            // The same button both shows and hides the tab, depending on whether it is visible at
            // touch down.
            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
            }
        }

        return false;
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
