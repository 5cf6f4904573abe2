/*
 * Uses an invisible button to show and hide a code-entry tab. The tab is built with the code
 * string and this room as its listener, and the doors open when the tab reports the code as
 * verified. Every press-down is first forwarded to the tab's own button handling, and then checked
 * against the toggle button.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage86 extends TopRoom implements ICodeTabListener {
    private UnseenButton showTab;
    private CodeTab tab;


    public Stage86(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "78512");

        showTab = new UnseenButton(1, 220, 77, 74, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float viewX, float viewY) {
        boolean isProcessed = true;
        if (super.onAreaTouched(touchEvent, touchArea, viewX, viewY)) {
            isProcessed = true;
        } else {
            if (touchEvent.isActionDown()) {
                // Forwarded on every press-down, whatever area was hit, so the tab's buttons
                // respond while it is visible.
                tab.processButtonsClick(touchArea);

                if (showTab.equals(touchArea)) {
                    if (!tab.isVisible()) tab.show();
                    else tab.hide();
                    isProcessed = true;
                } else {
                    // Touches other than the toggle are reported as unhandled, even if the tab
                    // acted on them.
                    isProcessed = false;
                }
            } else {
                isProcessed = false;
            }
        }
        return isProcessed;
    }


    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }
}
