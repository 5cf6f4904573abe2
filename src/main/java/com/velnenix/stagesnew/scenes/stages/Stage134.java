/*
 * Runs a balloon-inflating puzzle room. The player takes a sideways balloon from the floor into
 * the inventory, places it on the small-balloon spot, then taps the pump. currentBaloonSize counts
 * the placement and each pump touch, and decides when the small, medium and big balloon sprites
 * swap. The doors open once the big balloon has floated up.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage134 extends TopRoom {
    private static final String TAG = Stage134.class.getSimpleName();

    private StageSprite button, baloonBig, cord, pump,
            baloonMed, baloonSmall, baloonSmallItem;
    /**
     * Invisible hit area over the floor balloon, larger than the 22 by 32 sprite so the balloon is
     * easier to tap.
     */
    private UnseenButton takeBalloonItem;
    /**
     * 0 before placement and 1 once the balloon is placed, then one more per pump touch; its value
     * at each pump touch selects the sprite swap.
     */
    private int currentBaloonSize = 0;

    public Stage134(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 118;
        oldDoorY = 170;
        initSides();

        button = new StageSprite(412, 83, 35, 30, getSkin("stage134/button.png", 64, 32),
                getDepth());
        baloonBig = new StageSprite(386, 247, 85, 146, getSkin("stage134/baloon_big.png", 128, 256),
                getDepth());
        baloonMed = new StageSprite(406, 320, 46, 70, getSkin("stage134/baloon_med.png", 64, 128),
                getDepth());
        baloonSmall = new StageSprite(419, 358, 22, 32, getSkin("stage134/baloon_small.png", 32, 32),
                getDepth());
        cord = new StageSprite(82, 390, 348, 74, getSkin("stage134/cord.png", 512, 128),
                getDepth());
        pump = new StageSprite(59, 376, 37, 96, getSkin("stage134/pump.png", 64, 128),
                getDepth());
        // Uses a deep copy of the small balloon's texture region, so the inventory item gets its
        // own region instead of sharing baloonSmall's.
        baloonSmallItem = new StageSprite(0, 451, 22, 32, baloonSmall.getTextureRegion().deepCopy(),
                getDepth());

        takeBalloonItem = new UnseenButton(0, 433, 60, 68, getDepth());

        baloonBig.setVisible(false);
        attachChild(baloonBig);

        baloonMed.setVisible(false);
        attachChild(baloonMed);

        attachChild(baloonSmall);
        baloonSmall.setVisible(false);

        // Attached to the main scene rather than the room, like the button, cord and pump, and
        // shown lying on its side (90 degrees about its centre) until picked up.
        mainScene.attachChild(baloonSmallItem);
        baloonSmallItem.setRotationCenter(baloonSmallItem.getWidth() / 2, baloonSmallItem.getHeight() / 2);
        baloonSmallItem.setRotation(90);

        mainScene.attachChild(button);
        mainScene.attachChild(cord);
        mainScene.attachChild(pump);

        attachAndRegisterTouch(takeBalloonItem);

        // baloonSmall is registered here while still hidden; the placement branch in onAreaTouched
        // matches touches on this area and only then makes it visible.
        registerTouchArea(baloonSmall);
        registerTouchArea(baloonSmallItem);
        registerTouchArea(pump);


        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean result = true;
        if (!super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) {
            try {
                if (touchEvent.isActionDown() && !isLevelComplete) {

                    // Pickup: unregistering the hidden button and the inventory check both prevent
                    // a second pickup, and the item is turned upright and enlarged to inventory
                    // size.
                    if (takeBalloonItem.equals(touchArea) && !isInventoryItem(baloonSmallItem)) {
                        mainScene.unregisterTouchArea(takeBalloonItem);
                        baloonSmallItem.setRotation(0);
                        baloonSmallItem.setSize(StagePosition.applyH(50), StagePosition.applyV(70));
                        addItem(baloonSmallItem);
                    } else if (baloonSmall.equals(touchArea) && isSelectedItem(baloonSmallItem)) {
                        // Placement needs the balloon item selected; taking it out of the
                        // inventory and setting the count to 1 is what unlocks the pump branch.
                        removeSelectedItem();
                        baloonSmall.setVisible(true);
                        currentBaloonSize++;
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    } else if (pump.equals(touchArea) && currentBaloonSize > 0) {
                        // The switch tests the count before it is incremented. With the balloon
                        // placed (count 1), the fifth pump touch sees 5 and shows the medium
                        // balloon, and the twelfth sees 12 and shows the big one. Every other pump
                        // touch only clicks and counts.
                        switch (currentBaloonSize) {
                            case 5:
                                baloonSmall.setVisible(false);
                                baloonMed.setVisible(true);
                                break;
                            case 12:
                                baloonMed.setVisible(false);
                                baloonBig.setVisible(true);
                                // The big balloon rises from its resting Y to scaled 91 over one
                                // second, and the doors open only in the finished callback, once
                                // the rise ends.
                                baloonBig.registerEntityModifier(new MoveYModifier(1, baloonBig.getY(), StagePosition.applyV(91), new IEntityModifier.IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                                    }

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                        openDoors();
                                        SoundsEnum.playSound(SoundsEnum.CLICK);
                                    }
                                }));
                                break;
                            default:
                                break;
                        }
                        currentBaloonSize++;

                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }
}
