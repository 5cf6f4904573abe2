/*
 * Builds a room where a mosquito sprite flies in a loop through twelve fixed points and must be
 * hit while the picked-up weapon is selected. A hit while the sprite is blooded reveals the first
 * of three hidden blood marks it overlaps, or leaves a short-lived loose splash if it overlaps
 * none. runMosquito drives the flight by chaining a 0.7 s move and a 1.5 s pause, then calling
 * itself from the pause's listener. isCanKill, isBlooded and currentPosition are shared between
 * that loop and onAreaTouched. A code tab behind a hidden button opens the doors through
 * onCodeVerified.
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

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage97 extends TopRoom implements ICodeTabListener {
    private StageSprite mosquito, freeBlood, weapon;
    private ArrayList<StageSprite> blood;

    /**
     * isCanKill is true only while the sprite rests at a point. isBlooded turns true partway
     * through a lap and is cleared by any hit.
     */
    private boolean isBlooded, isCanKill;

    /**
     * Point 0 is the sprite's starting position and also where a hit sends it back.
     */
    private ArrayList<MyPointF> positions;
    private int currentPosition;
    /**
     * Kept so a hit can unregister the running flight before restarting it.
     */
    private SequenceEntityModifier flightModifier;

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage97(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isBlooded = false;
        isCanKill = false;
        currentPosition = 0;
        positions = new ArrayList<MyPointF>() {
            {
                add(new MyPointF(-93, 600 - 569));
                add(new MyPointF(29, 600 - 536));
                add(new MyPointF(147, 600 - 435));
                add(new MyPointF(7, 600 - 367));
                add(new MyPointF(45, 600 - 223));
                add(new MyPointF(200, 600 - 170));
                add(new MyPointF(380, 600 - 132));
                add(new MyPointF(376, 600 - 276));
                add(new MyPointF(247, 600 - 354));
                add(new MyPointF(376, 600 - 356));
                add(new MyPointF(381, 600 - 458));
                add(new MyPointF(197, 600 - 569));
            }
        };

        blood = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(0, 600 - 383, 117, 104, getSkin("stage97/blood32.png", 128, 128), getDepth()));
                add(new StageSprite(367, 600 - 283, 109, 72, getSkin("stage97/blood17.png", 128, 128), getDepth()));
                add(new StageSprite(387, 600 - 468, 74, 73, getSkin("stage97/blood96.png", 128, 128), getDepth()));
            }
        };

        weapon = new StageSprite(124, 600 - 166, 41, 130, getSkin("stage97/weapon.png", 64, 256), getDepth());

        for (StageSprite bl : blood) {
            attachChild(bl);
            bl.setVisible(false);
        }
        freeBlood = new StageSprite(0, 0, 83, 42, getSkin("stage97/blood_up.png", 128, 64), getDepth());
        freeBlood.setVisible(false);

        mosquito = new StageSprite(-93, 600 - 569, 84, 68, getSkin("stage97/mosquito.png", 128, 128), getDepth());

        //code tab
        tab = new CodeTab(mainScene, this, this, "321796");
        showTab = new UnseenButton(5, 600 - 124, 80, 80, getDepth());

        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(mosquito);
        attachAndRegisterTouch(weapon);

        attachChild(freeBlood);

        // Starts the endless flight before the base room finishes its setup; the first call heads
        // for point 1.
        runMosquito();

        super.initRoom();
    }

    private void runMosquito() {
        // Checked before currentPosition advances, so the flag is set when leaving point 5. The
        // sprite stays blooded from point 6 on, through the wrap to 0, until a hit clears it.
        if (currentPosition == 5 ) {
            isBlooded = true;
        }

        // Wraps after the last point: from index 11 the next index is 0.
        currentPosition = (currentPosition + 1) == positions.size() ? 0 : currentPosition + 1;

        flightModifier = new SequenceEntityModifier(
                new MoveModifier(0.7f, mosquito.getX(), positions.get(currentPosition).x, mosquito.getY(), positions.get(currentPosition).y, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        isCanKill = false;
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        isCanKill = true;
                    }
                }),
                new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        runMosquito();
                    }
                })
        );

        mosquito.registerEntityModifier(flightModifier);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (pSceneTouchEvent.isActionDown()) {
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    return true;
                } else if (mosquito.equals(pTouchArea) && isCanKill && isSelectedItem(weapon)) {
                    if (isBlooded) {
                        boolean isCollided = false;
                        // Only the first blood mark overlapping the sprite is used. SUCCESS plays
                        // if that mark was still hidden, and CLICK plays if it was already
                        // revealed.
                        for (int i = 0; i < blood.size(); i++) {
                            if (blood.get(i).collidesWith(mosquito)) {
                                if (blood.get(i).isVisible()) {
                                    SoundsEnum.playSound(SoundsEnum.CLICK);
                                } else {
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                }
                                blood.get(i).setVisible(true);
                                isCollided = true;
                                break;
                            }
                        }
                        if (!isCollided) {
                            // No mark overlapped, so the loose splash is made fully opaque again
                            // for reuse and placed at the sprite shifted by applyV(6) vertically.
                            // hide() removes it after a 2 s delay.
                            freeBlood.setAlpha(1f);
                            freeBlood.setPosition(mosquito.getX(), mosquito.getY() + StagePosition.applyV(6));
                            freeBlood.setVisible(true);
                            freeBlood.registerEntityModifier(new DelayModifier(2, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    freeBlood.hide();
                                }
                            }));

                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }

                    //move mosquito to start
                    mosquito.unregisterEntityModifier(flightModifier);
                    mosquito.setPosition(positions.get(0).x, positions.get(0).y);
                    currentPosition = 0;
                    isBlooded = false;
                    runMosquito();

                    return true;
                } else if (weapon.equals(pTouchArea) && !isInventoryItem(weapon)) {
                    weapon.setSize(StagePosition.applyH(30), StagePosition.applyV(80));
                    addItem(weapon);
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
