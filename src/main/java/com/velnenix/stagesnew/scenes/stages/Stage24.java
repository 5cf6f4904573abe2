/*
 * Builds a room whose only puzzle is a code-entry tab, shown and hidden by tapping an invisible
 * zone, and opens the doors through the onCodeVerified callback. Each action-down that the base
 * room does not claim goes first to the tab's own buttons and then to the zone toggle, so the tab
 * handles its keys whether or not the toggle fires.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage24 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage24(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The room passes itself both as owner and as ICodeTabListener, and the tab receives the
        // code string it works with.
        tab = new CodeTab(mainScene, this, this, "371295");
        showTab = new UnseenButton(28, 14, 56, 66, getDepth());
        attachChild(showTab);
        registerTouchArea(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        } else {
            if (pSceneTouchEvent.isActionDown()) {
                try {
                    tab.processButtonsClick(pTouchArea);

                    // A tap on the zone shows a hidden tab and hides a visible one.
                    if (showTab.equals(pTouchArea)) {
                        if (!tab.isVisible()) {
                            tab.show();
                        } else {
                            tab.hide();
                        }
                    }
                } catch (Exception ex) {}
            }
            return false;
        }
    }

    @Override
    public void onKeyCardInsert() {
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
