/*
 * Runs an ordered placement puzzle with three pick zones on the right and five drop zones on the
 * left. Tapping a pick zone whose HideRect alpha is 0 sets selectedItem to "S", "M" or "G".
 * Tapping the matching drop zone places the item and moves that drop zone off to the left; for S
 * and M it also calls show() on the pick zone's rect. The alpha checks force the order S, then M,
 * then G, and three gift drops open the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.HideRect;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage27 extends TopRoom {

    private UnseenButton setSani, setMeshok, setGiftSock1, setGiftSock2, setGiftTree;
    private HideRect saniHide, meshokHide, giftHide;

    /**
     * selectedItem is a one-letter tag, not an inventory item, and an empty string means nothing
     * is picked.
     */
    private String selectedItem;
    /**
     * Counts gift drops; each of the three gift zones is moved away after its drop.
     */
    private int gifts;

    public Stage27(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        gifts = 0;
        selectedItem = "";

        setSani = new UnseenButton(23, 181, 70, 56, getDepth());
        setMeshok = new UnseenButton(0, 80, 90, 95, getDepth());
        setGiftSock1 = new UnseenButton(2, 349, 52, 77, getDepth());
        setGiftSock2 = new UnseenButton(61, 349, 52, 77, getDepth());
        setGiftTree = new UnseenButton(378, 494, 94, 100, getDepth());

        saniHide = new HideRect(362, 115, 104, 78, getDepth());
        meshokHide = new HideRect(362, 221, 104, 78, getDepth());
        giftHide = new HideRect(362, 321, 104, 78, getDepth());

        attachAndRegisterTouch(setSani);
        attachAndRegisterTouch(setMeshok);
        attachAndRegisterTouch(setGiftSock1);
        attachAndRegisterTouch(setGiftSock2);
        attachAndRegisterTouch(setGiftTree);


        attachAndRegisterTouch(saniHide);
        attachAndRegisterTouch(meshokHide);
        attachAndRegisterTouch(giftHide);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        } else {
            if (pSceneTouchEvent.isActionDown()) {
                // Placing S or M clears the selection, so each needs a fresh pick.
                if (setSani.equals(pTouchArea) && selectedItem.equals("S")) {
                    selectedItem = "";
                    saniHide.show();
                    // Moving the zone to x -100 scaled places it left of the screen edge.
                    setSani.setPosition(StagePosition.applyH(-100), setSani.getY());
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                } else if (setMeshok.equals(pTouchArea) && selectedItem.equals("M")) {
                    selectedItem = "";
                    meshokHide.show();
                    setMeshok.setPosition(StagePosition.applyH(-100), setMeshok.getY());
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                } else if (setGiftSock1.equals(pTouchArea) && selectedItem.equals("G")) {
                    // The G selection is not cleared here, so one pick serves all three gift
                    // zones.
                    gifts++;
                    checkTheWin();
                    setGiftSock1.setPosition(StagePosition.applyH(-100), setGiftSock1.getY());
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                } else if (setGiftSock2.equals(pTouchArea) && selectedItem.equals("G")) {
                    gifts++;
                    checkTheWin();
                    setGiftSock2.setPosition(StagePosition.applyH(-100), setGiftSock2.getY());
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                } else if (setGiftTree.equals(pTouchArea) && selectedItem.equals("G")) {
                    gifts++;
                    checkTheWin();
                    setGiftTree.setPosition(StagePosition.applyH(-100), setGiftTree.getY());
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                } else if (saniHide.equals(pTouchArea) && saniHide.getAlpha() == 0) {
                    selectedItem = "S";
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                } else if (meshokHide.equals(pTouchArea) && meshokHide.getAlpha() == 0 && saniHide.getAlpha() != 0) {
                    selectedItem = "M";
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                } else if (giftHide.equals(pTouchArea) && giftHide.getAlpha() == 0 && meshokHide.getAlpha() != 0) {
                    selectedItem = "G";
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * For example, the third gift drop raises gifts to 3, which shows giftHide and opens the
     * doors, and the isLevelComplete check stops a repeat.
     */
    private void checkTheWin() {
        if (gifts >= 3 && !isLevelComplete) {
            giftHide.show();
            openDoors();
        }
    }
}
