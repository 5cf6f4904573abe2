/*
 * Hides a key behind a lamp that falls when the device is shaken. onEnterFrame watches the global
 * Constants.IS_SHAKE flag and, once per stage setup, slides the lamp down over two seconds. When
 * the drop ends, the lamp is swapped for its broken sprite and the key appears. The player then
 * picks up the key and uses it on either door to open both.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage16 extends TopRoom {
    /**
     * Set on the first frame that sees a shake, so the drop starts only once; initRoom resets it.
     */
    private boolean isShaked;
    private StageSprite key;
    private StageSprite lamp;
    private StageSprite lamp_broken;

    public Stage16(GameScene pGameScene) {
        super(pGameScene);
    }

    /**
     * Runs every frame. The isShaked flag limits the lamp drop to once per stage setup, however
     * long IS_SHAKE stays set.
     */
    public void onEnterFrame() {
        super.onEnterFrame();
        if (Constants.IS_SHAKE && !this.isShaked) {
            this.isShaked = true;
            // The lamp moves from its current y to StagePosition.applyV(389) over 2 s.
            this.lamp.registerEntityModifier(new MoveYModifier(2.0f, this.lamp.getY(), StagePosition.applyV(389.0f), new IEntityModifier.IEntityModifierListener() {
                public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
                }

                public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                    SoundsEnum.playSound(SoundsEnum.BALL_FALL);
                    // Hides the whole lamp and shows the broken lamp and the key together as the
                    // drop ends.
                    Stage16.this.lamp.setVisible(false);
                    Stage16.this.lamp_broken.setVisible(true);
                    Stage16.this.key.setVisible(true);
                }
            }));
        }
    }

    protected void initRoom() {
        initSides();
        this.isShaked = false;
        this.key = new StageSprite(303.0f, 484.0f, 53.0f, 64.0f, getSkin("stage16/key.png", 64, 64), getDepth());
        // The key is registered for touch while hidden, so onAreaTouched checks isVisible before
        // the pick-up.
        this.key.setVisible(false);
        this.lamp = new StageSprite(200.0f, 0.0f, 81.0f, 174.0f, getSkin("stage16/lamp.png", 128, 256), getDepth());
        this.lamp_broken = new StageSprite(150.0f, 500.0f, 192.0f, 71.0f, getSkin("stage16/lamp_broken.png", 256, 128), getDepth());
        this.lamp_broken.setVisible(false);
        attachChild(this.lamp);
        attachChild(this.lamp_broken);
        // Only the key is a touch area; the lamp sprites are just drawn.
        attachAndRegisterTouch(this.key);
        super.initRoom();
    }

    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        boolean actionDown = pSceneTouchEvent.isActionDown();
        try {
            if (actionDown) {
                // A visible key that is not already in the inventory goes into it on touch.
                if (this.key.isVisible() && !isInventoryItem(this.key) && this.key.equals(pTouchArea)) {
                    addItem(this.key);
                    return true;
                }
                // Either door opens both doors when tapped while the key is the selected inventory
                // item; the key is then removed.
                if ((this.leftDoor.equals(pTouchArea) || this.rightDoor.equals(pTouchArea)) && isSelectedItem(this.key)) {
                    openDoors();
                    removeSelectedItem();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Exceptions here are swallowed and the touch counts as not handled.
            return false;
        }
    }
}
