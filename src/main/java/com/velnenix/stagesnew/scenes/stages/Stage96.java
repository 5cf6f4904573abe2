/*
 * Builds a room with three sprites, each carrying a value, and a code tab. Pressing the figures
 * button while the tab is not shown rotates the items list a random number of steps. Each sprite
 * then snaps to the slot for its new list index and drops with a one-second move. The values, in
 * their new order, are joined into the tab's code through setCode. isMoving is set by those moves
 * and blocks presses until one of them finishes. The tab starts with an empty code, and the doors
 * open when it calls onCodeVerified.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage96 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab, showFigures;
    private CodeTab tab;
    private StageSprite borderDown, borderUp;
    private boolean isMoving;

    private ArrayList<StageSprite> items;
    /**
     * Fixed slots, one per list index. They match the items' starting coordinates, so each item
     * begins in its own slot.
     */
    private ArrayList<MyPointF> position;

    public Stage96(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isMoving = false;

        leftDoor.setZIndex(getDepth());
        rightDoor.setZIndex(getDepth());

        items = new ArrayList<StageSprite>() {
            {
                // The values 16, 12 and 8 become the digits of the code, in whatever order the
                // list holds after a shuffle.
                add(new StageSprite(135, 600 - 486, 81, 74, getSkin("stage96/triangle.png", 128, 128), getDepth())
                    .setValue(16));

                add(new StageSprite(206, 600 - 486, 71, 73, getSkin("stage96/quadra.png", 128, 128), getDepth())
                        .setValue(12));

                add(new StageSprite(274, 600 - 486, 70, 71, getSkin("stage96/circle.png", 128, 128), getDepth())
                        .setValue(8));
            }
        };

        position = new ArrayList<MyPointF>() {{
            add(new MyPointF(135, 600 - 486));
            add(new MyPointF(206, 600 - 486));
            add(new MyPointF(274, 600 - 486));
        }};

        sides[0].setZIndex(getDepth());
        sides[1].setZIndex(getDepth());
        sides[2].setZIndex(getDepth());
        sides[3].setZIndex(getDepth());
        borderUp = new StageSprite(135, 600 - 437, 212, 19, getSkin("stage96/bort_up.jpg", 256, 32), getDepth());
        borderDown = new StageSprite(135, 600 - 182, 212, 19, getSkin("stage96/bort_down.jpg", 256, 32), getDepth());
        showFigures = new UnseenButton(381, 600 - 418, 87, 122, getDepth());

        tab = new CodeTab(mainScene, this, this, "");
        showTab = new UnseenButton(17, 600 - 352, 75, 91, getDepth());

        for (StageSprite item : items) {
            attachChild(item);
        }
        attachChild(borderDown);
        attachChild(borderUp);

        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(showFigures);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (pSceneTouchEvent.isActionDown() && !isMoving) {
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    return true;
                } else if (showFigures.equals(pTouchArea) && !tab.isTabShown()) {
                    // nextInt(20) gives 0 to 19 steps. Each step removes the item at posR and
                    // appends it, with posR cycling 0, 1, 2. Starting from values 16, 12, 8, step
                    // one gives 12, 8, 16 and step two gives 12, 16, 8; step three moves the last
                    // item to the end and changes nothing.
                    int random = new Random().nextInt(20);
                    int posR = 0;
                    for (int i = 0; i < random; i++) {
                        items.add(items.remove(posR));
                        // Checked after the append, when the list holds three items again, so posR
                        // wraps from 2 to 0.
                        if ((posR + 1) == items.size()) {
                            posR = 0;
                        } else {
                            posR++;
                        }
                    }

                    String newCode = "";
                    for (int i = 0; i < items.size(); i++) {
                        // Each sprite snaps back to its slot first, so every drop starts from the
                        // top even if the sprite had already fallen.
                        items.get(i).setPosition(position.get(i).x, position.get(i).y);
                        items.get(i).registerEntityModifier(new MoveYModifier(1.0f, items.get(i).getY(), StagePosition.applyV(600 - 180), new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                isMoving = true;
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                isMoving = false;
                            }
                        }));
                        // Values are appended as text with no separator, so the order 12, 16, 8
                        // gives the code 12168.
                        newCode += items.get(i).getValue().toString();
                    }

                    tab.setCode(newCode);

                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        } else {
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
