/*
 * Opens the room's doors by tilting the device, with one mace sprite over each door. Every frame
 * reads the accelerometer's X value. A reading below -8 opens the left door and swings the left
 * mace 90 degrees while sliding it to x 115. A reading above 8 opens the right door and swings the
 * right mace -90 degrees toward x 313.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage9 extends TopRoom {
    private StageSprite bulavaLeft;
    private StageSprite bulavaRight;

    public Stage9(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();


        TextureRegion bulavaTexture = getSkin("stage9/bulava.png", 64, 128);
        bulavaLeft = new StageSprite(183, 170, 48, 128, bulavaTexture, getDepth());
        // Sets the pivot at (22, 10) inside the 48 by 128 sprite, so the mace swings about a point
        // near its top.
        bulavaLeft.setRotationCenter(StagePosition.applyH(22), StagePosition.applyV(10));

        bulavaRight = new StageSprite(243, 170, 48, 128, bulavaTexture.deepCopy(), getDepth());
        bulavaRight.setRotationCenter(StagePosition.applyH(22), StagePosition.applyV(10));

        // The maces are attached with attachChild, not attachAndRegisterTouch, so they are not
        // registered as touch areas.
        attachChild(bulavaLeft);
        attachChild(bulavaRight);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        try {
            // Checking both isOpen and isDoorOpenInProcess means the door opens and the mace
            // animations are registered only once, even while the tilt is held across many frames.
            if (Constants.ACC_X < -8 && !leftDoor.isOpen() && !leftDoor.isDoorOpenInProcess()) {
                leftDoor.openDoor();
                bulavaLeft.registerEntityModifier(new RotationModifier(1, bulavaLeft.getRotation(), 90));
                bulavaLeft.registerEntityModifier(new MoveXModifier(1, bulavaLeft.getX(), StagePosition.applyH(115)));
            }

            if (Constants.ACC_X > 8 && !rightDoor.isOpen() && !rightDoor.isDoorOpenInProcess()) {
                rightDoor.openDoor();
                bulavaRight.registerEntityModifier(new RotationModifier(1, bulavaRight.getRotation(), -90));
                bulavaRight.registerEntityModifier(new MoveXModifier(1, bulavaRight.getX(), StagePosition.applyH(313)));
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();

        // Skipping the level also hides both maces after the base class handles the pass.
        bulavaLeft.hide();
        bulavaRight.hide();
    }
}
