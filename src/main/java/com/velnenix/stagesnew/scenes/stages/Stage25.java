/*
 * Runs a two-stage letter puzzle behind two sliding shutters. Four invisible buttons append their
 * letters to clickedData, and once the taps contain "MPFW" a form appears behind the lower
 * shutter, which opens; picking the form up closes it again. The upper shutter opens and closes on
 * tap, and while it is open the selected form can be placed behind it. With the form placed, taps
 * containing "MFW" swap it for a key and reopen the lower shutter. The key used on either door
 * opens the doors, and isAnimationActive blocks taps while a shutter moves.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage25 extends TopRoom {
    private StageSprite zaslonka1, zaslonka2, form, form_set, key;
    private UnseenButton setFormIn;
    private ArrayList<UnseenButton> items;
    /**
     * code1 and code2 are matched as substrings of clickedData, which only grows, so any run of
     * consecutive taps can complete a code, whatever came before it.
     */
    private String code1, code2, clickedData;
    private boolean isAnimationActive;
    /**
     * isFormCreated switches the letter buttons from the first code to the second; isFormSet is
     * true only while the form sits in the upper slot.
     */
    private boolean isFormCreated;
    private boolean isFormSet;

    public Stage25(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code1 = "MPFW";
        code2 = "MFW";
        isAnimationActive = false;
        isFormSet = false;
        isFormCreated = false;

        // Each button carries one letter as its data, which getData reads back when it is tapped.
        items = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(385, 100, 79, 67, getDepth(), "P"));
            add(new UnseenButton(385, 180, 79, 67, getDepth(), "W"));
            add(new UnseenButton(385, 260, 79, 67, getDepth(), "F"));
            add(new UnseenButton(385, 340, 79, 67, getDepth(), "M"));
        }};

        for (UnseenButton btn : items)
            attachAndRegisterTouch(btn);

        setFormIn = new UnseenButton(11, 106, 101, 101, getDepth());
        attachAndRegisterTouch(setFormIn);

        TextureRegion zasTexture = getSkin("stage25/zaslon.png", 128, 128);
        form = new StageSprite(23, 335, 81, 44, getSkin("stage25/form.png", 128, 64), getDepth());
        form_set = new StageSprite(23, 125, 81, 44, getSkin("stage25/form.png", 128, 64), getDepth());

        key = new StageSprite(38, 348, 59, 20, getSkin("stage25/key.png", 64, 32), getDepth());

        zaslonka1 = new StageSprite(11, 311, 101, 101, zasTexture, getDepth());
        // The upper shutter covers the same area as setFormIn and gets its own copy of the texture
        // region.
        zaslonka2 = new StageSprite(11, 106, 101, 101, zasTexture.deepCopy(), getDepth());


        form_set.setVisible(false);
        form.setVisible(false);
        key.setVisible(false);

        attachAndRegisterTouch(zaslonka2);
        attachChild(zaslonka1);
        attachChild(form_set);

        attachAndRegisterTouch(form);
        attachAndRegisterTouch(key);

        super.initRoom();

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        } else {
            // While a shutter animates, every tap the base room leaves ends at return false.
            if (pSceneTouchEvent.isActionDown() && !isAnimationActive) {
                try {

                    // Picking up the form closes the lower shutter behind it, and the visibility
                    // and inventory checks stop a hidden or already held form from being taken.
                    if (form.equals(pTouchArea) && form.isVisible() && !isInventoryItem(form)) {
                        addItem(form);
                        setOpenZaslonka(false, zaslonka1);
                        return true;
                    } else if (key.equals(pTouchArea) && key.isVisible() && !isInventoryItem(key)) {
                        addItem(key);
                        return true;
                    } else if (setFormIn.equals(pTouchArea) && isSelectedItem(form) && !isFormSet) {
                        // Placing the form needs the upper shutter open, which is judged by its y
                        // being above the threshold line, because opening moves a shutter 79 units
                        // up.
                        if (zaslonka2.getY() < StagePosition.applyV(100)) {
                            removeSelectedItem();
                            form_set.setVisible(true);
                            isFormSet = true;
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                    }

                    for (UnseenButton btn : items) {
                        if (btn.equals(pTouchArea)) {
                            // For example, taps on M, P, F, W give "MPFW", and taps on P, M, P, F,
                            // W give "PMPFW", which also contains code1.
                            clickedData = clickedData + btn.getData();
                            if (!isFormCreated) {

                                if (clickedData.contains(code1)) {
                                    form.setVisible(true);
                                    setOpenZaslonka(true, zaslonka1);
                                    isFormCreated = true;
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                }

                            } else {
                                // Only checked after the form exists, and only while it sits in its
                                // slot, which it leaves when the key shows. "MPFW" does not contain
                                // "MFW", so a new run of taps is needed.
                                if (isFormSet && clickedData.contains(code2)) {
                                    isFormSet = false;
                                    form_set.setVisible(false);
                                    key.setVisible(true);
                                    setOpenZaslonka(true, zaslonka1);
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                }
                            }
                            // The click sound plays on every letter tap, after the success sound
                            // when a code has just matched.
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                    }


                    if (zaslonka2.equals(pTouchArea)) {
                        // A shutter below the threshold is opened and one above it is closed, so
                        // taps alternate its state.
                        setOpenZaslonka(zaslonka2.getY() > StagePosition.applyV(100), zaslonka2);
                        return true;
                    } else if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)) {
                        openDoors();
                    }

                } catch (Exception ex) {

                }
            }
            return false;
        }
    }

    /**
     * Slides a shutter 79 scaled units over one second, up when state is true and down when false,
     * without checking where it is now. The lower shutter goes up when the form appears, down when
     * the form is taken and up again for the key.
     */
    private void setOpenZaslonka(boolean state, StageSprite zaslonka) {
        float y = StagePosition.applyV(79);
        if (state) y *= -1;
        // The listener raises isAnimationActive when the move starts and clears it when it
        // finishes, which gates onAreaTouched.
        zaslonka.registerEntityModifier(new MoveYModifier(1, zaslonka.getY(), zaslonka.getY() + y, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                isAnimationActive = true;
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                isAnimationActive = false;
            }
        }));
    }
}
