/*
 * Runs a room covered by a full-screen dark overlay, where tapping a hidden switch lifts the dark
 * and a present can then be dragged onto a target area to open the doors. onAreaTouched handles
 * presses: a press on the switch hides the overlay, and a press on the present selects it and
 * records the touch point. onSceneTouchEvent drags the selected present as the touch moves. On
 * release, if the present overlaps place, it snaps the present to rightPlace and opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.graphics.PointF;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage144 extends TopRoom
{
    /**
     * Snap position for the present, given in layout units and converted through StagePosition.
     */
    private PointF rightPlace = new PointF(StagePosition.applyH(400), StagePosition.applyV(306));
    private float fault = StagePosition.applyH(30);
    private StageSprite present, dark;
    private UnseenButton button, place;

    public Stage144(GameScene gameScene)
    {
        super(gameScene);
    }

    protected void initRoom()
    {
        initSides();

        // Invisible area that is attached only for the collision test on release; it is not
        // registered for touch.
        place = new UnseenButton(327, 356, 151, 215, getDepth());

        present = new StageSprite(70, 481, 64, 64, getSkin("stage144/present.png", 64, 64), getDepth());
        attachAndRegisterTouch(present);

        // Full-screen overlay; while it is visible, the present cannot be picked up.
        dark = new StageSprite(0, 0, 480, 800, getSkin("stage144/back_dark.jpg", 512, 1024), getDepth());
        attachChild(dark);

        button = new UnseenButton(52, 264, 64, 64, getDepth());
        attachAndRegisterTouch(button);

        attachChild(place);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
        // Presses are ignored once the level is complete.
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete)
        {
            try
            {
                if (button.equals(pTouchArea) && dark.isVisible())
                {
                    playSuccessSound();
                    dark.setVisible(false);
                    return true;
                } else
                {
                    if (present.equals(pTouchArea) && !dark.isVisible())
                    {
                        present.setSelected(true);
                        // Stores the touch point on the present before any move events arrive for
                        // drag.
                        present.setShiftX(pSceneTouchEvent.getX());
                        present.setShiftY(pSceneTouchEvent.getY());
                        playClickSound();
                        return true;
                    }
                }
            } catch (Exception e)
            {

            }
            return false;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
    {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) return true;

        if (pSceneTouchEvent.isActionMove() && present.isSelected())
            present.drag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());

        // Checked on every release, whether or not the present was being dragged.
        if (pSceneTouchEvent.isActionUp())
        {
            // Dropping the present on its place snaps it there and opens the doors
            if (place.collidesWith(present))
            {
                present.setPosition(rightPlace.x, rightPlace.y);
                openDoors();
            }
            // A release always ends dragging.
            present.setSelected(false);
        }
        return false;
    }

    @Override
    public void passLevel()
    {
        // Also hides the overlay, so a passed level shows the lit room.
        super.passLevel();

        dark.hide();
    }

}
