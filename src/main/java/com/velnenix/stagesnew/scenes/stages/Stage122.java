/*
 * Runs a room where three tools are picked up into the inventory and then tapped on a bush and a
 * rock in set orders, with a code tab as a second way to open the doors. Every action-down touch
 * not handled by TopRoom goes to the code tab first, then runs one branch of an else-if chain
 * chosen by the touched sprite, the selected tool and which obstacles are still visible. Each tool
 * tap on an obstacle appends one letter to clickedData; the bush hides once the letters contain
 * code1 and the rock hides once they contain code2. A verified code from the tab opens the doors.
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

public class Stage122 extends TopRoom implements ICodeTabListener {

    private StageSprite kirka, scissors, brush, rock, bush;

    /**
     * Letters from tool taps on the bush or rock: K for kirka, S for scissors and B for brush. It
     * is emptied only when the bush clears.
     */
    private String clickedData;
    private String code1;
    private String code2;

    private CodeTab tab;
    private UnseenButton showTab;


    public Stage122(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Matching uses contains, so taps before the right sequence don't matter. For example, B
        // then S, S, S, B, S, K, K on the bush gives a string that ends in code1, and the bush
        // hides.
        clickedData = "";
        code1 = "SSSBSKK";
        code2 = "BKBKSBB";

        scissors = new StageSprite(390, 301, 51, 127, getSkin("stage122/scissors.png", 128, 128), getDepth());
        kirka = new StageSprite(370, 156, 96, 112, getSkin("stage122/kirka.png", 128, 128), getDepth());
        brush = new StageSprite(398, 15, 51, 120, getSkin("stage122/brush.png", 128, 128), getDepth());
        rock = new StageSprite(0, 314, 133, 130, getSkin("stage122/rock.jpg", 256, 256), getDepth());
        bush = new StageSprite(0, 296, 131, 164, getSkin("stage122/bush.jpg", 256, 256), getDepth());

        tab = new CodeTab(mainScene, this, this, "47892");
        // Invisible tap area that shows the code tab when it is hidden and hides it when it is
        // shown.
        showTab = new UnseenButton(7, 4, 89, 113, getDepth());
        attachChild(showTab);
        registerTouchArea(showTab);

        attachAndRegisterTouch(scissors);
        attachAndRegisterTouch(kirka);
        attachAndRegisterTouch(brush);
        attachAndRegisterTouch(bush);
        attachAndRegisterTouch(rock);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean isTouched = super.onAreaTouched(event, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (!isTouched) {
            try {
                if (event.isActionDown()) {

                    // Every down touch is offered to the tab's buttons before the room checks its
                    // own sprites.
                    tab.processButtonsClick(pTouchArea);
                    if (showTab.equals(pTouchArea)) {
                        if (!tab.isVisible()) {
                            tab.show();
                        } else {
                            tab.hide();
                        }
                    }

                    // Pickups come first in the chain. Once a tool is in the inventory its pickup
                    // branch no longer matches, and taps fall through to the obstacle branches.
                    if (scissors.equals(pTouchArea) && !isInventoryItem(scissors)) {
                        // The sprite is shrunk to the inventory height before addItem; kirka below
                        // also gets a new width.
                        scissors.setHeight(StagePosition.applyV(80));
                        addItem(scissors);
                        return  true;
                    }

                    else if (kirka.equals(pTouchArea) && !isInventoryItem(kirka)) {
                        kirka.setSize(StagePosition.applyH(80), StagePosition.applyV(80));
                        addItem(kirka);
                        return  true;
                    }

                    else if (brush.equals(pTouchArea) && !isInventoryItem(brush)) {
                        brush.setHeight(StagePosition.applyV(80));
                        addItem(brush);
                        return  true;
                    }

                    else if (bush.equals(pTouchArea) && bush.isVisible() && isSelectedItem(kirka)) {
                        clickedData += "K";
                        if (clickedData.contains(code1)) {
                            clickedData = "";
                            bush.setVisible(false);
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            return true;
                        }
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }

                    else if (bush.equals(pTouchArea) && bush.isVisible() && isSelectedItem(scissors)) {
                        clickedData += "S";
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }

                    else if (bush.equals(pTouchArea) && bush.isVisible() && isSelectedItem(brush)) {
                        clickedData += "B";
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }

                    else if (rock.equals(pTouchArea) && !bush.isVisible() && isSelectedItem(scissors) && rock.isVisible()) {
                        clickedData += "S";
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }

                    else if (rock.equals(pTouchArea) && !bush.isVisible() && isSelectedItem(kirka) && rock.isVisible()) {
                        clickedData += "K";
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }

                    else if (rock.equals(pTouchArea) && !bush.isVisible() && isSelectedItem(brush) && rock.isVisible()) {
                        clickedData += "B";
                        if (clickedData.contains(code2)) {
                            rock.setVisible(false);
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            return true;
                        }
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return isTouched;
    }

    /**
     * Opening the doors is the only effect of a verified code; onKeyCardInsert below does nothing
     * in this room.
     */
    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }
}
