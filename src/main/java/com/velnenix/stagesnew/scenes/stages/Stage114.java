/*
 * Shows a puzzle board sprite and a code-entry tab that an invisible hotspot shows and hides.
 * Solving the code hides the board and opens the room's doors. TopRoom gets each touch first, and
 * only touch-downs it leaves unhandled reach the tab and the hotspot.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

@SuppressWarnings("unused")
public class Stage114 extends TopRoom implements ICodeTabListener {

    private StageSprite board;
    private CodeTab tab;
    private UnseenButton showTab;

    public Stage114(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        board = new StageSprite(100, 149, 280, 281, getSkin("stage114/board683.jpg", 512, 512), getDepth());

        // This room is passed in both places. Because it implements ICodeTabListener, it can
        // receive onCodeVerified from the tab.
        tab = new CodeTab(mainScene, this, this, "683");

        showTab = new UnseenButton(10, 64 + 7, 88, 98, getDepth());
        attachAndRegisterTouch(showTab);

        attachChild(board);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean isProcessed = true;
        if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (pSceneTouchEvent.isActionDown()) {

                // Every unhandled touch-down is offered to the tab's buttons before the hotspot
                // check. A tap on a tab key is acted on, yet this method still returns false for
                // it.
                tab.processButtonsClick(pTouchArea);

                // The hotspot works as a toggle: the first tap shows the tab and the next one
                // hides it.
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
     * Runs on a correct code. It hides the board and opens the doors; passLevel also hides the
     * board, so the board is gone whichever path ends the level.
     */
    @Override
    public void onCodeVerified() {
        board.hide();
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void passLevel() {
        super.passLevel();
        board.hide();
    }

}
