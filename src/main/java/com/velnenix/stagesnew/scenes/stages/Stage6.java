/*
 * Runs a room opened by a code tab: a hidden button toggles the tab, and every touch down is
 * forwarded to the tab's processButtonsClick. The room is the tab's ICodeTabListener, and
 * onCodeVerified calls openDoors, while onKeyCardInsert does nothing. Any exception raised while
 * the touch is handled is caught, and the method still returns false.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage6 extends TopRoom implements ICodeTabListener{

    private CodeTab tab;

    private UnseenButton showTab;

    public Stage6(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "3355");
        showTab = new UnseenButton(69, 232, 53, 65, getDepth());

        // The button is attached and then registered as a touch area in two separate calls.
        attachChild(showTab);
        registerTouchArea(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            if (pSceneTouchEvent.isActionDown()) {
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }

                }
            }
        } catch (Exception ignored) {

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
