/*
 * Runs a room with four sliding columns, three door pairs stacked on one spot and a code tab. Each
 * column tap steps its value through 0 to 8 and slides it to a height set by that value; the green
 * button compares the four values with currentAnswer. A match opens the next door pair and moves
 * currentAnswer from answer1 to answer2 to answer3, while currentCodeIndex counts down from 3 and
 * disables the button at 0. Separately, the tab opened through showTab calls onCodeVerified, which
 * opens the room's own doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.Door;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage54 extends TopRoom implements ICodeTabListener {

    private StageSprite floor;
    private ArrayList<StageSprite> columns;
    private UnseenButton greenButton;
    private UnseenButton showTab;
    private CodeTab tab;

    /**
     * startY is the scaled y for value 0 and stageHeight the scaled step per value; moveStage
     * combines the two.
     */
    private float startY;
    private float stageHeight;

    private int[] answer1;
    private int[] answer2;
    private int[] answer3;
    private Door rightDoor1;
    private Door leftDoor1;
    private Door rightDoor2;
    private Door leftDoor2;
    private Door rightDoor3;
    private Door leftDoor3;
    /**
     * Door pairs still closed: 3 means answer1 is expected, and 0 means the green button does
     * nothing.
     */
    private int currentCodeIndex;
    private int[] currentAnswer;
    private ArrayList<StageSprite> doors;

    public Stage54(GameScene mainScene) {
        super(mainScene);
    }


    @Override
    protected void initRoom() {
        initSides();

        startY = StagePosition.applyV(395);
        stageHeight = StagePosition.applyV(28);

        answer1 = new int[]{7, 4, 2, 5};
        answer2 = new int[]{5, 8, 7, 3};
        answer3 = new int[]{1, 8, 5, 6};
        // Must start at 3 alongside currentAnswer set to answer1, because the button handler pairs
        // index 3 with the first door pair.
        currentCodeIndex = 3;
        currentAnswer = answer1;
        final TextureRegion tubeTexture = getSkin("stage54/tube.png", 128, 512);
        TiledTextureRegion door1 = getTiledSkin("stage54/door1.jpg", 256, 512, 2, 1);
        TiledTextureRegion door2 = getTiledSkin("stage54/door2.jpg", 256, 512, 2, 1);
        TiledTextureRegion door3 = getTiledSkin("stage54/door3.jpg", 256, 512, 2, 1);

        // All six doors share one rectangle, so the pairs sit on top of one another; each right
        // piece uses a deepCopy of its pair's region.
        leftDoor3 = new Door(
                137,
                165,
                103,
                270,
                door3,
                getDepth(),
                0,
                Door.LEFT_DOOR);

        rightDoor3 = new Door(
                240,
                165,
                103,
                270,
                door3.deepCopy(),
                getDepth(),
                1,
                Door.RIGHT_DOOR);

        leftDoor2 = new Door(
                137,
                165,
                103,
                270,
                door2,
                getDepth(),
                0,
                Door.LEFT_DOOR);

        rightDoor2 = new Door(
                240,
                165,
                103,
                270,
                door2.deepCopy(),
                getDepth(),
                1,
                Door.RIGHT_DOOR);

        leftDoor1 = new Door(
                137,
                165,
                103,
                270,
                door1,
                getDepth(),
                0,
                Door.LEFT_DOOR);

        rightDoor1 = new Door(
                240,
                165,
                103,
                270,
                door1.deepCopy(),
                getDepth(),
                1,
                Door.RIGHT_DOOR);

        sides[1].setZIndex(getDepth());
        sides[2].setZIndex(getDepth());

        columns = new ArrayList<StageSprite>() {{
            // Every column starts at -1 so the moveStage call in initRoom lifts it to value 0 and
            // slides it to startY.
            add(new StageSprite(
                    -8,
                    171,
                    68,
                    277,
                    tubeTexture,
                    getDepth()).setValue(-1));

            add(new StageSprite(
                    62,
                    171,
                    68,
                    277,
                    tubeTexture.deepCopy(),
                    getDepth()).setValue(-1));

            add(new StageSprite(
                    350,
                    171,
                    68,
                    277,
                    tubeTexture.deepCopy(),
                    getDepth()).setValue(-1));

            add(new StageSprite(
                    420,
                    171,
                    68,
                    277,
                    tubeTexture.deepCopy(),
                    getDepth()).setValue(-1));
        }};
        floor = new StageSprite(
                0,
                433,
                480,
                167,
                getSkin("stage54/down.jpg", 512, 256),
                getDepth());

        greenButton = new UnseenButton(
                184,
                468,
                109,
                86,
                getDepth());

        tab = new CodeTab(
                mainScene,
                this,
                this,
                "222724");
        showTab = new UnseenButton(
                204,
                49,
                69,
                78,
                getDepth());

        // Columns are registered and stepped once here; doors and floor are attached without
        // touch, while both buttons take touch.
        for (StageSprite col : columns) {
            attachAndRegisterTouch(col);
            moveStage(col);
        }

        attachChild(leftDoor1);
        attachChild(rightDoor1);
        attachChild(leftDoor2);
        attachChild(rightDoor2);
        attachChild(leftDoor3);
        attachChild(rightDoor3);
        attachChild(floor);
        attachAndRegisterTouch(greenButton);
        attachAndRegisterTouch(showTab);
        mainScene.sortChildren();

        super.initRoom();
    }



    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        } else if (pSceneTouchEvent.isActionDown()) {
            // The tab sees every touch-down first to handle its own buttons; its result is
            // ignored, so the checks below still run.
            tab.processButtonsClick(pTouchArea);
            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();

                } else {
                    tab.hide();
                }
                return true;
            }

            // A column tap steps it by one and consumes the touch, so it never reaches the
            // green-button check.
            for (StageSprite col : columns) {
                if (col.equals(pTouchArea)) {
                    moveStage(col);
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }

            // Example: with currentCodeIndex 3 and the columns at 7, 4, 2, 5, each index matches
            // answer1, so door pair 1 opens, currentAnswer becomes answer2 and the index drops to
            // 2.
            if (greenButton.equals(pTouchArea) && currentCodeIndex > 0) {

                boolean isRight = true;

                // One mismatched column fails the check; the loop runs over all four columns, the
                // length of each answer array.
                for (int i = 0; i < columns.size(); i++) {
                    if (!columns.get(i).getValue().equals(currentAnswer[i]))
                        isRight = false;
                }

                if (isRight) {
                    if (currentCodeIndex == 3) {
                        leftDoor1.openDoor();
                        rightDoor1.openDoor();
                        currentAnswer = answer2;

                    } else if (currentCodeIndex == 2) {
                        leftDoor2.openDoor();
                        rightDoor2.openDoor();
                        currentAnswer = answer3;

                    } else if (currentCodeIndex == 1) {
                        leftDoor3.openDoor();
                        rightDoor3.openDoor();
                    }
                    currentCodeIndex--;
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);

                } else {
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
            }
        }
        return false;
    }



    private void moveStage(StageSprite stage) {
        // Values wrap from 8 to 0, giving nine positions. Example: value 8 becomes 0 and slides
        // back to startY; value 5 slides to startY minus 5 times stageHeight, over half a second
        // from the current y.
        int value = stage.getValue() + 1 >= 9 ? 0 : stage.getValue() + 1;
        stage.setValue(value);

        stage.registerEntityModifier(
                new MoveYModifier(0.5f, stage.getY(), startY - (value * stageHeight)));
    }

    /**
     * Left empty; this room reacts only to verified codes.
     */
    @Override
    public void onKeyCardInsert() {

    }

    /**
     * Opens the room's doors whenever the tab verifies its code, whatever the state of the column
     * puzzle.
     */
    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void passLevel() {
        // All six door pieces are hidden after the base class finishes the level.
        super.passLevel();
        leftDoor1.hide();
        rightDoor1.hide();
        leftDoor2.hide();
        rightDoor2.hide();
        leftDoor3.hide();
        rightDoor3.hide();
    }
}
