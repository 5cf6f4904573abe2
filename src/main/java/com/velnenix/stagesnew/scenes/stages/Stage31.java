/*
 * Runs a room where a ball is dropped at the top of a vertical stick and must fall to the bottom
 * past three sliding bars. Left or right tilt slides all bars toward their own limits. While ACC_Y
 * is positive and ACC_Z is below 8 the ball falls, and touching any bar makes it vanish so it has
 * to be fetched again. Reaching bottomY hides the stick, the bars and the ball and opens the
 * doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage31 extends TopRoom {
    private StageSprite ball_move;
    private StageSprite ball;
    private StageSprite path;
    private ArrayList<Obstacle> obstacles;
    private UnseenButton takeBall;
    private UnseenButton setBall;
    private float topY;
    private float bottomY;
    
    public Stage31(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        
        // A placed ball appears at topY and its fall ends at bottomY. With a scale of 1 it falls
        // 317 units, or 159 frames at 2 units per frame.
        topY = StagePosition.applyV(117);
        bottomY = StagePosition.applyV(434);

        /**
         * Initialize all sprites.
         */
        path = new StageSprite(219, 108, 42, 355, getSkin("stage31/stick.png", 64, 512), getDepth());
        // ball is the inventory item and ball_move is the copy that falls along the stick. They
        // share one image and both start hidden.
        ball = new StageSprite(0, 0, 31, 33, getSkin("stage31/ball.png", 32, 64), getDepth());
        ball_move = new StageSprite(225, 117, 31, 33, getSkin("stage31/ball.png", 32, 64), getDepth());
        ball_move.setVisible(false);
        ball.setVisible(false);

        final TextureRegion borderTexture = getSkin("stage31/bar.png", 512, 64);
        obstacles = new ArrayList<Obstacle>() {{
            // The outer bars slide between -360 and 0 scaled and the middle bar between 134 and
            // 480. Each bar starts at one end of its range.
            add(new Obstacle(0, 175, 358, 42, borderTexture, getDepth(), StagePosition.applyH(-360), StagePosition.applyH(0)));
            add(new Obstacle(134, 264, 358, 42, borderTexture.deepCopy(), getDepth(), StagePosition.applyH(134), StagePosition.applyH(480)));
            add(new Obstacle(0, 385, 358, 42, borderTexture.deepCopy(), getDepth(), StagePosition.applyH(-360), StagePosition.applyH(0)));
        }};

        /**
         * Initialize all unseen buttons.
         */
        takeBall = new UnseenButton(6, 435, 110, 93, getDepth());
        setBall = new UnseenButton(199, 98, 82, 64, getDepth());

        /**
         * Add all sprites to the room as children and register touch area.
         */
        attachAndRegisterTouch(takeBall);
        attachAndRegisterTouch(setBall);
        attachAndRegisterTouch(ball);

        attachChild(path);
        attachChild(ball_move);
        for(Obstacle ob : obstacles) {
            attachChild(ob);
        }

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // All sliding, falling and collision checks stop once the level is complete.
        if(!isLevelComplete) {
            if(Constants.ACC_X < -5) {
                for(Obstacle ob : obstacles) {
                    if(ob.getX() > ob.getLeftX()) { 
                        ob.setPosition(ob.getX() - 2, ob.getY());
                    } else {
                        ob.setPosition(ob.getLeftX(), ob.getY());
                    }
                }
            } else if(Constants.ACC_X > 5) {
                for(Obstacle ob : obstacles) {
                    if(ob.getX() < ob.getRightX()) {
                        ob.setPosition(ob.getX() + 2, ob.getY());
                    } else {
                        ob.setPosition(ob.getRightX(), ob.getY());
                    }
                }
            }
            
            // The fall step runs before the collision check, so a ball that moves into a bar is
            // hidden on the same frame.
            if(Constants.ACC_Z < 8 && Constants.ACC_Y > 0 && ball_move.isVisible()) {
                if(ball_move.getY() < bottomY) {
                    ball_move.setPosition(ball_move.getX(), ball_move.getY() + 2);
                } else {
                    ball_move.setPosition(ball_move.getX(), bottomY);
                    
                    for(Obstacle ob : obstacles) {
                        ob.hide();
                    }
                    
                    path.hide();
                    ball_move.hide();
                    
                    openDoors();
                }
            }
            
            // A bar that overlaps the falling ball makes it invisible, which stops the fall on
            // later frames.
            if(ball_move.isVisible()) {
                for(Obstacle ob : obstacles) {
                    if(ob.collidesWith(ball_move)) {
                        ball_move.setVisible(false);
                    }
                }
            }
        }
        
        super.onEnterFrame();
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea area, float tx, float ty) {
        if(super.onAreaTouched(event, area, tx, ty)) return true;

        if(event.isActionDown()) {
            // A new ball is handed out only while neither the item nor the falling copy is
            // visible, so only one ball is in play at a time.
            if(takeBall.equals(area) && !ball.isVisible() && !ball_move.isVisible()) {
                addItem(ball);
                
                ball.setVisible(true);
                return true;
            }
            
            if(setBall.equals(area)) {
                if(isSelectedItem(ball)) {
                    // Placing the selected ball restarts the falling copy at the top of the stick.
                    hideSelectedItem();
                    
                    ball_move.setVisible(true);
                    
                    ball_move.setPosition(StagePosition.applyH(225), topY);
                    
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        
        return false;
    }
    
    @Override
    public void passLevel() {
        super.passLevel();
        
        for(Obstacle obstacle : obstacles) {
            obstacle.hide();
        }
        
        path.hide();
    }

    /**
     * A bar sprite that also stores the two x limits that onEnterFrame clamps its sliding to.
     */
    private class Obstacle extends StageSprite {
        private float leftX;
        private float rightX;

        private Obstacle(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex, float leftBorder, float rightBorder) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, zIndex);

            leftX = leftBorder;
            rightX = rightBorder;
        }
        
        public float getLeftX() {
            return leftX;
        }

        public float getRightX() {
            return rightX;
        }
    }
}
