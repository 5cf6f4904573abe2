/*
 * Runs a memory game: red lights flash a sequence and the player repeats it by touching the green
 * lights at the same spots. Each of the five rows in combinations lists light indices, and the
 * rows get longer. showCombinations plays the current row, one light every 0.25 s, and chains
 * itself until the row ends, then turns input on. onAreaTouched checks each tap against the same
 * row and position counters, then moves to the next row, restarts from the first row on a mistake,
 * or opens the doors after the last row.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage159 extends TopRoom {

    /**
     * Each row holds light indices 0 to 6 into both light lists; the rows have 1, 3, 6, 11 and 18
     * entries.
     */
    private int[][] combinations;
    /**
     * Index of the row being played or entered, from 0 up to combinations.length, which ends the
     * game.
     */
    private int currentCombination;
    /**
     * Position inside the current row; playback and player input share it, so each resets it to 0
     * when a row ends.
     */
    private int currentCombinationLight;
    private ArrayList<StageSprite> greenLights;
    /**
     * True only after a playback has finished; touches on lights are ignored while it is false.
     */
    private boolean isLightsEnable;
    private ArrayList<StageSprite> redLights;

    public Stage159(GameScene pGameScene) {
        super(pGameScene);
    }

    protected void initRoom() {
        initSides();
        this.currentCombinationLight = 0;
        this.currentCombination = 0;
        // Example: row 1 is {1, 0, 2}, so red lights 1, 0 and 2 flash in turn, and the player must
        // then touch green lights 1, 0 and 2 in that order.
        this.combinations = new int[][]{new int[]{1}, new int[]{1, 0, 2}, new int[]{1, 0, 2, 5, 4, 3}, new int[]{1, 0, 2, 5, 4, 3, 4, 5, 2, 0, 1}, new int[]{1, 0, 2, 5, 4, 3, 4, 5, 2, 0, 1, 6, 0, 6, 0, 6, 3, 0}};
        this.isLightsEnable = false;
        final TextureRegion redLightRegion = getSkin("stage159/red.png", 128, 128);
        final TextureRegion greenLightRegion = getSkin("stage159/green.png", 128, 128);
        this.redLights = new ArrayList<StageSprite>() {
            {
                // Only the first sprite uses the loaded region itself; the other six get
                // deepCopy() copies of it.
                add(new StageSprite(25.0f, 349.0f, 70.0f, 70.0f, redLightRegion, Stage159.this.getDepth()));
                add(new StageSprite(52.0f, 220.0f, 70.0f, 70.0f, redLightRegion.deepCopy(), Stage159.this.getDepth()));
                add(new StageSprite(20.0f, 70.0f, 70.0f, 70.0f, redLightRegion.deepCopy(), Stage159.this.getDepth()));
                add(new StageSprite(149.0f, 41.0f, 70.0f, 70.0f, redLightRegion.deepCopy(), Stage159.this.getDepth()));
                add(new StageSprite(403.0f, 115.0f, 70.0f, 70.0f, redLightRegion.deepCopy(), Stage159.this.getDepth()));
                add(new StageSprite(364.0f, 186.0f, 70.0f, 70.0f, redLightRegion.deepCopy(), Stage159.this.getDepth()));
                add(new StageSprite(388.0f, 361.0f, 70.0f, 70.0f, redLightRegion.deepCopy(), Stage159.this.getDepth()));
            }
        };
        this.greenLights = new ArrayList<StageSprite>() {
            {
                // Same seven positions in the same order as the red lights, so a green sprite's
                // list index matches the index used in combinations.
                add(new StageSprite(25.0f, 349.0f, 70.0f, 70.0f, greenLightRegion, Stage159.this.getDepth()));
                add(new StageSprite(52.0f, 220.0f, 70.0f, 70.0f, greenLightRegion.deepCopy(), Stage159.this.getDepth()));
                add(new StageSprite(20.0f, 70.0f, 70.0f, 70.0f, greenLightRegion.deepCopy(), Stage159.this.getDepth()));
                add(new StageSprite(149.0f, 41.0f, 70.0f, 70.0f, greenLightRegion.deepCopy(), Stage159.this.getDepth()));
                add(new StageSprite(403.0f, 115.0f, 70.0f, 70.0f, greenLightRegion.deepCopy(), Stage159.this.getDepth()));
                add(new StageSprite(364.0f, 186.0f, 70.0f, 70.0f, greenLightRegion.deepCopy(), Stage159.this.getDepth()));
                add(new StageSprite(388.0f, 361.0f, 70.0f, 70.0f, greenLightRegion.deepCopy(), Stage159.this.getDepth()));
            }
        };
        // Red lights start fully transparent and are not touch areas; only processLightClick makes
        // them visible.
        for (StageSprite light : redLights) {
            light.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            light.setAlpha(0.0f);
            attachChild(light);
        }
        // Green lights also start at alpha 0 but are registered for touch, so taps on a light spot
        // land on these sprites.
        for (StageSprite greenLight : greenLights) {
            greenLight.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            greenLight.setAlpha(0.0f);
            attachAndRegisterTouch(greenLight);
        }
        // The left door only hosts a one-second delay here; the first playback of row 0 starts
        // when it finishes.
        this.leftDoor.registerEntityModifier(new DelayModifier(1.0f, new IEntityModifier.IEntityModifierListener() {
            public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
            }

            public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                Stage159.this.showCombinations();
            }
        }));
        super.initRoom();
    }

    private void setLightsState(boolean isEnabled) {
        this.isLightsEnable = isEnabled;
    }

    private void showCombinations() {
        // Flashes the red light for the current position as the 0.25 s delay starts; flashes
        // overlap, because each lasts 0.51 s.
        this.redLights.get(this.combinations[this.currentCombination][this.currentCombinationLight]).registerEntityModifier(new DelayModifier(0.25f, new IEntityModifier.IEntityModifierListener() {
            public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
                Stage159.this.processLightClick((StageSprite) pItem);
            }

            public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                // Advances through the row; this counter is shared with onAreaTouched, which is
                // why it is reset before input is turned on.
                Stage159.this.currentCombinationLight++;
                if (Stage159.this.currentCombinationLight == Stage159.this.combinations[Stage159.this.currentCombination].length) {
                    Stage159.this.currentCombinationLight = 0;
                    // Input turns on only after the last light of the row, so taps during playback
                    // are ignored.
                    Stage159.this.setLightsState(true);
                    return;
                }
                // Not at the row's end yet, so the next light is scheduled, chaining one delay per
                // entry.
                Stage159.this.showCombinations();
            }
        }));
    }

    private void processLightClick(StageSprite pItem) {
        // Flash: fades in over 0.01 s, stays fully visible for 0.1 s, then fades out over 0.4 s,
        // about 0.51 s in all.
        pItem.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.01f, 0.0f, 1.0f), new DelayModifier(0.1f), new AlphaModifier(0.4f, 1.0f, 0.0f)));
    }

    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        Iterator<StageSprite> lightIterator;
        try {
            // Reacts only to the first touch of a gesture, and only while the level is open and a
            // playback has finished.
            if (pSceneTouchEvent.isActionDown() && !this.isLevelComplete && this.isLightsEnable) {
                lightIterator = this.greenLights.iterator();
                while (lightIterator.hasNext()) {
                    StageSprite green = lightIterator.next();
                    if (green.equals(pTouchArea)) {
                        // The list index is the light number compared against the row entry.
                        int index = this.greenLights.indexOf(green);
                        // Correct tap: the tapped light equals the entry at the current position
                        // of the current row.
                        if (index == this.combinations[this.currentCombination][this.currentCombinationLight]) {
                            this.currentCombinationLight++;
                            if (this.currentCombinationLight == this.combinations[this.currentCombination].length) {
                                // Row finished: move to the next row and start again at its first
                                // entry.
                                this.currentCombination++;
                                this.currentCombinationLight = 0;
                                if (this.currentCombination == this.combinations.length) {
                                    // All five rows are done; input is not turned off on this
                                    // path.
                                    openDoors();
                                } else {
                                    // More rows remain: input is blocked and the next row plays
                                    // 0.65 s later.
                                    setLightsState(false);
                                    this.leftDoor.registerEntityModifier(new DelayModifier(0.65f, new IEntityModifier.IEntityModifierListener() {
                                        public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
                                        }

                                        public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                                            Stage159.this.showCombinations();
                                        }
                                    }));
                                }
                            }
                            // Every correct tap, including the one that finishes a row, flashes
                            // the touched green light.
                            processLightClick(green);
                            return true;
                        }
                        // Wrong tap: progress goes back to the first row, so the whole game starts
                        // over.
                        this.currentCombination = 0;
                        this.currentCombinationLight = 0;
                        processLightClick(green);
                        // Input is turned off at once, as after a completed row.
                        setLightsState(false);
                        this.leftDoor.registerEntityModifier(new DelayModifier(0.65f, new IEntityModifier.IEntityModifierListener() {
                            public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
                            }

                            public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                                Stage159.this.showCombinations();
                            }
                        }));
                        return true;
                    }
                }
            }
            // A touch that is not on a green light, or that comes while input is off, is left
            // unhandled.
            return false;
        } catch (Exception e) {
            // Any exception during touch handling is swallowed and reported as not handled.
            return false;
        }
    }
}
