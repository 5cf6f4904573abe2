/*
 * Runs a room where a ball item is set into a hole and the device is tilted so the ball climbs to
 * topY and opens the doors. onAreaTouched moves the item into the inventory and from the selected
 * slot into the hole, which shows the hidden ball sprite. onEnterFrame moves that ball only once
 * it is visible.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage3 extends TopRoom {
    private StageSprite ball_item;
    private StageSprite ball;
    private UnseenButton setBallItem;
    private float topY;
    
    public Stage3(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The ball starts at y 376, so with a scale of 1 it climbs 236 units, or 118 frames at 2
        // units per frame.
        topY = StagePosition.applyV(140);

        /**
         * Initialize all sprites.
         * 1. Sprites to the inventory.
         */
        ball_item = new StageSprite(371, 460, 65, 65, getSkin("stage3/ball_item.png", 64, 64), getDepth());

        /**
         * 2. Sprites to the room.
         */
        ball = new StageSprite(58, 376, 27, 30, getSkin("stage3/ball.png", 32, 32), getDepth());
        // Keeping the ball hidden until the item is placed also stops onEnterFrame from moving it.
        ball.setVisible(false);

        /**
         * Initialize all unseen buttons.
         */
        setBallItem = new UnseenButton(39, 353, 61, 67, getDepth());
        
        /**
         * Add all sprites to the room as children and register touch area.
         */
        attachChild(ball);
        
        attachAndRegisterTouch(ball_item);
        
        attachAndRegisterTouch(setBallItem);

        super.initRoom();
    }
    
    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        try {
            // The ball climbs only while ACC_Y is below -7 and ACC_Z is between -3 and 6. Any
            // other tilt leaves it where it stopped.
            if(Constants.ACC_Z < 6 && Constants.ACC_Z > -3 && Constants.ACC_Y < -7 && ball.isVisible()) {
                if(ball.getY() > topY) {
                    ball.setPosition(ball.getX(), ball.getY() - 2);
                } else {
                    // Only the sound checks isLevelComplete. openDoors runs on every frame that
                    // the tilt holds with the ball at topY.
                    if(!isLevelComplete) {
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    }
                    
                    openDoors();
                }
            }
        } catch(Exception e) {}
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float tx, float ty) {
        if(super.onAreaTouched(event, area, tx, ty)) return true;
        
        try {
            if(event.isActionDown()) {
                /**
                 * Add specific item to the inventory.
                 */
                if(ball_item.equals(area) && !isInventoryItem(ball_item)) {
                    addItem(ball_item);
                    return true;
                }
                
                /**
                 * Set specific item into hole.
                 */
                if(setBallItem.equals(area)) {
                    // A tap on the hole does nothing unless the ball item is the selected one. On
                    // success the ball appears and the item leaves the inventory.
                    if(isSelectedItem(ball_item)) {
                        ball.setVisible(true);

                        removeSelectedItem();
                        return true;
                    }
                }
            }
        } catch(Exception e) {
        }
        
        return false;
    }
}
