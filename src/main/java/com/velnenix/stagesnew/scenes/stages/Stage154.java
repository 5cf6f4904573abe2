/*
 * Shows a ring of twelve lights whose pattern gives the code for a CodeTab. An intro fades every
 * light in and out, then a chase lights one position every 0.2 s. During each lap one position
 * uses tile 1, picked from states by the lap number, and after four laps the intro plays again.
 * The showTab sprite toggles the code panel, every down touch is passed to the panel's buttons,
 * and onCodeVerified opens the doors, slides the circle up and hides the lights.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage154 extends TopRoom implements ICodeTabListener {

    private StageSprite circle;
    private ArrayList<StageObject> lights;
    /**
     * Position of the chase in lights, 0 to 11.
     */
    private int lightIndex;
    private int currentState = 0;
    /**
     * For each lap, the position drawn with tile 1; currentState picks the entry, cycling 0 to 3.
     * Written in order, 5, 9, 7 and 11 give the code 59711.
     */
    private int[] states = {5, 9, 7, 11};

    private CodeTab tab;
    private StageSprite showTab;

    public Stage154(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        lightIndex = 0;
        initSides();
        circle = new StageSprite(112, 0, 256, 462, getSkin("stage154/circle.png", 256, 512), getDepth());
        attachChild(circle);

        final TiledTextureRegion lightTexture = getTiledSkin("stage154/light.png", 128, 64, 2, 1);
        lights = new ArrayList<StageObject>() {{
            add(new StageObject(215, 234, 50, 50, lightTexture, 0, getDepth()));
            // Each light gets its own deep copy of the tiled region, because the current tile is
            // stored in the region and a shared one would switch every light at once.
            add(new StageObject(252, 245, 50, 50, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(279, 273, 50, 50, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(290, 310, 50, 50, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(278, 347, 50, 50, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(251, 374, 50, 50, lightTexture.deepCopy(), 1, getDepth()));
            add(new StageObject(214, 383, 50, 50, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(177, 373, 50, 50, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(150, 346, 50, 50, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(141, 310, 50, 50, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(151, 273, 50, 50, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(178, 245, 50, 50, lightTexture.deepCopy(), 0, getDepth()));
        }};
        for (int i = 0; i < lights.size(); i++) {
            StageObject light = lights.get(i);
            light.setVisible(false);
            attachChild(light);
            light.setRotationCenter(light.getWidth() / 2, light.getHeight() / 2);
            // Turned about its own centre by 30 degrees per index, so the twelve lights span the
            // full 360 degrees.
            light.setRotation(i * 30);
        }
        startFun();

        showTab = new StageSprite(8, 120, 38, 49, getSkin("code/code_back.jpg", 512, 512), getDepth());
        tab = new CodeTab(mainScene, Stage154.this, Stage154.this, "59711");
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    private void startFun() {
        for (int i = 0; i < lights.size(); i++) {
            final int index = i;
            // Every light starts the intro on tile 0.
            lights.get(i).setCurrentTileIndex(0);
            lights.get(i).registerEntityModifier(new SequenceEntityModifier(new
                    SequenceEntityModifier.ISubSequenceShapeModifierListener() {
                        @Override
                        public void onSubSequenceStarted(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {

                        }

                        @Override
                        public void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex) {
                            // Only the last light's third step, the fade out, starts the chase;
                            // every light runs the same timing, so all have finished by then.
                            if (pIndex == 2 && index == lights.size() - 1) {
                                makeItLight();
                            }
                        }
                    },
                    new DelayModifier(1),
                    new AlphaModifier(1, 0, 1),
                    new AlphaModifier(1, 1, 0))
            );
        }
    }

    private void makeItLight() {
        // Tile 1 marks the one position chosen for this lap; all others use tile 0.
        if (lightIndex == states[currentState]) {
            lights.get(lightIndex).setCurrentTileIndex(1);
        } else {
            lights.get(lightIndex).setCurrentTileIndex(0);
        }
        lights.get(lightIndex).setVisible(true);
        lights.get(lightIndex).hide();
        // The 0.2 s delay paces the chase, and its listener moves on to the next light, so each
        // call schedules the one after it.
        lights.get(lightIndex).registerEntityModifier(new DelayModifier(0.2f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                lightIndex++;
                // Once the level is complete, no further step is scheduled, which ends the chase.
                if (!isLevelComplete) {
                    if (lightIndex == lights.size()) {
                        lightIndex = 0;
                        // After a full lap the state advances; the lap after state 3 wraps to 0
                        // and replays the intro instead of chasing.
                        currentState = currentState == 3 ? 0 : currentState + 1;
                        if (currentState == 0) {
                            startFun();
                        } else {
                            makeItLight();
                        }
                    } else {
                        makeItLight();
                    }
                }
            }
        }));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            if (pSceneTouchEvent.isActionDown()) {
                // Every down touch goes to the code panel's buttons, whether or not the panel is
                // shown.
                tab.processButtonsClick(pTouchArea);
                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public void onCodeVerified() {
        openDoors();
        // Slides the circle up by its own height over 0.6 s.
        circle.registerEntityModifier(new MoveYModifier(0.6f, circle.getY(), circle.getY() - circle.getHeight()));
        for (StageObject light : lights) {
            light.setVisible(false);
        }
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void passLevel() {
        super.passLevel();
        circle.hide();
        for (StageObject light : lights) {
            // Clearing modifiers removes the pending delay, so its listener never fires and the
            // chase stops.
            light.clearEntityModifiers();
            light.setVisible(false);
        }
    }

}
