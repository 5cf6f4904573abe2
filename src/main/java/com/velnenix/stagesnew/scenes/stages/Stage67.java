/*
 * Runs a room where three lamps can be picked up into the inventory. When one of them is selected
 * and the light fixture is tapped, the fixture lights up and two of six hidden digits appear.
 * initRoom builds the sprites and the CodeTab. onAreaTouched routes each touch-down in order: tab
 * buttons, the toggle button, lamp pickup, then lamp use. showNumbers keeps the pair it last
 * showed in lastNum1 and lastNum2 and hides it before showing a new pair, so only one pair is
 * visible at a time. When the tab reports a verified code, onCodeVerified opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage67 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;

    private StageObject lightLamp;
    private StageSprite blueLamp;
    private StageSprite redLamp;
    private StageSprite orangeLamp;

    /**
     * Digits in a fixed index order; showNumbers picks pairs by index, so reordering this list
     * changes which digits each lamp reveals.
     */
    private ArrayList<StageObject> numbers;
    /**
     * The pair currently shown. Both are null until the first lamp is used, and both are always
     * set together.
     */
    private StageObject lastNum1;
    private StageObject lastNum2;

    public Stage67(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Cleared before anything is shown, so the first showNumbers call has no previous pair to
        // hide.
        lastNum1 = null;
        lastNum2 = null;

        // Светящаяся лампа
        final TiledTextureRegion lampTexture = getTiledSkin("stage67/lamps.png", 512, 256, 2, 3);
        // Starts hidden on tile 0. Its tile is later set to the value of the lamp used on it, e.g.
        // 3 for the red lamp.
        lightLamp = new StageObject(155, 102, 175, 54, lampTexture, 0, getDepth());
        lightLamp.setVisible(false);


        // Лампы
        redLamp = new StageSprite(147, 428, 175, 54, getSkin("stage67/redlamp.png", 256, 64), getDepth()).setValue(3);
        orangeLamp = new StageSprite(147, 483, 175, 54, getSkin("stage67/yellowlamp.png", 256, 64), getDepth()).setValue(5);
        blueLamp = new StageSprite(147, 542, 175, 54, getSkin("stage67/bluelamp.png", 256, 64), getDepth()).setValue(1);

        // Цифри
        final TiledTextureRegion numTexture = getTiledSkin("stage67/numbers.png", 128, 128, 3, 2);
        numbers = new ArrayList<StageObject>() {{
            add(new StageObject(12, 89, 31, 40, numTexture, 1, getDepth()).setObjData("6"));
            // Each digit after the first gets its own deepCopy of the tiled region, so the six
            // objects can each hold a different tile index.
            add(new StageObject(367, 124, 31, 40, numTexture.deepCopy(), 4, getDepth()).setObjData("1"));
            add(new StageObject(407, 210, 31, 40, numTexture.deepCopy(), 0, getDepth()).setObjData("4"));
            add(new StageObject(43, 263, 31, 40, numTexture.deepCopy(), 3, getDepth()).setObjData("7"));
            add(new StageObject(434, 325, 31, 40, numTexture.deepCopy(), 2, getDepth()).setObjData("3"));
            add(new StageObject(12, 388, 31, 40, numTexture.deepCopy(), 5, getDepth()).setObjData("9"));
        }};

        // Вкладка
        tab = new CodeTab(mainScene, this, this, "614739");
        showTab = new UnseenButton(9, 5, 86, 80, getDepth());

        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(redLamp);
        attachAndRegisterTouch(orangeLamp);
        attachAndRegisterTouch(blueLamp);
        attachAndRegisterTouch(lightLamp);

        // Digits are attached but not registered for touch. They start fully transparent until
        // showNumbers calls show() on a pair.
        for (StageObject num : numbers) {
            num.setAlpha(0.0f);
            attachChild(num);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY))
            return true;

        if (event.isActionDown()) {
            // Every touch-down is offered to the tab first. Its return value is ignored, so the
            // same touch can still match the checks below.
            tab.processButtonsClick(touchArea);

            if (showTab.equals(touchArea)) {
                if (!tab.isVisible()) tab.show();
                else tab.hide();
                return true;
            }

            // A lamp is taken only while it is not yet in the inventory, and it is shrunk to
            // inventory size before addItem. These pickup checks run before the lightLamp checks.
            if (blueLamp.equals(touchArea) && !isInventoryItem(blueLamp)) {
                blueLamp.setSize(StagePosition.applyH(90), StagePosition.applyV(50));
                addItem(blueLamp);
                return true;
            }

            if (redLamp.equals(touchArea) && !isInventoryItem(redLamp)) {
                redLamp.setSize(StagePosition.applyH(90), StagePosition.applyV(50));
                addItem(redLamp);
                return true;
            }

            if (orangeLamp.equals(touchArea) && !isInventoryItem(orangeLamp)) {
                orangeLamp.setSize(StagePosition.applyH(90), StagePosition.applyV(50));
                addItem(orangeLamp);
                return true;
            }

            // Using a lamp on the fixture: blue sets tile 1 and shows indices 0 and 2 ("6", "4").
            // Red shows 3 and 4 ("7", "3"). Orange shows 1 and 5 ("1", "9").
            if (lightLamp.equals(touchArea) && isSelectedItem(blueLamp)) {
                lightLamp.setCurrentTileIndex(blueLamp.getValue());
                showNumbers(0, 2);
                return true;
            }

            if (lightLamp.equals(touchArea) && isSelectedItem(redLamp)) {
                lightLamp.setCurrentTileIndex(redLamp.getValue());
                showNumbers(3, 4);
                return true;
            }

            if (lightLamp.equals(touchArea) && isSelectedItem(orangeLamp)) {
                lightLamp.setCurrentTileIndex(orangeLamp.getValue());
                showNumbers(1, 5);
                return true;
            }
        }
        return false;
    }

    // Метод для отображения чисел
    private void showNumbers(int num1, int num2) {
        // lastNum2 is always set together with lastNum1, so checking one is enough before hiding
        // the previous pair.
        if (lastNum1 != null) {
            lastNum1.hide();
            lastNum2.hide();
        }

        lastNum1 = numbers.get(num1);
        lastNum2 = numbers.get(num2);
        lastNum1.show();
        lastNum2.show();
        // The fixture becomes visible on first use and stays visible; later lamps only change its
        // tile.
        lightLamp.setVisible(true);
        SoundsEnum.playSound(SoundsEnum.CLICK);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }
}
