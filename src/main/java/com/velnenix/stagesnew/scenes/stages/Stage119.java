/*
 * Runs a room whose doors open once the code tab reports a verified code, with an invisible
 * hotspot that shows and hides that tab. Touches go to TopRoom first, and only touches it does not
 * handle reach the tab and the hotspot.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage119 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab;
    private CodeTab tab;

    public Stage119(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The room passes itself as the listener, so the tab calls onCodeVerified on this object.
        tab = new CodeTab(mainScene, this, this, "83492761");

        showTab = new UnseenButton(15, 86, 87, 94, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean result = false;
        if (!super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY)) {
            if (event.isActionDown()) {
                // Every touch-down goes to the tab's buttons before the hotspot check, so a tap on
                // a tab button is handled even though this method then returns false.
                tab.processButtonsClick(touchArea);
                if (showTab.equals(touchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    // A hotspot tap toggles the tab and consumes the event.
                    return true;
                }

                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onCodeVerified() {
        // A verified code opens the doors directly, with no other condition.
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
