/*
 * A room with a hidden tile and a code panel. Pressing the slide button and then dragging left
 * past a scaled threshold gives the player the tile, once. Using that tile on the tile_key spot
 * reveals it, and only after that do the code panel and its toggle button respond. A correct entry
 * in the CodeTab calls back onCodeVerified, which opens the doors. isSlideStart and isSlideLock
 * carry the slide state from the area touch handler to the scene touch handler.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage41 extends TopRoom implements ICodeTabListener {
    private UnseenButton startSlideButton, showTab;
    private StageSprite tile, tile_key;
    private boolean isSlideStart, isSlideLock;
    private float leftX;
    private CodeTab tab;

    public Stage41(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isSlideLock = false;
        isSlideStart = false;
        // Scaled x threshold, taken from the layout value 110, that a drag must pass to the left.
        leftX = StagePosition.applyH(110);

        tile = new StageSprite(0, 0, 52, 52, getSkin("stage41/tile.png", 64, 64), getDepth());
        tile_key = new StageSprite(119, 90, 52, 52, getSkin("stage41/tile_key.png", 64, 64), getDepth());
        startSlideButton = new UnseenButton(367, 478, 87, 60, getDepth());

        // Both tiles start hidden. The tile becomes visible when it is added to the inventory, and
        // tile_key when the tile is placed on it.
        tile.setVisible(false);
        tile_key.setVisible(false);

        // This room is the CodeTab's listener, so a correct entry of this string ends in
        // onCodeVerified.
        tab = new CodeTab(mainScene, this, this, "7914");
        showTab = new UnseenButton(45, 134, 56, 67, getDepth());

        attachAndRegisterTouch(startSlideButton);
        attachAndRegisterTouch(tile);
        attachAndRegisterTouch(tile_key);
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) return true;

        if (touchEvent.isActionDown()) {
            // The code panel works only after the tile has been placed; before that, this handler
            // ignores touches on showTab and on the panel's buttons. Once it is placed, every
            // touch-down is passed to the panel's buttons before the toggle check.
            if (tile_key.isVisible()) {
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

            // Placing the tile requires it to be the selected item. It then leaves the inventory,
            // and tile_key is shown in its place.
            if (tile_key.equals(touchArea) && isSelectedItem(tile)) {
                removeSelectedItem();
                tile_key.setVisible(true);
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }

            if (startSlideButton.equals(touchArea)) {
                // Stays true once set. The tile itself is granted in onSceneTouchEvent on a later
                // move event.
                isSlideStart = true;
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
        if (super.onSceneTouchEvent(scene, touchEvent)) return true;

        // Needs a move event, an earlier press on the slide button and no earlier grant. For
        // example, if applyH(110) yields 110, a move to x 90 grants the tile, and a later move to
        // x 50 does nothing because isSlideLock is set.
        if (touchEvent.isActionMove() && isSlideStart && !isSlideLock && touchEvent.getX() < leftX) {
            addItem(tile);
            tile.setVisible(true);
            isSlideLock = true;
            return true;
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
