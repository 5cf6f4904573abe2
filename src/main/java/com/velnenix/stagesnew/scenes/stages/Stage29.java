/*
 * Runs a room where two springs are removed with pliers, two holes are dragged down to a floor
 * line, and the device is tilted so the ball rolls left and opens the doors. onAreaTouched handles
 * the pliers, the springs and the dragging of the holes. It shares shiftY, startY and the pressed
 * and locked flags with onEnterFrame, which moves the ball only after both holes are locked
 * exactly at bottomY.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage29 extends TopRoom {
    private StageSprite right_place;
    private StageSprite left_place;
    private StageSprite left_spring;
    private StageSprite right_spring;
    private StageSprite pliers;
    private StageSprite ball;
    private float shiftY;
    private float topY;
    private float bottomY;
    private float startY;
    private float leftX;
    private float rightX;
    /**
     * Each pressed flag lasts from a down on its hole until the next up. Once a locked flag is
     * set, nothing in this class clears it again after initRoom.
     */
    private boolean isLeftSpacePressed;
    private boolean isLeftSpaceLocked;
    private boolean isRightSpacePressed;
    private boolean isRightSpaceLocked;

    public Stage29(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        startY = 0;
        shiftY = 0;
        // The ball starts at x 402, so rightX is its starting column and leftX is where the roll
        // ends. With a scale of 1 that is 364 units, or 182 frames at 2 units per frame.
        rightX = StagePosition.applyH(402);
        leftX = StagePosition.applyH(38);
        bottomY = StagePosition.applyV(378);
        isRightSpaceLocked = false;
        isLeftSpaceLocked = false;
        isRightSpacePressed = false;
        isLeftSpacePressed = false;

        left_place = new StageSprite(27, 256, 62, 78, getSkin("stage29/hole.png", 64, 128), getDepth());
        left_place.setFlippedHorizontal(true);
        right_place = new StageSprite(392, 256, 62, 78, getSkin("stage29/hole.png", 64, 128), getDepth());
        left_spring = new StageSprite(38, 310, 63, 145, getSkin("stage29/spring.png", 64, 256), getDepth());
        right_spring = new StageSprite(394, 310, 63, 145, getSkin("stage29/spring.png", 64, 256), getDepth());
        pliers = new StageSprite(0, 539, 91, 61, getSkin("stage29/pliers.png", 128, 64), getDepth());
        ball = new StageSprite(402, 270, 45, 45, getSkin("stage29/ball.png", 64, 64), getDepth());

        attachAndRegisterTouch(left_place);
        attachAndRegisterTouch(right_place);
        attachAndRegisterTouch(left_spring);
        attachAndRegisterTouch(right_spring);
        attachAndRegisterTouch(pliers);

        attachChild(ball);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        
        try {
            // The ball rolls only under a strong left tilt with both holes at exactly bottomY.
            // That equality holds because the drag code snaps each hole to bottomY before locking
            // it.
            if(Constants.ACC_X < -8 && left_place.getY() == bottomY && right_place.getY() == bottomY && isLeftSpaceLocked && isRightSpaceLocked) {
                if (ball.getX() > leftX) {
                    ball.setPosition(ball.getX() - 2, ball.getY());
                } else {
                    ball.setPosition(leftX, ball.getY());

                    // The sound and openDoors fire only while isLevelComplete is false. The ball
                    // stays clamped at leftX, so this branch runs again on every later frame of
                    // the tilt.
                    if(!isLevelComplete) {
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        openDoors();
                    }
                }
            }
        } catch(Exception ex) {
            
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float tx, float ty) {
        if(super.onAreaTouched(event, area, tx, ty)) return true;
        
        if(event.isActionDown()) {
            if(pliers.equals(area) && !isInventoryItem(pliers)) {
                addItem(pliers);
                return true;
            }
            
            // With the pliers selected, a tap hides a visible spring. The pliers leave the
            // inventory only after both springs are hidden, so the springs can be cut in either
            // order.
            if(left_spring.equals(area) && isSelectedItem(pliers) && left_spring.isVisible()) {
                left_spring.setVisible(false);
                if(!left_spring.isVisible() && !right_spring.isVisible()) {
                    removeSelectedItem();
                }

                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
            
            if(right_spring.equals(area) && isSelectedItem(pliers) && right_spring.isVisible()) {
                right_spring.setVisible(false);
                
                if(!left_spring.isVisible() && !right_spring.isVisible()) {
                    removeSelectedItem();
                }

                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }

            // A hole can be grabbed only after its spring is hidden. shiftY keeps the finger's
            // offset so the hole does not jump: pressing at y 270 on a hole at 256 gives a shiftY
            // of 14, and a move to 300 then puts the hole at 286.
            if(left_place.equals(area) && !left_spring.isVisible()) {
                shiftY = event.getY() - left_place.getY();
                startY = event.getY();
                isLeftSpacePressed = true;
            }

            if(right_place.equals(area) && !right_spring.isVisible()) {
                shiftY = event.getY() - right_place.getY();
                startY = event.getY();
                isRightSpacePressed = true;
            }
        }

        if(event.isActionMove()) {
            // Only moves below the press point are followed. The bottomY test uses the position
            // from before this move, so one move can carry the hole past bottomY. The next move
            // then snaps it to bottomY and locks it.
            if(isLeftSpacePressed && !isLeftSpaceLocked && event.getY() > startY) {
                if(left_place.getY() < bottomY) {
                    left_place.setPosition(left_place.getX(), event.getY() - shiftY);
                } else {
                    left_place.setPosition(left_place.getX(), bottomY);
                    isLeftSpaceLocked = true;

                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }
            }

            if(isRightSpacePressed && !isRightSpaceLocked && event.getY() > startY) {
                if(right_place.getY() < bottomY) {
                    right_place.setPosition(right_place.getX(), event.getY() - shiftY);
                    // The ball rides 14 scaled units below the top of the right hole, so it ends
                    // at bottomY plus 14 once the hole locks.
                    ball.setPosition(ball.getX(), right_place.getY() + StagePosition.applyV(14));
                } else {
                    right_place.setPosition(right_place.getX(), bottomY);
                    ball.setPosition(ball.getX(), bottomY + StagePosition.applyV(14));
                    isRightSpaceLocked = true;

                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }
            }
        }

        // Releasing ends any drag but leaves the locks in place.
        if(event.isActionUp()) {
            isLeftSpacePressed = false;
            isRightSpacePressed = false;
            return true;
        }

        return false;
    }
}
