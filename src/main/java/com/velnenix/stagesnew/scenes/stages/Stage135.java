/*
 * Runs a cup puzzle room. Three cups switch between a lowered and a raised row when touched, and
 * each touch appends the cup's digit to a running record. When that record contains the winning
 * sequence while the third cup is lowered, a key appears. The player takes the key and uses it on
 * either door to open them. onAreaTouched checks the key first, then the cups, then the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage135 extends TopRoom {
    private static final String TAG = Stage135.class.getSimpleName();

    private StageSprite key;
    private ArrayList<StageSprite> objects;
    /**
     * Set once the winning sequence has been tapped; until then, touching the hidden key does
     * nothing.
     */
    private boolean isKeyReady = false;
    /**
     * Unscaled layout Y values for lowered and raised cups, converted with StagePosition.applyV
     * each time a cup moves.
     */
    private int upY, downY;
    /**
     * clickedData holds every cup digit tapped since the room was built and is never cleared, so
     * the sequence may appear anywhere in it; wonPhrase is the sequence to find.
     */
    private String clickedData, wonPhrase;
    private boolean levelComplete;

    public Stage135(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 118;
        oldDoorY = 170;
        initSides();

        clickedData = "";
        wonPhrase = "121332123";
        levelComplete = false;
        upY = 348;
        downY = 422;

        key = new StageSprite(319, 463, 50, 33, getSkin("stage135/key.png", 64, 64),
                getDepth());
        key.setVisible(false);

        final TextureRegion cupTexture = getSkin("stage135/cup.png", 128, 128);
        // Digits 1 to 3 run left to right, and the second and third cups use deep copies of the
        // cup texture so each sprite has its own region.
        objects = new ArrayList<StageSprite>() {{
            add(new StageSprite(100, downY, 77, 77, cupTexture, getDepth()).setObjData("1"));
            add(new StageSprite(205, downY, 77, 77, cupTexture.deepCopy(), getDepth()).setObjData("2"));
            add(new StageSprite(307, downY, 77, 77, cupTexture.deepCopy(), getDepth()).setObjData("3"));
        }};

        for (StageSprite obj : objects) {
            obj.setSelected(false);
            attachAndRegisterTouch(obj);
        }
        attachAndRegisterTouch(key);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean result = true;
        if (!super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) {
            try {
                if (touchEvent.isActionDown() && !isLevelComplete) {
                    if (key.equals(touchArea) && isKeyReady && !isInventoryItem(key)) {
                        key.setSize(StagePosition.applyH(70), StagePosition.applyV(50));
                        addItem(key);
                    } else {
                        boolean selectable = true;
                        for (StageSprite obj : objects) {
                            if (obj.equals(touchArea)) {
                                if (obj.isSelected()) {
                                    obj.setPosition(obj.getX(), StagePosition.applyV(downY));
                                    obj.setSelected(false);
                                } else {
                                    obj.setPosition(obj.getX(), StagePosition.applyV(upY));
                                    obj.setSelected(true);
                                }
                                clickedData += obj.getObjData();
                                // Example: tapping 1,2,1,3,3,2,1,2,3 completes the sequence but
                                // leaves cup 3 raised after its three taps. The key therefore
                                // appears only on a later tap that leaves cup 3 lowered, such as
                                // tapping it once more.
                                if (clickedData.contains(wonPhrase) && !objects.get(2).isSelected()) {
                                    key.setVisible(true);
                                    isKeyReady = true;
                                }
                                SoundsEnum.playSound(SoundsEnum.CLICK);

                                selectable = false;
                                break;
                            }
                        }
                        // Doors only react when no cup was touched
                        if (selectable) {
                            // Hides the cups before the doors open and consumes the key from the
                            // inventory.
                            if ((leftDoor.equals(touchArea) || rightDoor.equals(touchArea)) && isSelectedItem(key)) {
                                for (StageSprite obj : objects) {
                                    obj.hide();
                                }
                                removeSelectedItem();
                                openDoors();
                            } else {
                                result = false;
                            }
                        }
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }
}
