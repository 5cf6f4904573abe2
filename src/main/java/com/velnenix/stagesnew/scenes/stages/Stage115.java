/*
 * A code-entry room with no board: an invisible hotspot at the left edge shows and hides a
 * CodeTab, and a correct code opens the doors. Touch-downs that TopRoom leaves unhandled go first
 * to the tab's buttons and are then checked against the hotspot. The tab reports a correct code
 * through onCodeVerified.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

@SuppressWarnings("unused")
public class Stage115 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage115(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "31193");

        // The y value is 179 plus 64, which puts the hotspot's top edge at 243; it is 91 wide and
        // 85 high.
        showTab = new UnseenButton(10, 179 + 64, 91, 85, getDepth());
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean isProcessed = true;
        if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (pSceneTouchEvent.isActionDown()) {

                // Runs for every unhandled touch-down, so tab keys respond even though this method
                // returns true only for a hotspot tap.
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                } else {
                    isProcessed = false;
                }
            } else {
                isProcessed = false;
            }
        }
        return isProcessed;
    }


    /**
     * With no board in this room, a correct code only opens the doors.
     */
    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
