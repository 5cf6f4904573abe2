/*
 * Runs a puzzle in which nine balls on a spruce and a star above it each change tile when tapped.
 * The stage is solved when every one of them shows the tile listed in key. Each press on a ball
 * advances its tile, and then the whole list is compared with key index by index. On a full match,
 * the balls, the star and the spruce are hidden and the doors open. passLevel hides the same
 * sprites.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage145 extends TopRoom
{
    /**
     * This class's own field, separate from any inherited field of the same name; it is set once
     * the puzzle is solved so that onAreaTouched ignores further presses.
     */
    private boolean isLevelComplete = false;
    // Tile index each ball (and the star at the end) must show to solve the stage
    private int[] key = new int[]{2, 1, 0, 2, 1, 0, 2, 1, 0, 2};
    /**
     * Positions 0 to 8 hold the balls in the order they are added below, and position 9 holds the
     * star, matching key's indices.
     */
    private ArrayList<StageObject> balls;
    private StageSprite spruce;

    public Stage145(GameScene gameScene)
    {
        super(gameScene);
    }

    protected void initRoom()
    {
        initSides();

        spruce = new StageSprite(102, 208, 279, 393, getSkin("stage145/spruce.png", 512, 512), getDepth());
        attachChild(spruce);

        // Four tiles in a 2 by 2 grid.
        TiledTextureRegion ballsTexture = getTiledSkin("stage145/spheres.png", 128, 128, 2, 2);

        balls = new ArrayList<StageObject>();
        balls.add(new StageObject(155, 500, 38, 45, ballsTexture, 0, getDepth()));
        // Each further ball gets its own deepCopy because in AndEngine a tiled region holds the
        // current tile index, so a shared region would make the balls change tile together; the
        // first ball keeps the original region.
        balls.add(new StageObject(225, 483, 38, 45, ballsTexture.deepCopy(), 0, getDepth()));
        balls.add(new StageObject(293, 456, 38, 45, ballsTexture.deepCopy(), 0, getDepth()));
        balls.add(new StageObject(226, 416, 38, 45, ballsTexture.deepCopy(), 0, getDepth()));
        balls.add(new StageObject(151, 385, 38, 45, ballsTexture.deepCopy(), 0, getDepth()));
        balls.add(new StageObject(203, 355, 38, 45, ballsTexture.deepCopy(), 0, getDepth()));
        balls.add(new StageObject(262, 325, 38, 45, ballsTexture.deepCopy(), 0, getDepth()));
        balls.add(new StageObject(187, 290, 38, 45, ballsTexture.deepCopy(), 0, getDepth()));
        balls.add(new StageObject(239, 255, 38, 45, ballsTexture.deepCopy(), 0, getDepth()));

        // The star uses its own 2 by 2 sheet, starts at tile 3 and must reach key[9], which is
        // tile 2.
        balls.add(new StageObject(200, 143, 80, 77, getTiledSkin("stage145/stars.png", 256, 256, 2, 2), 3, getDepth()));

        for (StageObject ball : balls)
        {
            attachAndRegisterTouch(ball);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete)
        {
            try
            {
                for (int i = 0; i < balls.size(); i++)
                {
                    StageObject ball = balls.get(i);
                    if (ball.equals(pTouchArea))
                    {
                        ball.nextTile();

                        // Assumes the puzzle is solved and clears the flag at the first mismatch.
                        // For example, if ball 0 shows tile 2 but ball 1 shows tile 0 instead of
                        // key[1] = 1, the loop stops at j = 1.
                        boolean isGameOver = true;
                        for (int j = 0; j < balls.size(); j++)
                        {
                            if (balls.get(j).getCurrentTileIndex() != key[j])
                            {
                                isGameOver = false;
                                break;
                            }
                        }
                        if (isGameOver)
                        {
                            for (StageObject balles : balls)
                            {
                                balles.hide();
                            }
                            spruce.hide();
                            openDoors();
                            isLevelComplete = true;
                        }
                        // The click sound plays on every ball tap, including the one that solves
                        // the puzzle.
                        playClickSound();
                        return true;
                    }
                }
            } catch (Exception e)
            {

            }
        }
        return false;
    }

    @Override
    public void passLevel()
    {
        // Hides the spruce and every ball, the star included, just as solving does.
        super.passLevel();
        spruce.hide();
        for (StageObject ball : balls)
        {
            ball.hide();
        }
    }
}
