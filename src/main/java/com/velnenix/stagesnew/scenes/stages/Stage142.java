/*
 * Runs a room with four colored boxes along the bottom of the screen, of which at most one is
 * shown open at a time, and a key hidden in the green box. Touches on four invisible hit areas go
 * through onAreaTouched to openBox, which records the chosen color in currentOpenBox and switches
 * which open-box picture is visible. Touching the green area again while green is already open
 * reveals the key and adds it to the inventory. Touching either door with the key selected opens
 * the doors and uses up the key.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage142 extends TopRoom
{


    /**
     * Five full-width pictures share one rectangle at the bottom of the screen, one per open box
     * plus greenBoxEmpty, which shows the green box with its key taken; all of them start hidden.
     */
    private StageSprite key, redBoxOpen, pinkBoxOpen, whiteBoxOpen,
            greenBoxOpen, greenBoxEmpty;
    private UnseenButton redBoxArea, pinkBoxArea, whiteBoxArea, greenBoxArea;
    /**
     * Color of the box now shown open; it is null until the first box touch, so the first green
     * touch always takes the not-yet-open branch.
     */
    private Color currentOpenBox;

    enum Color
    {
        RED, WHITE, GREEN, PINK;
    }

    public Stage142(GameScene gameScene)
    {
        super(gameScene);
    }

    protected void initRoom()
    {
        initSides();

        // Both doors move from their current positions by the offsets StagePosition returns for 1
        // horizontally and 0.5 vertically.
        leftDoor.setPosition(leftDoor.getX() + StagePosition.applyH(1), leftDoor.getY() + StagePosition.applyV(0.5F));
        rightDoor.setPosition(rightDoor.getX() + StagePosition.applyH(1), rightDoor.getY() + StagePosition.applyV(0.5F));

        redBoxOpen = new StageSprite(0, 477, 480, 123, getSkin("stage142/red.jpg", 512, 128), getDepth());
        redBoxOpen.setVisible(false);

        pinkBoxOpen = new StageSprite(0, 477, 480, 123, getSkin("stage142/pink.jpg", 512, 128), getDepth());
        pinkBoxOpen.setVisible(false);

        whiteBoxOpen = new StageSprite(0, 477, 480, 123, getSkin("stage142/white.jpg", 512, 128), getDepth());
        whiteBoxOpen.setVisible(false);

        greenBoxOpen = new StageSprite(0, 477, 480, 123, getSkin("stage142/green.jpg", 512, 128), getDepth());
        greenBoxOpen.setVisible(false);

        greenBoxEmpty = new StageSprite(0, 477, 480, 123, getSkin("stage142/gree_key.jpg", 512, 128), getDepth());
        greenBoxEmpty.setVisible(false);

        key = new StageSprite(0, 0, 75, 90, getSkin("stage142/Key_inv.png", 128, 128), getDepth());
        key.setVisible(false);



        // Invisible 100 by 100 touch areas, laid out left to right as red, white, green, pink, all
        // inside the band covered by the open-box pictures.
        redBoxArea = new UnseenButton(14, 488, 100, 100, getDepth());
        whiteBoxArea = new UnseenButton(118, 488, 100, 100, getDepth());
        greenBoxArea = new UnseenButton(230, 488, 100, 100, getDepth());
        pinkBoxArea = new UnseenButton(338, 488, 100, 100, getDepth());


        attachChild(redBoxOpen);
        attachChild(pinkBoxOpen);
        attachChild(whiteBoxOpen);
        attachChild(greenBoxOpen);
        // greenBoxEmpty is attached after greenBoxOpen, and openBox shows both together once the
        // key is out.
        attachChild(greenBoxEmpty);
        attachAndRegisterTouch(redBoxArea);
        attachAndRegisterTouch(whiteBoxArea);
        attachAndRegisterTouch(greenBoxArea);
        attachAndRegisterTouch(pinkBoxArea);
        // The key is registered for touch, but this class uses it only as the selected item during
        // a door touch.
        attachAndRegisterTouch(key);

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        // Touches that the base room consumes never reach the boxes, and only the press of a touch
        // is handled here, so one tap acts once.
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
        if (pSceneTouchEvent.isActionDown())
        {
            try
            {
                if (redBoxArea.equals(pTouchArea))
                {
                    openBox(Color.RED);
                    playClickSound();
                    return true;
                }
                if(whiteBoxArea.equals(pTouchArea))
                {
                    openBox(Color.WHITE);
                    playClickSound();
                    return true;
                }
                if(greenBoxArea.equals(pTouchArea))
                {
                    // Touching the already open green box reveals the key
                    if(currentOpenBox == Color.GREEN)
                    {
                        // The key is revealed at most once; after it is visible, later taps on the
                        // open green box only run openBox again.
                        if(!key.isVisible())
                        {
                            key.setVisible(true);
                            addItem(key);
                        }
                    } else
                    {
                        // Plays whenever green is opened from any other state, including the very
                        // first box touch.
                        playSuccessSound();
                    }
                    // Runs after the key check, so on the revealing tap key.isVisible() is already
                    // true and openBox shows greenBoxEmpty.
                    openBox(Color.GREEN);
                    return true;
                }
                if(pinkBoxArea.equals(pTouchArea))
                {
                    openBox(Color.PINK);
                    return true;
                }
                // The doors open only while the key is the selected item and the level is not yet
                // complete.
                if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key) && !isLevelComplete)
                {
                    playSuccessSound();
                    openDoors();
                    removeSelectedItem();
                    return true;
                }
            } catch (Exception e)
            {

            }
        }
        return false;
    }

    private void openBox(Color c)
    {
        // Each call leaves at most one open-box picture visible; for example, openBox(Color.WHITE)
        // after red shows only whiteBoxOpen and hides redBoxOpen.
        currentOpenBox = c;
        redBoxOpen.setVisible(c == Color.RED);
        whiteBoxOpen.setVisible(c == Color.WHITE);
        greenBoxOpen.setVisible(c == Color.GREEN);
        pinkBoxOpen.setVisible(c == Color.PINK);
        // Before the key is revealed, greenBoxEmpty keeps its initial hidden state. After that it
        // follows the green box: it is shown with green and hidden when any other color opens.
        if(key.isVisible())
        {
            greenBoxEmpty.setVisible(c == Color.GREEN);
        }
    }
}
