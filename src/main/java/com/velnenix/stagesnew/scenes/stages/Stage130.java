/*
 * Runs a 4x4 knight's-tour puzzle. Sixteen two-frame tiles are laid out row by row, and a horse
 * sprite starts on the top-left tile. Each touch-down goes through onAreaTouched, which accepts
 * only a tile a knight's move away from currentHorsePosition (isValidTile builds the candidates
 * through calculatePoint), flips that tile's frame and moves the horse onto it. Once no tile is
 * left on frame 0, the tiles and horse are hidden and openDoors is called; passLevel hides the
 * same objects.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.util.Log;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage130 extends TopRoom{
    private static final String TAG = Stage130.class.getSimpleName();

    /**
     * Tiles in row-major order, so index = row * 4 + column, matching positions x = 120 + 62 *
     * column and y = 170 + 62 * row; calculatePoint relies on this layout.
     */
    private ArrayList<StageObject> tiles;
    /**
     * Index into tiles of the horse's square; 0 matches the horse's start at (120, 170), and that
     * tile begins unflipped.
     */
    private int currentHorsePosition = 0;
    private StageSprite horse;
    /**
     * Grid side length; calculatePoint and the 16-entry tile list both depend on it being 4.
     */
    private int gridSize = 4;
    private String clickedData;
    private String wonPhrase;

    public Stage130(GameScene mainScene){
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        wonPhrase = "FLWHNM";
        final TiledTextureRegion whiteTile = getTiledSkin("stage130/white_tile.png", 128, 64, 2, 1);
        final TiledTextureRegion blackTile = getTiledSkin("stage130/black_tile.png", 128, 64, 2, 1);

        // Colors alternate like a chessboard. Each tile after the first two gets its own deepCopy
        // of the region, so setting one tile's frame does not change the others.
        tiles = new ArrayList<StageObject>(){{
            add(new StageObject(120, 170, 62, 62, blackTile, 0, getDepth()));
            add(new StageObject(182, 170, 62, 62, whiteTile, 0, getDepth()));
            add(new StageObject(244, 170, 62, 62, blackTile.deepCopy(), 0, getDepth()));
            add(new StageObject(306, 170, 62, 62, whiteTile.deepCopy(), 0, getDepth()));

            add(new StageObject(120, 232, 62, 62, whiteTile.deepCopy(), 0, getDepth()));
            add(new StageObject(182, 232, 62, 62, blackTile.deepCopy(), 0, getDepth()));
            add(new StageObject(244, 232, 62, 62, whiteTile.deepCopy(), 0, getDepth()));
            add(new StageObject(306, 232, 62, 62, blackTile.deepCopy(), 0, getDepth()));

            add(new StageObject(120, 294, 62, 62, blackTile.deepCopy(), 0, getDepth()));
            add(new StageObject(182, 294, 62, 62, whiteTile.deepCopy(), 0, getDepth()));
            add(new StageObject(244, 294, 62, 62, blackTile.deepCopy(), 0, getDepth()));
            add(new StageObject(306, 294, 62, 62, whiteTile.deepCopy(), 0, getDepth()));

            add(new StageObject(120, 356, 62, 62, whiteTile.deepCopy(), 0, getDepth()));
            add(new StageObject(182, 356, 62, 62, blackTile.deepCopy(), 0, getDepth()));
            add(new StageObject(244, 356, 62, 62, whiteTile.deepCopy(), 0, getDepth()));
            add(new StageObject(306, 356, 62, 62, blackTile.deepCopy(), 0, getDepth()));
        }};

        horse = new StageSprite(120, 170, 62, 62, getSkin("stage130/horse.png", 64, 64), getDepth());

        this.attachChild(horse);
        for(StageObject obj: tiles){
            attachAndRegisterTouch(obj);
        }

        super.initRoom();
    }

    // a tile is valid when a knight's move from the horse's current tile reaches it
    private boolean isValidTile(int i){
        // Collects all eight knight offsets (row change, column change) around
        // currentHorsePosition; off-board offsets come back as -1, which never equals a tile
        // index. Example: from tile 0 only (1,2) -> 6 and (2,1) -> 9 are on the board.
        boolean isValid = false;
        ArrayList<Integer> correctIndexes = new ArrayList<Integer>();
        correctIndexes.add(calculatePoint(currentHorsePosition,-2,-1));
        correctIndexes.add(calculatePoint(currentHorsePosition,-2,1));
        correctIndexes.add(calculatePoint(currentHorsePosition,-1,2));
        correctIndexes.add(calculatePoint(currentHorsePosition,1,2));
        correctIndexes.add(calculatePoint(currentHorsePosition,2,1));
        correctIndexes.add(calculatePoint(currentHorsePosition,2,-1));
        correctIndexes.add(calculatePoint(currentHorsePosition,-1,-2));
        correctIndexes.add(calculatePoint(currentHorsePosition,1,-2));

        for(int j = 0; j < correctIndexes.size(); j++){
            Log.i(TAG, " correctIndex = " + correctIndexes.get(j) + " " + i);
            if(i == correctIndexes.get(j)){
                isValid = true;
                break;
            }
        }

        return isValid;
    }

    // returns the tile index shifted by the given offsets, or -1 when it falls off the grid
    private int calculatePoint(int p, int incY, int incX){
        // Splits p into column (p % 4) and row (p / 4) before adding offsets; e.g. p = 5, incY =
        // 2, incX = 1 gives column 2, row 3.
        int pointX = p % gridSize + incX;
        int pointY = p / gridSize + incY;

        // Both coordinates must stay in 0..3. The example above yields 3 * 4 + 2 = 14, while p = 3
        // with incX = 1 gives column 4 and so -1 rather than wrapping into the next row.
        return pointX >= 0 && pointX < gridSize && pointY >= 0 && pointY < gridSize ? pointY * gridSize + pointX : -1;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        try {
            // Only touch-down events count, and once isLevelComplete is set the board no longer
            // changes.
            if(pSceneTouchEvent.isActionDown() && !isLevelComplete){
                    for(int i = 0; i < tiles.size(); i++){
                    // The tile must be the touched area and a legal knight move; a touch on any
                    // other tile causes no change and no sound.
                    if(tiles.get(i).equals(pTouchArea) && isValidTile(i)){
                        int index;
                        // With two frames this cycles 0 -> 1 -> 0, so each landing flips the tile
                        // and a second landing flips it back.
                        if(tiles.get(i).getCurrentTileIndex() == 1)
                            index = 0;
                        else index = tiles.get(i).getCurrentTileIndex() + 1;

                        tiles.get(i).setCurrentTileIndex(index);
                        horse.setPosition(tiles.get(i).getX(), tiles.get(i).getY());
                        currentHorsePosition = i;

                        // A win needs all 16 tiles on frame 1; one tile still on frame 0 keeps the
                        // puzzle going.
                        boolean isWon = true;
                        for(StageObject obj: tiles){
                            if(obj.getCurrentTileIndex() == 0){
                                isWon = false;
                                break;
                            }
                        }
                        if(isWon){
                            for(StageObject obj: tiles){
                                obj.hide();
                            }
                            horse.hide();
                            openDoors();
                        }

                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        break;
                    }
                }
            }
        } catch (Exception e){

        }

        return false;
    }

    @Override
    public void passLevel() {
        // Skipping the level hides the same tiles and horse that a win hides.
        super.passLevel();
        horse.hide();
        for (StageObject tile : tiles) {
            tile.hide();
        }
    }
}
