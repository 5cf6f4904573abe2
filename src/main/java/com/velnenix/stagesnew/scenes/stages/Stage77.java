/*
 * Runs a puzzle room where twelve flower sprites are shown or hidden by tapping, and a hidden
 * button under a draggable urn checks the shown flowers against a series of answer rows. initRoom
 * builds the flowers, urn and button and registers them for touch. onAreaTouched starts urn drags,
 * flips flowers and evaluates the button. onSceneTouchEvent slides the urn horizontally while it
 * is dragged and ends the drag on release. The answerIndex field carries progress between button
 * presses, and the doors open after the last row passes.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage77 extends TopRoom {

    private StageSprite urn;
    private UnseenButton fixButton;
    private ArrayList<StageSprite> pages;
    private ArrayList<Shape> shapes;
    /**
     * True between a down on the urn and the next up reported to onSceneTouchEvent; only while it
     * is set do move events drag the urn.
     */
    private boolean isUrnClicked;
    /**
     * Offset from the urn's left edge to the grab point, so the urn keeps the same spot under the
     * finger while it is dragged.
     */
    private float urnShift;
    /**
     * Index of the answer row that the next button press is checked against; it advances by one
     * for each passing press.
     */
    private int answerIndex;
    private String code;
    private String clickedData;
    private String[][] answers;
    private float startUrnX;

    public Stage77(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isUrnClicked = false;
        startUrnX = 0;
        urnShift = 0;
        answerIndex = 0;
        clickedData = "";

        // Each row lists the flower letters that must all be shown for one press to pass. The
        // final empty row needs none, so once the urn is moved away, the press after the third
        // pass always passes and opens the doors.
        answers = new String[][]{
                {"A", "B", "J", "K"},
                {"C", "E", "F"},
                {"R", "E", "G", "Q"},
                {}
        };

        final TextureRegion flowerTexture = getSkin("stage77/camomile.png", 64, 64);
        pages = new ArrayList<StageSprite>() {{
            add(new StageSprite(114, 274, 48, 48, flowerTexture, getDepth()).setObjData("A").setValue(0));
            add(new StageSprite(135, 226, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("B").setValue(0));
            add(new StageSprite(163, 178, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("C").setValue(0));
            add(new StageSprite(215, 162, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("E").setValue(1));
            add(new StageSprite(266, 178, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("F").setValue(1));
            add(new StageSprite(294, 226, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("G").setValue(1));
            add(new StageSprite(315, 274, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("H").setValue(-2));
            add(new StageSprite(294, 332, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("J").setValue(-2));
            add(new StageSprite(266, 370, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("K").setValue(-2));
            add(new StageSprite(215, 386, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("Q").setValue(-2));
            add(new StageSprite(163, 370, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("W").setValue(-1));
            add(new StageSprite(135, 322, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("R").setValue(-1));
        }};
        for (StageSprite page : pages) {
            attachAndRegisterTouch(page);
        }

        urn = new StageSprite(363, 329, 119, 152, getSkin("stage77/pot.png", 128, 256), getDepth());
        fixButton = new UnseenButton(374, 338, 86, 84, getDepth());

        attachAndRegisterTouch(urn);
        attachAndRegisterTouch(fixButton);

        super.initRoom();
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent touchEvent) {
        boolean result = true;
        if (!super.onSceneTouchEvent(pScene, touchEvent)) {
            if (touchEvent.isActionMove()) {
                // Movement within 10 pixels of the grab's starting X is ignored, so a plain tap
                // does not nudge the urn, and only X changes. For example, grabbing the urn at X
                // 363 with the finger at 400 gives urnShift 37, and a finger at 300 then puts the
                // urn at 263.
                if (isUrnClicked && Math.abs(touchEvent.getX() - startUrnX) > 10) {
                    urn.setPosition(touchEvent.getX() - urnShift, urn.getY());
                }
            }

            // A release ends any drag and is reported as handled; every other event not handled by
            // the parent returns false.
            if (touchEvent.isActionUp()) {
                isUrnClicked = false;
            }
            else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean result = true;
        if (!super.onAreaTouched(touchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (touchEvent.isActionDown()) {
                // A down on the urn only arms dragging and does not return, so the flower and
                // button checks below still run for the same touch.
                if (urn.equals(pTouchArea)) {
                    isUrnClicked = true;
                    urnShift = touchEvent.getX() - urn.getX();
                    startUrnX = touchEvent.getX();
                }
                for (StageSprite page : pages) {
                    // The hit test uses the touch coordinates rather than pTouchArea, and only the
                    // first listed flower containing the point is flipped before the touch is
                    // consumed.
                    if (page.contains(touchEvent.getX(), touchEvent.getY())) {
                        page.setVisible(!page.isVisible());
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }

                if (fixButton.equals(pTouchArea) && !isLevelComplete) {
                    // the button only works once the urn has been moved off it
                    if (urn.getX() >= StagePosition.applyH(292) && urn.getX() <= StagePosition.applyH(420)) {
                        return true;
                    }

                    // Counts shown flowers whose letter appears in the current row; shown flowers
                    // outside the row are not counted and do not fail the check. For row {C, E,
                    // F}, showing C, E, F and A gives 3, which equals the row length, so the press
                    // passes.
                    int necessaryCount = 0;
                    for (StageSprite page : pages) {
                        for (int i = 0; i < answers[answerIndex].length; i++) {
                            if (page.isVisible() && page.getObjData().equals(answers[answerIndex][i])) {
                                necessaryCount++;
                            }
                        }
                    }

                    if (necessaryCount == answers[answerIndex].length) {
                        answerIndex++;
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        // After the fourth pass answerIndex equals answers.length, which is 4, and
                        // the doors open.
                        if (answerIndex == answers.length) {
                            openDoors();
                        }
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }

                    return true;
                }
            }
            result = false;
        }
        return result;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Hides every flower once the level is passed.
        for (StageSprite page : pages) {
            page.hide();
        }
    }
}
