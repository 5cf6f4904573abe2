/*
 * Runs a puzzle in which the wire must reach the glowing sprite firActive and the star must be
 * placed on the starActive spot before the doors open, in either order. onAreaTouched grabs the
 * wire, takes the star into the inventory and places it; onSceneTouchEvent drags the wire sideways
 * until it collides with firActive. Each path sets its own flag and calls lightTheStar, which acts
 * only once both flags are set.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage146 extends TopRoom {

    /**
     * firActive and starActive are the lit sprites, hidden until progress is made; starActive's
     * area is also where the star gets placed.
     */
    private StageSprite wire, star, starActive, firActive;
    private boolean isStarMounted, isWireSelected, isWireConnected;
    /**
     * Offset from the wire's corner to the grab point, kept so the wire does not jump to the
     * finger; only shiftX is used while dragging.
     */
    private float shiftX, shiftY;

    public Stage146(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        star = new StageSprite(6, 102, 105, 104,
                getSkin("stage146/star.png", 128, 128), getDepth());
        wire = new StageSprite(-281, 529, 390, 63,
                getSkin("stage146/wire.png", 512, 64), getDepth());
        firActive = new StageSprite(341, 205, 139, 395,
                getSkin("stage146/spruce_glow.jpg", 256, 512), getDepth());
        // Standard alpha blending, so the blink's alpha fades below draw these sprites partly
        // see-through.
        firActive.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        firActive.setVisible(false);
        starActive = new StageSprite(384, 162, 105, 104,
                getSkin("stage146/star_glow.png", 128, 128), getDepth());
        starActive.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        starActive.setVisible(false);

        attachAndRegisterTouch(star);
        attachAndRegisterTouch(wire);
        attachAndRegisterTouch(firActive);
        attachAndRegisterTouch(starActive);

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                 final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
                                 final float pTouchAreaLocalY) {
        // The base class handles the touch first; if it returns true, nothing below runs.
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
                pTouchAreaLocalY))
            return true;

        try {
            if (pSceneTouchEvent.isActionDown()) {
                // The wire can be grabbed only while it is not yet connected and not already held.
                if (wire.equals(pTouchArea) && !isWireConnected && !isWireSelected) {
                    isWireSelected = true;
                    shiftX = pSceneTouchEvent.getX() - wire.getX();
                    shiftY = pSceneTouchEvent.getY() - wire.getY();
                    playSuccessSound();
                    return true;
                }
                // Tapping the star takes it only while it is visible and not already in the
                // inventory; once lightTheStar hides it, taps are ignored.
                if (star.equals(pTouchArea) && !isInventoryItem(star) && star.isVisible()) {
                    addItem(star);
                    return true;
                }
                // The star can be placed only while it is the selected inventory item; it is then
                // moved onto starActive's position.
                if (starActive.equals(pTouchArea) && isSelectedItem(star)) {
                    dropSelection();
                    star.setPosition(starActive);
                    isStarMounted = true;
                    lightTheStar();
                    playSuccessSound();
                    return true;
                }

            }
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent))
            return true;

        if (pSceneTouchEvent.isActionMove()) {
            try {
                if (isWireSelected) {
                    // Only X follows the finger and Y stays fixed; for example, a grab at x=100
                    // with the wire at x=-281 gives shiftX=381, so moving the finger to 150 puts
                    // the wire at -231.
                    wire.setPosition(pSceneTouchEvent.getX() - shiftX, wire.getY());
                    // The first overlap with firActive connects the wire: it snaps to applyH(-62),
                    // and isWireConnected blocks any later grab.
                    if (wire.collidesWith(firActive)) {
                        isWireSelected = false;
                        isWireConnected = true;
                        wire.setPosition(StagePosition.applyH(-62), wire.getY());
                        // One pass fades alpha 0→0.5→0.3→1.0 over 0.3 s and then waits 0.1 s; two
                        // passes take 0.8 s and end fully opaque.
                        IEntityModifier blink = new LoopEntityModifier(
                                new SequenceEntityModifier(
                                        new AlphaModifier(0.1f, 0.0f, 0.5f),
                                        new AlphaModifier(0.1f, 0.5f, 0.3f),
                                        new AlphaModifier(0.1f, 0.3f, 1.0f),
                                        new DelayModifier(0.1f)
                                ), 2);
                        firActive.setVisible(true);
                        firActive.registerEntityModifier(blink);
                        // The deep copy gives starActive its own modifier instance instead of
                        // sharing the one registered on firActive.
                        starActive.registerEntityModifier(blink.deepCopy());
                        lightTheStar();
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        // Lifting the finger anywhere releases the wire wherever it is.
        if (pSceneTouchEvent.isActionUp()) {
            isWireSelected = false;
        }

        return false;
    }


    private void lightTheStar() {
        // Whichever of wire and star comes second completes the pair; the first call finds one
        // flag still false and does nothing.
        if (isStarMounted && isWireConnected) {
            starActive.setVisible(true);
            star.setVisible(false);
            // The doors open 1.5 s after the star lights, through a timer on mainScene.
            mainScene.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    openDoors();
                }
            }));

        }
    }

}
