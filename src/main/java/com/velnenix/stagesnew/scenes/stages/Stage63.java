/*
 * A code-entry room. An invisible hotspot shows or hides a CodeTab built with the code string
 * "4165". When the tab reports a verified code through the ICodeTabListener callback, the room
 * opens its doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage63 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;

    public Stage63(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        tab = new CodeTab(mainScene, this, this, "4165");
        showTab = new UnseenButton(28, 84, 74, 68, getDepth());
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea iTouchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (!super.onAreaTouched(touchEvent, iTouchArea, touchAreaLocalX, touchAreaLocalY)) {
            if (touchEvent.isActionDown()) {
                // Every down touch the superclass did not consume goes to the tab first, so the
                // tab's own buttons react even when the hidden hotspot was not hit.
                tab.processButtonsClick(iTouchArea);

                if (showTab.equals(iTouchArea)) {
                    // The same hotspot toggles the tab: a hidden tab is shown, a visible one is
                    // hidden, and the touch counts as handled either way.
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    return true;
                }
            }
        } else {
            return true;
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
