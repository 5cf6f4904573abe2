/*
 * Runs a room with a key card to pick up and a code tab opened by an invisible button. The doors
 * open only through onKeyCardInsert, and only when the card is the selected inventory item;
 * onCodeVerified does nothing. Inserting the card removes it from the inventory, hides and locks
 * the tab, and then opens the doors.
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

public class Stage7 extends TopRoom implements ICodeTabListener{
    private StageSprite keyCard;
    private UnseenButton showTab;
    private CodeTab tab;

    public Stage7(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();


        // Карта.
        keyCard = new StageSprite(0, 546, 69, 54, getSkin("stage7/card.png", 64, 64), getDepth());

        // Кодовый замок
        tab = new CodeTab(mainScene, this, this, "");

        // Неведимая кнопка на смену вкладки
        showTab = new UnseenButton(34, 221, 50, 61, getDepth());

        attachChild(keyCard);
        registerTouchArea(keyCard);

        attachChild(showTab);
        registerTouchArea(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY))
            return true;

        // Any exception thrown while handling the touch is caught and ignored, and the method then
        // returns false.
        try {
            if (event.isActionDown()) {
                // The card is taken once. After it is in the inventory, taps on it go on to the
                // tab checks.
                if (keyCard.equals(touchArea) && !isInventoryItem(keyCard)) {
                    addItem(keyCard);
                    return true;
                } else if (tab.processButtonsClick(touchArea)) {
                    return true;
                } else if (showTab.equals(touchArea)) {
                    if (!tab.isVisible()) tab.show();
                    else tab.hide();
                }
            }
        }
        catch (Exception e) {}

        return false;
    }


    @Override
    public void onCodeVerified() {

    }

    @Override
    public void onKeyCardInsert() {
        // Nothing happens unless the card is the selected item.
        if (isSelectedItem(keyCard)) {
            removeSelectedItem();
            tab.hide();
            tab.lock();
            openDoors();
        }
    }
}
