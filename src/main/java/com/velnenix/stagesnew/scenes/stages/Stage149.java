/*
 * Runs a puzzle in which a cap on a rope covers a key and the fir sprite must be slid under the
 * cap to hold it up. Holding down an invisible button raises the cap a little each frame and
 * shortens the rope to match. Releasing the touch drops the cap onto the fir if the fir stands
 * inside a horizontal window, which sets isCoverHold. With the cap held the key can be taken, and
 * using it on either door opens them. pushButton's visibility serves as its pressed flag, and its
 * alpha of 0 keeps it unseen.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage149 extends TopRoom {
    private StageSprite fir, cover;
    private UnseenButton pushButton;
    private StageSprite key, rope;
    /**
     * Once true, the fir can no longer be grabbed and the button can no longer be pressed.
     */
    private boolean isCoverHold;

    public Stage149(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isCoverHold = false;
        pushButton = new UnseenButton(373, 219, 97, 97, getDepth());
        pushButton.setAlpha(0);
        pushButton.setVisible(false);

        key = new StageSprite(29, 251, 64, 64,
                getSkin("stage149/key.png", 64, 64), getDepth());
        rope = new StageSprite(21, 65, 43, 185,
                getSkin("stage149/rope.png", 64, 256), getDepth());
        cover = new StageSprite(4, 235, 108, 99,
                getSkin("stage149/cap.png", 128, 128), getDepth());
        fir = new StageSprite(151, 244, 184, 269,
                getSkin("stage149/fir.png", 256, 512), getDepth());

        attachAndRegisterTouch(pushButton);
        attachAndRegisterTouch(key);
        // The rope and cap are attached without touch registration; they move only through
        // onEnterFrame and the modifiers.
        attachChild(rope);
        attachChild(cover);
        attachAndRegisterTouch(fir);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                 final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
                                 final float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
                pTouchAreaLocalY))
            return true;

        try {

            // All touches are ignored after the level is complete.
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
                if (fir.equals(pTouchArea) && !isCoverHold) {
                    fir.setSelected(true);
                    // setShift stores the grab offset from this down event for the later drag
                    // calls.
                    fir.setShift(pSceneTouchEvent);
                    playClickSound();
                    return true;
                }
                // A press counts only when the button is not already pressed and the cap is not
                // yet held.
                if (pushButton.equals(pTouchArea) && !pushButton.isVisible() && !isCoverHold) {
                    pushButton.setVisible(true);
                    playClickSound();
                    return true;
                }
                // The key can be taken only while the cap is held up.
                if (key.equals(pTouchArea) && isCoverHold && !isInventoryItem(key)) {
                    addItem(key);
                    return true;
                }
                // With the key selected, touching either door opens them and hides the key.
                if (((leftDoor.equals(pTouchArea)) || rightDoor.equals(pTouchArea))
                        && isSelectedItem(key)) {
                    hideSelectedItem();
                    openDoors();
                    playSuccessSound();
                    return true;
                }

            }
        } catch (Exception ex) {
        }

        return false;
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        try {
            if (pushButton.isVisible()) {
                // While the button is held, the cap rises by applyV(2) per frame and stops once it
                // is no longer below applyV(70).
                if (cover.getY() > StagePosition.applyV(70))
                    cover.setPosition(cover.getX(), cover.getY() - StagePosition.applyV(2));
            }
            // The rope shortens by exactly the cap's rise from its starting Y; for example, a cap
            // at 135 gives a rise of 100 and a rope height of 185-100=85, in applyV units. It runs
            // every frame, so it also follows the modifier-driven drops.
            float shift = StagePosition.applyV(235) - cover.getY();
            rope.setHeight(StagePosition.applyV(185) - shift);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent))
            return true;
        try {
            if (pSceneTouchEvent.isActionMove()) {
                // Only the touch X is passed to drag, with 0 as the second argument.
                if (fir.isSelected()) {
                    fir.drag(pSceneTouchEvent.getX(), 0);
                }
            }
            if (pSceneTouchEvent.isActionUp()) {
                if (pushButton.isVisible()) {
                    pushButton.setVisible(false);
                    // The fir must be strictly between applyH(-58) and applyH(86) to catch the cap
                    // when the button is released.
                    if (fir.getX() < StagePosition.applyH(86) && fir.getX() > StagePosition.applyH(-58)) {
                        // The cap settles at applyV(163) in 0.25 s and stays held; on a miss it
                        // falls back to its initial applyV(235).
                        cover.registerEntityModifier(new MoveYModifier(.25f, cover.getY(), StagePosition.applyV(163)));
                        isCoverHold = true;
                    } else {
                        cover.registerEntityModifier(new MoveYModifier(.25f, cover.getY(), StagePosition.applyV(235)));
                    }
                }
                // Lifting the finger always releases the fir and the button, even when the button
                // was not pressed.
                fir.setSelected(false);
                pushButton.setVisible(false);
            }
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Hides the fir as well when the level is passed.
        fir.hide();
    }
}
