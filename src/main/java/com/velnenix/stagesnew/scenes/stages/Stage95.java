/*
 * Builds a room with a hidden button that dims the scene, shows a flashlight sprite and then
 * displays ten number sprites one after another for 1.5 seconds each. A second hidden button shows
 * or hides a code tab. isShowTime is the shared flag: onAreaTouched sets it when the show starts
 * and ignores all room presses until showNextNumber clears it after the last sprite.
 * currentValueIndex keeps the place in the sequence between the delayed calls. The doors open when
 * the tab calls onCodeVerified.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.HideRect;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage95 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab, startShow;
    private boolean isShowTime;
    private HideRect lightOffDarkness;

    private ArrayList<StageSprite> numbers;
    private StageSprite flashlight;
    /**
     * Index of the next sprite to show. It equals numbers.size() once all ten have been shown,
     * which ends the show, and it is then reset to 0.
     */
    private int currentValueIndex;

    public Stage95(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isShowTime = false;
        currentValueIndex = 0;

        //tab
        tab = new CodeTab(mainScene, this, this, "27924977");
        showTab = new UnseenButton(19, 585 - 91, 86, 81, getDepth());
        startShow = new UnseenButton(148, 609 - 105, 183, 93, getDepth());

        lightOffDarkness = new HideRect(0, 0, 480, 600, getDepth());
        lightOffDarkness.setDarkValue(0.93f);

        // The show uses list order, so reordering these entries changes the sequence the player
        // sees.
        numbers = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(0, 600 - 237, 90, 90, getSkin("stage95/73.png", 128, 128), getDepth()));
                add(new StageSprite(47, 600 - 361, 90, 90, getSkin("stage95/27.png", 128, 128), getDepth()));
                add(new StageSprite(7, 600 - 446, 90, 90, getSkin("stage95/11.png", 128, 128), getDepth()));
                add(new StageSprite(43, 600 - 508, 90, 90, getSkin("stage95/92.png", 128, 128), getDepth()));
                add(new StageSprite(159, 600 - 508, 90, 90, getSkin("stage95/31.png", 128, 128), getDepth()));
                add(new StageSprite(267, 600 - 508, 90, 90, getSkin("stage95/64.png", 128, 128), getDepth()));
                add(new StageSprite(389, 600 - 459, 90, 90, getSkin("stage95/28.png", 128, 128), getDepth()));
                add(new StageSprite(351, 600 - 389, 90, 90, getSkin("stage95/49.png", 128, 128), getDepth()));
                add(new StageSprite(390, 600 - 311, 90, 90, getSkin("stage95/77.png", 128, 128), getDepth()));
                add(new StageSprite(356, 600 - 236, 90, 90, getSkin("stage95/15.png", 128, 128), getDepth()));
            }
        };
        flashlight = new StageSprite(157, 600 - 192, 250, 143, getSkin("stage95/Light.png", 256, 256), getDepth());
        flashlight.setVisible(false);

        // All numbers start hidden, and only showNextNumber makes one visible at a time.
        for (StageSprite number : numbers) {
            number.setVisible(false);
            attachChild(number);
        }


        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(startShow);

        // Attached after the numbers, so the darkness and flashlight come later in the child order
        // than every number sprite.
        attachChild(lightOffDarkness);
        attachChild(flashlight);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            // While the show runs, presses reach neither the tab nor either button, so the show
            // cannot be restarted and the tab cannot be opened partway through.
            if (pSceneTouchEvent.isActionDown() && !isShowTime) {
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    return true;
                } else if (startShow.equals(pTouchArea)) {
                    isShowTime = true;
                    lightOffDarkness.show();
                    flashlight.setVisible(true);
                    // Starting the show hides the tab and shows the first number at once, without
                    // waiting 1.5 s.
                    tab.hide();
                    showNextNumber();

                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Hides every number, then does one of two things. If the index is below the list size, it
     * shows the sprite at currentValueIndex and schedules itself again after 1.5 s through a
     * DelayModifier on the flashlight. Once the index reaches the list size, it ends the show.
     * With ten sprites that means ten displays and an eleventh call that restores the light, so a
     * full run lasts 15 s.
     */
    private void showNextNumber() {
        for (StageSprite number : numbers) {
            number.setVisible(false);
        }

        // Resetting to 0 here lets the start button replay the whole sequence from the first
        // sprite.
        if (currentValueIndex == numbers.size()) {
            flashlight.setVisible(false);
            lightOffDarkness.hide();
            isShowTime = false;
            currentValueIndex = 0;
        } else {
            numbers.get(currentValueIndex).setVisible(true);
            currentValueIndex++;

            flashlight.registerEntityModifier(new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    showNextNumber();
                }
            }));
        }
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
