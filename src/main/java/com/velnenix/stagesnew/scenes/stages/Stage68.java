/*
 * Runs a drag-and-drop room where ten letter sprites can be moved onto four invisible slots tagged
 * D, O, O, R. A touch-down on a letter in onAreaTouched makes it the held item. onSceneTouchEvent
 * moves the held letter while the finger moves, and on release either snaps it to a slot or clears
 * its slot. The slot a letter sits on is kept in the letter's userData, and checkTheWin reads
 * these after each release. The doors open once at least four letters are placed and every placed
 * letter matches its slot's tag.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage68 extends TopRoom {
    private ArrayList<StageSprite> items;
    private ArrayList<UnseenButton> places;
    /**
     * Letter being dragged, or null when nothing is held. It is set on touch-down and cleared on
     * every touch-up.
     */
    private StageSprite currentItem;

    public Stage68(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Ячейки
        places = new ArrayList<UnseenButton>() {{
            // The last constructor argument is the tag that a letter's objData must equal for a
            // placement to count.
            add(new UnseenButton(15, 232, 78, 97, getDepth(), "D"));
            add(new UnseenButton(150, 232, 78, 97, getDepth(), "O"));
            add(new UnseenButton(251, 232, 78, 97, getDepth(), "O"));
            add(new UnseenButton(385, 232, 78, 97, getDepth(), "R"));
        }};

        // Предметы
        items = new ArrayList<StageSprite>() {{
            add(new StageSprite(8, 106,  83, 110, getSkin("stage68/T.png", 128, 128), getDepth()).setObjData("T"));
            add(new StageSprite(396,106, 62, 107, getSkin("stage68/L.png", 128, 128), getDepth()).setObjData("L"));
            add(new StageSprite(22, 349,  48, 110, getSkin("stage68/A.png", 128, 128), getDepth()).setObjData("A"));
            add(new StageSprite(137, 349, 39, 109, getSkin("stage68/I.png", 128, 128), getDepth()).setObjData("I"));
            add(new StageSprite(265, 358, 61, 105, getSkin("stage68/B.png", 128, 128), getDepth()).setObjData("B"));
            add(new StageSprite(393, 345, 63, 111, getSkin("stage68/R.png", 128, 128), getDepth()).setObjData("R"));
            add(new StageSprite(15, 475, 71, 112, getSkin("stage68/C.png", 128, 128), getDepth()).setObjData("C"));
            add(new StageSprite(154, 475, 64, 110, getSkin("stage68/D.png", 128, 128), getDepth()).setObjData("D"));
            // There are two O sprites so that both O slots can be filled.
            add(new StageSprite(267, 489, 90, 98, getSkin("stage68/O2.png", 128, 128), getDepth()).setObjData("O"));
            add(new StageSprite(373, 490, 88, 86, getSkin("stage68/O1.png", 128, 128), getDepth()).setObjData("O"));
        }};

        for (StageSprite item : items) {
            attachAndRegisterTouch(item);
        }

        for (UnseenButton btn : places) {
            attachAndRegisterTouch(btn);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY))
            return true;

        if (event.isActionDown()) {
            // While a letter is held, further touch-downs are consumed without choosing another
            // letter.
            if (currentItem == null) {
                for (StageSprite item : items) {
                    if (item.equals(touchArea)) {
                        currentItem = item;
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
        if (super.onSceneTouchEvent(scene, event)) {
            return true;
        }

        if (event.isActionMove()) {
            if (currentItem != null) {
                // Places the letter so its bottom-right corner sits at the touch point. For
                // example, a 64x110 letter touched at (200, 300) moves to (136, 190).
                currentItem.setPosition(event.getX() - currentItem.getWidth(), event.getY() - currentItem.getHeight());
            }
        }

        if (event.isActionUp()) {
            boolean isPlaced = false;
            if (currentItem != null) {
                for (UnseenButton btn : places) {
                    // The point tested is the letter's centre after the last move (touch point
                    // minus half the size). So the slot must overlap the letter and also contain
                    // its centre.
                    if (btn.collidesWith(currentItem) && btn.contains(event.getX() - currentItem.getWidth() / 2, event.getY() - currentItem.getHeight() / 2)) {
                        // Snaps the letter's centre to the slot's centre. For example, a slot at x
                        // 150 with width 78 and a letter 64 wide give x = 150 + 39 - 32 = 157.
                        currentItem.setPosition(
                                btn.getX() + btn.getWidth() / 2 - currentItem.getWidth() / 2,
                                btn.getY() + btn.getHeight() / 2 - currentItem.getHeight() / 2
                        );
                        currentItem.setUserData(btn);
                        isPlaced = true;
                        checkTheWin();
                        break;
                    }
                }

                // Dropped outside every slot: the letter no longer counts as placed, and the win
                // is checked again.
                if (!isPlaced) {
                    currentItem.setUserData(null);
                    checkTheWin();
                }
            }
            // Cleared even when nothing was held, so the next touch-down can pick a letter.
            currentItem = null;
        }

        return false;
    }

    private void checkTheWin() {
        boolean isWon = true;
        int totalPlaced = 0;

        // Letters without a slot are skipped. The first placed letter whose objData differs from
        // its slot's tag stops the scan as a loss.
        for (StageSprite item : items) {
            if (item.getUserData() == null) continue;

            String placeData = ((UnseenButton)item.getUserData()).getData();

            if (!item.getObjData().equals(placeData)) {
                isWon = false;
                break;
            } else {
                totalPlaced++;
            }
        }

        // Example: D, O, O and R each on a matching slot give 4 and win; adding T on any slot
        // makes the check fail.
        if (isWon && totalPlaced >= 4) {

            // Letters are hidden only while the level is not yet complete, but openDoors is called
            // on every winning check.
            if (!isLevelComplete) {
                // Убрать все предметы.
                for (StageSprite item : items) {
                    item.hide();
                }
            }

            openDoors();
        }
    }
}
