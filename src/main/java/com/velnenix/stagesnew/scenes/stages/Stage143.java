/*
 * Runs a room with ten colored box pictures around the edges of the screen, all hidden until
 * touched, which reveal a key when opened in the order spelled out by keyCode. A touch on any box
 * sprite goes through onAreaTouched to openBox. openBox appends that box's color name to
 * inputCode, resets the attempt on a wrong step and then shows the touched box. When inputCode
 * equals keyCode, showKey animates the key in and adds it to the inventory. Touching a door with
 * the key selected then opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage143 extends TopRoom
{

    /**
     * One sprite per Color value; each sprite is both the open-box picture and its own touch area.
     */
    private StageSprite key, redBoxOpen, whiteBoxOpen, greenBoxOpen, orangeBoxOpen,
            azureBoxOpen, blueBoxOpen, limeBoxOpen, yellowBoxOpen, vinousBoxOpen, grayBoxOpen;
    private Color currentOpenBox;
    /**
     * Maps each box sprite to its color. openBox reads color names from it, and its key set drives
     * attaching, hit testing and hiding.
     */
    private HashMap<StageSprite, Color> boxMap;

    enum Color
    {
        RED, WHITE, GREEN, ORANGE, AZURE, BLUE, LIME, YELLOW, VINOUS, GRAY;
    }

    public Stage143(GameScene gameScene)
    {
        super(gameScene);
    }

    // Color names of the boxes, concatenated in the order they must be opened
    private String keyCode = "BLUEREDYELLOW", inputCode = "";

    protected void initRoom()
    {
        initSides();

        redBoxOpen = new StageSprite(360, 158, 120, 95, getSkin("stage143/red_box.jpg", 128, 128), getDepth());
        whiteBoxOpen = new StageSprite(240, 470, 89, 130, getSkin("stage143/white_box.jpg", 128, 256), getDepth());
        greenBoxOpen = new StageSprite(133, 470, 107, 130, getSkin("stage143/green_box.jpg", 128, 256), getDepth());
        limeBoxOpen = new StageSprite(0, 252, 121, 94, getSkin("stage143/light-green.jpg", 128, 128), getDepth());
        blueBoxOpen = new StageSprite(328, 470, 152, 130, getSkin("stage143/blue_box.jpg", 256, 256), getDepth());
        grayBoxOpen = new StageSprite(0, 345, 121, 125, getSkin("stage143/gray_box.jpg", 128, 128), getDepth());
        yellowBoxOpen = new StageSprite(0, 470, 133, 133, getSkin("stage143/yellow_box.jpg", 256, 256), getDepth());
        orangeBoxOpen = new StageSprite(360, 345, 120, 125, getSkin("stage143/orange_box.jpg", 128, 128), getDepth());
        azureBoxOpen = new StageSprite(360, 252, 120, 94, getSkin("stage143/azure_box.jpg", 128, 128), getDepth());
        vinousBoxOpen = new StageSprite(0, 158, 121, 95, getSkin("stage143/vinous_box.jpg", 128, 128), getDepth());

        // Filled by an anonymous HashMap subclass with an instance initializer; iterating keySet
        // follows hash order, not the order of these puts.
        boxMap = new HashMap<StageSprite, Color>()
        {{
            put(redBoxOpen, Color.RED);
            put(whiteBoxOpen, Color.WHITE);
            put(greenBoxOpen, Color.GREEN);
            put(limeBoxOpen, Color.LIME);
            put(blueBoxOpen, Color.BLUE);
            put(grayBoxOpen, Color.GRAY);
            put(yellowBoxOpen, Color.YELLOW);
            put(orangeBoxOpen, Color.ORANGE);
            put(azureBoxOpen, Color.AZURE);
            put(vinousBoxOpen, Color.VINOUS);
        }};
        // Boxes start hidden but are registered for touch, and onAreaTouched matches taps against
        // these same sprites.
        for (StageSprite sprite : boxMap.keySet())
        {
            sprite.setVisible(false);
            attachAndRegisterTouch(sprite);
        }

        key = new StageSprite(61, 470, 50, 46, getSkin("stage143/key.png", 64, 64), getDepth());
        // Standard alpha blending, so the PNG's transparency and the alpha fades in showKey blend
        // with what lies behind the key.
        key.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        key.setVisible(false);
        attachAndRegisterTouch(key);

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
        if (pSceneTouchEvent.isActionDown())
        {
            try
            {
                // Linear search over the ten sprites; the first match ends handling.
                for (StageSprite sprite : boxMap.keySet())
                {
                    if (sprite.equals(pTouchArea))
                    {
                        playClickSound();
                        openBox(sprite);
                        return true;
                    }
                }
                // The doors open only while the key is selected and the level is not yet complete.
                if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key) && !isLevelComplete)
                {
                    openDoors();
                    removeSelectedItem();
                    playSuccessSound();
                    return true;
                }
            } catch (Exception e)
            {

            }
        }
        return false;
    }

    private void openBox(StageSprite b)
    {
        // For example, after BLUE and then RED, inputCode is BLUERED, which is still a substring
        // of keyCode.
        inputCode += boxMap.get(b).name();

        // Uses contains rather than startsWith, so any substring passes: REDYELLOW is kept,
        // although any further box then fails. BLUE followed by GREEN gives BLUEGREEN, so
        // inputCode becomes GREEN and only the green box stays open.
        if (!keyCode.contains(inputCode))
        {
            // Wrong order: close all boxes and start the sequence over from this one
            inputCode = boxMap.get(b).name();
            for (StageSprite sprite : boxMap.keySet())
            {
                sprite.setVisible(false);
            }
        } else
        {
            // A full match after BLUE, RED, YELLOW shows the key. A fourth touch then fails
            // contains and starts over, and the visibility check keeps the animation from running
            // twice.
            if (keyCode.equals(inputCode))
            {
                if (!key.isVisible())
                {
                    showKey();
                }
            }
        }
        // Runs in both branches, after any reset has hidden everything, so the touched box always
        // ends up shown.
        b.setVisible(true);

    }

    /**
     * Scales and fades the key from 0 to 1 over 0.5 s, holds it for 1 s, then fades it out over
     * 0.25 s, 1.75 s in total. The listener makes the key visible at the start; at the end it adds
     * the key to the inventory and restores alpha to 1 so the faded sprite shows there.
     */
    private void showKey()
    {
        key.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener()
        {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem)
            {
                key.setVisible(true);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
            {
                addItem(key);
                key.setAlpha(1);
            }
        },
                new ParallelEntityModifier(new ScaleModifier(0.5f, 0f, 1), new AlphaModifier(0.5f, 0f, 1)),
                new DelayModifier(1f),
                new AlphaModifier(0.25f, 1f, 0f)));
    }
}
