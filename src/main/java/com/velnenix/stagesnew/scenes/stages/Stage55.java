/*
 * Opens the doors through a code tab: an invisible button toggles the tab, and when the tab
 * reports a verified code, onCodeVerified calls openDoors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage55 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage55(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(
                mainScene,
                this,
                this,
                "53124");

        showTab = new UnseenButton(
                14,
                232,
                72,
                76,
                getDepth());
        attachAndRegisterTouch(showTab);


        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        } else if (pSceneTouchEvent.isActionDown()) {
            // Every touch-down reaches the tab first so its own buttons respond; the return value
            // is not used, so the showTab check still follows.
            tab.processButtonsClick(pTouchArea);
            // Each tap on the hidden button flips the tab between shown and hidden and consumes
            // the touch.
            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();

                } else {
                    tab.hide();
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Left empty; this room reacts only to verified codes.
     */
    @Override
    public void onKeyCardInsert() {

    }

    /**
     * The tab calls this once its code checks out, which opens the room's doors.
     */
    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
