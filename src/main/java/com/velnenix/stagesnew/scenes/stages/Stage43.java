/*
 * A code-only room. The showTab button toggles a CodeTab, and every touch-down is also passed to
 * the panel's buttons. When the panel accepts its code string, it calls onCodeVerified, which
 * opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage43 extends TopRoom implements ICodeTabListener{

    private UnseenButton showTab;
    private CodeTab tab;

    public Stage43(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // This room is passed as the listener, which ties the panel's verification to
        // onCodeVerified below.
        tab = new CodeTab(mainScene, this,this, "81231");
        showTab = new UnseenButton(26, 19, 56, 62, getDepth());

        attachAndRegisterTouch(showTab);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) return true;

        if (touchEvent.isActionDown()) {
            // Panel buttons get every touch-down before the showTab check. Only a touch on showTab
            // makes this handler return true.
            tab.processButtonsClick(touchArea);

            if (showTab.equals(touchArea)) {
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

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
