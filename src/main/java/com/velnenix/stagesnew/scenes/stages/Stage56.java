/*
 * Opens the doors through a code tab: a hidden button shows or hides the tab, and a verified code
 * leads to onCodeVerified, which calls openDoors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage56 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage56(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(
                mainScene,
                this,
                this,
                "26224552");

        showTab = new UnseenButton(
                20,
                225,
                69,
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
            // The tab handles its own buttons on every touch-down; its result is ignored, so the
            // showTab check below still runs.
            tab.processButtonsClick(pTouchArea);
            // A tap on the hidden button toggles the tab's visibility and consumes the touch.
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
     * Left empty; only verified codes matter in this room.
     */
    @Override
    public void onKeyCardInsert() {

    }

    /**
     * Called by the tab after its code is verified; this opens the room's doors.
     */
    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
