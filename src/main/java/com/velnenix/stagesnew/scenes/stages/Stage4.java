/*
 * A shake-triggered puzzle room. Until Constants.IS_SHAKE goes up, the balls and the glass_key
 * sprite sit in place. After that, the frame handler does the following once: it moves the balls
 * to new spots, hides glass_key, and shows two glass halves and a key the player can take. The
 * player taps the key to put it in the inventory, then uses it as the selected item on either door
 * to open them. passLevel hides every sprite this room created.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage4 extends TopRoom {
    private StageSprite key, glass1, glass2, glass_key;
    private ArrayList<StageSprite> balls;
    private ArrayList<MyPointF> balls_position;
    /**
     * Set once the shake has been handled, so the work in onEnterFrame runs a single time per room
     * setup.
     */
    private boolean isShaked;

    public Stage4(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isShaked = false;
        // The two glass halves and the key are built here but only attached after the shake, so
        // until then they are neither drawn nor touchable.
        glass1 = new StageSprite(171, 448, 61, 41, getSkin("stage4/ball_glass_half01.png", 64, 64), getDepth());
        glass2 = new StageSprite(234, 444, 63, 61, getSkin("stage4/ball_glass_half02.png", 64, 64), getDepth());
        key = new StageSprite(198, 406, 63, 63, getSkin("stage4/key.png", 64, 64), getDepth());

        final TextureRegion greyBall = getSkin("stage4/ball_metal.png", 64, 64);
        balls = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(93, 414, 63, 63, greyBall, getDepth()));
                add(new StageSprite(128, 372, 63, 63, greyBall, getDepth()));
                add(new StageSprite(163, 333, 63, 63, greyBall, getDepth()));
                add(new StageSprite(248, 335, 63, 63, greyBall, getDepth()));
                add(new StageSprite(287, 373, 63, 63, greyBall, getDepth()));
                add(new StageSprite(324, 412, 63, 63, greyBall, getDepth()));
            }
        };

        glass_key = new StageSprite(207, 302, 63, 63, getSkin("stage4/ball_glass_key.png", 64, 64), getDepth());

        // Target positions for the balls after the shake, matched to balls by index. Both lists
        // must keep the same length and order, since onEnterFrame reads balls_position.get(i) for
        // each ball.
        balls_position = new ArrayList<MyPointF>() {
            {
                add(new MyPointF(19, 420));
                add(new MyPointF(54, 509));
                add(new MyPointF(139, 475));
                add(new MyPointF(270, 489));
                add(new MyPointF(305, 406));
                add(new MyPointF(398, 422));
            }
        };

        for (StageSprite ball : balls) {
            attachChild(ball);
        }
        attachChild(glass_key);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // Polled every frame. Constants.IS_SHAKE is only read here and never cleared, so isShaked
        // is what stops this block from repeating on later frames.
        if (Constants.IS_SHAKE && !isShaked) {
            for (int i = 0; i < balls.size(); i++) {
                balls.get(i).setPosition(balls_position.get(i).x, balls_position.get(i).y);
            }
            glass_key.setVisible(false);
            attachChild(glass1);
            attachChild(glass2);
            attachChild(key);
            // The key is registered for touch only now, so it cannot reach onAreaTouched before
            // the shake.
            registerTouchArea(key);
            SoundsEnum.playSound(SoundsEnum.BALL_FALL);
            isShaked = true;
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) return true;

        try {
            // Both actions fire on finger release. Any exception thrown inside this block is
            // caught, and the method then falls through to return false.
            if (touchEvent.isActionUp()) {
                // The isInventoryItem check keeps a second tap on a key already taken from adding
                // it again.
                if (key.equals(touchArea) && !isInventoryItem(key)) {
                    mainScene.getInventory().addItem(key);
                    return true;
                }

                // Either door opens only while the key is the selected inventory item. The key is
                // removed from the inventory before the doors open.
                if ((leftDoor.equals(touchArea) || rightDoor.equals(touchArea)) && key.equals(mainScene.getInventory().getSelectedItem())) {
                    mainScene.getInventory().removeSelectedItem();
                    openDoors();
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void passLevel() {
        // Hides every sprite this room created, including the glass halves and key, which are only
        // attached if a shake happened.
        super.passLevel();
        for (StageSprite ball : balls) {
            ball.hide();
        }
        key.hide();
        glass1.hide();
        glass2.hide();
        glass_key.hide();
    }
}
