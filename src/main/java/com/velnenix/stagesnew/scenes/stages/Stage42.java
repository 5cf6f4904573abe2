/*
 * A room of chained steps. When Constants.ACC_Y drops below -7, the knife is shown and moved once.
 * The player picks up the knife and uses it to cut two knots, and each cut frees one draggable
 * sprite: shtora on the left, the torch on the right. Dragging the torch up to a scaled stop hides
 * the paper and locks the torch. A code panel toggled by showTab opens the doors when the CodeTab
 * reports the right code. onAreaTouched records which sprite is grabbed and the grab offset on
 * touch-down; onSceneTouchEvent then moves it until the up event clears the grab flags.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage42 extends TopRoom implements ICodeTabListener {

    /**
     * isKnifeMove is true only while the knife's move modifier runs. The other flags record
     * one-time events (knife shown, torch locked) or an active drag.
     */
    private boolean isKnifeAppear, isTorchLocked, isTorchTouched, isShtoraTouched, isKnifeMove;
    /**
     * Offset between the touch point and the grabbed sprite's position at touch-down, kept so the
     * sprite does not jump to the finger while it is dragged.
     */
    private float torchShift, shtoraShift;
    private StageSprite shtora, knife, paper, torch, rope1, rope2;
    private CodeTab tab;
    private UnseenButton showTab;

    public Stage42(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isTorchLocked = false;
        isKnifeAppear = false;
        isShtoraTouched = false;
        isTorchTouched = false;
        isKnifeMove = false;

        // shtora starts at x -80 and can be dragged right until its x reaches 0.
        shtora = new StageSprite(-80, 0, 135, 501, getSkin("stage42/shtora.png", 256, 512), getDepth());

        rope2 = new StageSprite(-20, 232, 53, 40, getSkin("stage42/knot.png", 64, 64), getDepth());
        paper = new StageSprite(121, 103, 291, 43, getSkin("stage42/paper.png", 512, 64), getDepth());
        knife = new StageSprite(188, 502, 135, 20, getSkin("stage42/knife.png", 256, 32), getDepth());
        // The knife is registered for touch below while still hidden, so the pickup check tests
        // visibility and isKnifeAppear itself.
        knife.setVisible(false);
        torch = new StageSprite(370, 307, 66, 156, getSkin("stage42/torch.png", 64, 256), getDepth());
        rope1 = new StageSprite(394, 387, 53, 40, getSkin("stage42/knot.png", 64, 64), getDepth());

        tab = new CodeTab(mainScene, this, this, "141225");
        showTab = new UnseenButton(326, 2, 62, 70, getDepth());

        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(torch);
        attachAndRegisterTouch(rope1);
        attachAndRegisterTouch(rope2);
        attachAndRegisterTouch(shtora);
        attachAndRegisterTouch(knife);
        attachAndRegisterTouch(paper);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // Runs once, because isKnifeAppear is set in the same step; later frames with the same
        // reading start no second modifier.
        if (Constants.ACC_Y < -7 && !isKnifeAppear) {
            knife.setVisible(true);
            // MoveYModifier moves the knife from its current y to 0 over 1.5 seconds. The listener
            // brackets the motion with isKnifeMove, so the knife cannot be picked up while it
            // moves.
            knife.registerEntityModifier(new MoveYModifier(1.5f, knife.getY(), 0, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    isKnifeMove = true;
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    isKnifeMove = false;
                }
            }));
            isKnifeAppear = true;
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) return true;

        if (touchEvent.isActionDown()) {
            // Every touch-down is first passed to the code panel's buttons, and the handler then
            // carries on with its own checks.
            tab.processButtonsClick(touchArea);

            if (showTab.equals(touchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            }

            //knife
            if (knife.equals(touchArea) && knife.isVisible() && isKnifeAppear && !isInventoryItem(knife) && !isKnifeMove) {
                // Before the knife goes into the inventory, its width is set to the scaled 85 and
                // its current height is kept.
                knife.setSize(StagePosition.applyH(85), knife.getHeight());
                addItem(knife);
                return true;
            }

            if (rope1.equals(touchArea) && isSelectedItem(knife) && rope1.isVisible()) {
                rope1.setVisible(false);
                // The knife leaves the inventory only after both knots are hidden; cutting just
                // one keeps it selected for the other.
                if (!rope1.isVisible() && !rope2.isVisible()) {
                    removeSelectedItem();
                }
                return true;
            }

            if (rope2.equals(touchArea) && isSelectedItem(knife) && rope2.isVisible()) {
                rope2.setVisible(false);
                if (!rope1.isVisible() && !rope2.isVisible()) {
                    removeSelectedItem();
                }
                return true;
            }

            // shtora can be grabbed only after rope2 is cut, and the torch only after rope1.
            if (shtora.equals(touchArea) && !rope2.isVisible()) {
                isShtoraTouched = true;
                // Example: shtora at x -80, touched at x 30, stores 110, so a move to x 60 places
                // it at -50.
                shtoraShift = touchEvent.getX() - shtora.getX();
                return true;
            }

            if (torch.equals(touchArea) && !rope1.isVisible()) {
                isTorchTouched = true;
                torchShift = touchEvent.getY() - torch.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
        if (super.onSceneTouchEvent(scene, touchEvent)) return true;

        if (touchEvent.isActionMove()) {
            if (isShtoraTouched) {
                // The bound is tested on the position before this move, so one move can carry
                // shtora past 0. The next move then snaps it to 0 and returns, which also skips
                // the torch step for that event.
                if (shtora.getX() < 0) {
                    shtora.setPosition(touchEvent.getX() - shtoraShift, shtora.getY());
                } else {
                    shtora.setPosition(0, shtora.getY());
                    return true;
                }
            }

            if (isTorchTouched && !isTorchLocked) {
                // The same pattern, vertically. The torch follows the finger while its y is
                // greater than the scaled 87. The first move that finds it at or below that line
                // snaps it there, hides the paper and locks the torch for good.
                if (torch.getY() > StagePosition.applyV(87)) {
                    torch.setPosition(torch.getX(), touchEvent.getY() - torchShift);
                } else {
                    torch.setPosition(torch.getX(), StagePosition.applyV(87));
                    paper.hide();
                    isTorchLocked = true;
                   return true;
                }
            }
        }

        if (touchEvent.isActionUp()) {
            // Releasing the finger ends both drags. A new touch-down on the sprite starts a fresh
            // drag with a new offset.
            isTorchTouched = false;
            isShtoraTouched = false;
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
