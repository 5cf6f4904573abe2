/*
 * Runs a room whose only puzzle is a code tab, toggled by an invisible button; when the tab
 * reports a verified code, onCodeVerified opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage69 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;

    public Stage69(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Вкладка
        tab = new CodeTab(mainScene, this, this, "1234");
        showTab = new UnseenButton(20, 226, 74, 85, getDepth());

        attachAndRegisterTouch(showTab);
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY))
            return true;

        if (event.isActionDown()) {
            // Every touch-down goes to the tab first. Its result is ignored, so a touch on the
            // toggle button is still handled below.
            tab.processButtonsClick(touchArea);

            // The invisible button toggles the tab: it shows the tab when hidden and hides it when
            // shown.
            if (showTab.equals(touchArea)) {
                if (!tab.isVisible()) tab.show();
                else tab.hide();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    /**
     * Left empty, so a key card does nothing in this room.
     */
    @Override
    public void onKeyCardInsert() {
    }
}
