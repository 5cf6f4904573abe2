/*
 * A puzzle made of an 8-by-8 grid of invisible buttons over a board image. Six cells are marked
 * "W" and the rest "-", and the puzzle is solved by touching all six marked cells with no miss and
 * no repeat. Each touch-down on a cell updates the clicked list, rebuilds clickedData from it and
 * compares the result with code. Success opens the doors, hides the board and plays the success
 * sound; any other cell touch plays a click. The clicked list is the only state carried from one
 * touch to the next.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.util.Log;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

@SuppressWarnings("unused")
public class Stage116 extends TopRoom {

    private StageSprite board;
    /**
     * items holds all 64 cells in row-major order. clicked holds the marked cells touched in the
     * current run, each one at most once.
     */
    private ArrayList<UnseenButton> items, clicked;
    /**
     * clickedData is rebuilt from clicked on every touch, and code is the string it has to
     * contain.
     */
    private String clickedData, code;

    public Stage116(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // One "W" for each marked cell, so the target is met exactly when clicked holds all six.
        code = "WWWWWW";

        clicked = new ArrayList<>();

        board = new StageSprite(0, 0, 480, 441, getSkin("stage116/board.jpg", 512, 512), getDepth());

        // Cells are added row by row, eight per row, each 55 by 50. Their x runs from 1 to 423 and
        // their y from 1 to 390. The marked cells are row 2 column 8, row 3 column 2, row 5 column
        // 8, row 7 column 6, and row 8 columns 2 and 8.
        items = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(1, 1, 55, 50, getDepth(), "-"));
            add(new UnseenButton(62, 1, 55, 50, getDepth(), "-"));
            add(new UnseenButton(122, 1, 55, 50, getDepth(), "-"));
            add(new UnseenButton(180, 1, 55, 50, getDepth(), "-"));
            add(new UnseenButton(240, 1, 55, 50, getDepth(), "-"));
            add(new UnseenButton(300, 1, 55, 50, getDepth(), "-"));
            add(new UnseenButton(361, 1, 55, 50, getDepth(), "-"));
            add(new UnseenButton(423, 1, 55, 50, getDepth(), "-"));

            add(new UnseenButton(1, 58, 55, 50, getDepth(), "-"));
            add(new UnseenButton(62, 58, 55, 50, getDepth(), "-"));
            add(new UnseenButton(122, 58, 55, 50, getDepth(), "-"));
            add(new UnseenButton(180, 58, 55, 50, getDepth(), "-"));
            add(new UnseenButton(240, 58, 55, 50, getDepth(), "-"));
            add(new UnseenButton(300, 58, 55, 50, getDepth(), "-"));
            add(new UnseenButton(361, 58, 55, 50, getDepth(), "-"));
            add(new UnseenButton(423, 58, 55, 50, getDepth(), "W"));

            add(new UnseenButton(1, 111, 55, 50, getDepth(), "-"));
            add(new UnseenButton(62, 111, 55, 50, getDepth(), "W"));
            add(new UnseenButton(122, 111, 55, 50, getDepth(), "-"));
            add(new UnseenButton(180, 111, 55, 50, getDepth(), "-"));
            add(new UnseenButton(240, 111, 55, 50, getDepth(), "-"));
            add(new UnseenButton(300, 111, 55, 50, getDepth(), "-"));
            add(new UnseenButton(361, 111, 55, 50, getDepth(), "-"));
            add(new UnseenButton(423, 111, 55, 50, getDepth(), "-"));

            add(new UnseenButton(1, 168, 55, 50, getDepth(), "-"));
            add(new UnseenButton(62, 168, 55, 50, getDepth(), "-"));
            add(new UnseenButton(122, 168, 55, 50, getDepth(), "-"));
            add(new UnseenButton(180, 168, 55, 50, getDepth(), "-"));
            add(new UnseenButton(240, 168, 55, 50, getDepth(), "-"));
            add(new UnseenButton(300, 168, 55, 50, getDepth(), "-"));
            add(new UnseenButton(361, 168, 55, 50, getDepth(), "-"));
            add(new UnseenButton(423, 168, 55, 50, getDepth(), "-"));

            add(new UnseenButton(1, 225, 55, 50, getDepth(), "-"));
            add(new UnseenButton(62, 225, 55, 50, getDepth(), "-"));
            add(new UnseenButton(122, 225, 55, 50, getDepth(), "-"));
            add(new UnseenButton(180, 225, 55, 50, getDepth(), "-"));
            add(new UnseenButton(240, 225, 55, 50, getDepth(), "-"));
            add(new UnseenButton(300, 225, 55, 50, getDepth(), "-"));
            add(new UnseenButton(361, 225, 55, 50, getDepth(), "-"));
            add(new UnseenButton(423, 225, 55, 50, getDepth(), "W"));

            add(new UnseenButton(1, 280, 55, 50, getDepth(), "-"));
            add(new UnseenButton(62, 280, 55, 50, getDepth(), "-"));
            add(new UnseenButton(122, 280, 55, 50, getDepth(), "-"));
            add(new UnseenButton(180, 280, 55, 50, getDepth(), "-"));
            add(new UnseenButton(240, 280, 55, 50, getDepth(), "-"));
            add(new UnseenButton(300, 280, 55, 50, getDepth(), "-"));
            add(new UnseenButton(361, 280, 55, 50, getDepth(), "-"));
            add(new UnseenButton(423, 280, 55, 50, getDepth(), "-"));

            add(new UnseenButton(1, 334, 55, 50, getDepth(), "-"));
            add(new UnseenButton(62, 334, 55, 50, getDepth(), "-"));
            add(new UnseenButton(122, 334, 55, 50, getDepth(), "-"));
            add(new UnseenButton(180, 334, 55, 50, getDepth(), "-"));
            add(new UnseenButton(240, 334, 55, 50, getDepth(), "-"));
            add(new UnseenButton(300, 334, 55, 50, getDepth(), "W"));
            add(new UnseenButton(361, 334, 55, 50, getDepth(), "-"));
            add(new UnseenButton(423, 334, 55, 50, getDepth(), "-"));

            add(new UnseenButton(1, 390, 55, 50, getDepth(), "-"));
            add(new UnseenButton(62, 390, 55, 50, getDepth(), "W"));
            add(new UnseenButton(122, 390, 55, 50, getDepth(), "-"));
            add(new UnseenButton(180, 390, 55, 50, getDepth(), "-"));
            add(new UnseenButton(240, 390, 55, 50, getDepth(), "-"));
            add(new UnseenButton(300, 390, 55, 50, getDepth(), "-"));
            add(new UnseenButton(361, 390, 55, 50, getDepth(), "-"));
            add(new UnseenButton(423, 390, 55, 50, getDepth(), "W"));
        }};

        attachChild(board);

        // Every cell is both attached and registered, so touches on the grid reach onAreaTouched.
        for (UnseenButton item : items) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean isProcessed = true;
        if (!super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (pSceneTouchEvent.isActionDown()) {
                for (UnseenButton item : items) {
                    if (item.equals(pTouchArea)) {
                        // A new marked cell is appended to clicked. Touching a "-" cell clears the
                        // run, and so does touching a marked cell already in clicked. Example:
                        // marked cells A, B and C touched in turn give "WWW"; touching B again
                        // empties clicked, and the player starts over.
                        if (!item.getData().equals("-")) {
                            if (!clicked.contains(item)) {
                                clicked.add(item);
                            } else {
                                clicked.clear();
                            }
                        } else {
                            clicked.clear();
                        }

                        // Only "W" cells are ever added, so clickedData is always "W" repeated
                        // clicked.size() times, from "" up to "WWWWWW".
                        clickedData = "";
                        for (UnseenButton button : clicked) {
                            clickedData += button.getData();
                        }

                        Log.i(TAG, "DATA = " + clickedData + " " + clicked.size());

                        // This holds only when all six distinct marked cells have been touched, in
                        // any order. The isLevelComplete check stops a completed room from opening
                        // the doors again; such a touch falls through to the click sound instead.
                        if (clickedData.contains(code)) {
                            if (!isLevelComplete) {
                                openDoors();
                                board.hide();

                                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                return true;
                            }
                        }

                        // Any cell touch that does not complete the puzzle is consumed here with a
                        // click sound.
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
            // Reached for any event other than a touch-down, and for a touch-down outside every
            // cell.
            isProcessed = false;
        }
        return isProcessed;
    }

    @Override
    public void passLevel() {
        // Hides the board here as well, matching what a solve does in onAreaTouched.
        super.passLevel();
        board.hide();
    }
}
