/*
 * Runs a tilt puzzle with three balls. One ball at a time falls repeatedly from the top through
 * the loop in moveBallDown. Each frame, onEnterFrame reads the accelerometer, and a strong tilt in
 * the ball's direction calls setTheBall. setTheBall either parks the ball beside its button, if
 * the ball is inside its height window, or throws it off screen and drops it again. After the
 * third ball is parked, the flap and door cover slide away and touches reach the code tab.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage39 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab;
    /**
     * True while a missed ball is being thrown aside. It pauses tilt handling.
     */
    private boolean isBallMotion;
    private ArrayList<StageSprite> balls;
    /**
     * The ball that is falling now. It advances only on a successful set, and reaching 3 ends the
     * puzzle.
     */
    private int currentBallIndex;
    /**
     * The current fall. It is unregistered on a tilt so its finish listener doesn't restart the
     * fall.
     */
    private IEntityModifier ballModifier;
    private ArrayList<MyPointF> locations;
    private ArrayList<MyPointF> ballSetPosition;
    private ArrayList<StageSprite> buttons;
    private StageSprite tubes;
    private StageSprite door_over;
    private StageSprite flap;
    private CodeTab tab;
    /**
     * True once every ball is set. It stops tilt handling and enables the tab.
     */
    private boolean isButtonsPressed;
    private float rightX;
    private float leftX;


    public Stage39(GameScene gameScene) {
        super(gameScene);

    }

    @Override
    protected void initRoom() {
        initSides();
        isBallMotion = false;
        isButtonsPressed = false;
        currentBallIndex = 0;

        leftX = StagePosition.applyH(14);
        rightX = StagePosition.applyH(410);


        // Y range (min in x, max in y) where tilting sets each ball into its button
        locations = new ArrayList<MyPointF>() {{
            add(new MyPointF(150,205));
            add(new MyPointF(210,300));
            add(new MyPointF(310,450));
        }};

        // Where each ball rests once it is set, next to the matching button.
        ballSetPosition = new ArrayList<MyPointF>() {{
            add(new MyPointF(412,179));
            add(new MyPointF(12,265));
            add(new MyPointF(412,367));
        }};

        door_over = new StageSprite(139,165,205,268,getSkin("stage39/door_over.jpg", 256,512),getDepth());
        TextureRegion ballTexture = getSkin("stage39/ball.png", 64,64);
        balls = new ArrayList<StageSprite>() {{
            // The data "L" or "R" is the tilt direction the ball needs. The X it starts at, 140 or
            // 284, is restored after a miss.
            add(new StageSprite(284,-55,54,54,ballTexture,getDepth()).setObjData("R"));
            add(new StageSprite(140,-55,54,54,ballTexture.deepCopy(),getDepth()).setObjData("L"));
            add(new StageSprite(284,-55,54,54,ballTexture.deepCopy(),getDepth()).setObjData("R"));
        }};

        tubes = new StageSprite(130,0,221,66,getSkin("stage39/tube.png", 256,128),getDepth());
        flap = new StageSprite(20,144,64,74,getSkin("stage39/flap.png", 64,128),getDepth());

        TextureRegion buttonTexture =getSkin("stage39/button.png", 128,128);
        buttons = new ArrayList<StageSprite>() {{
            add(new StageSprite(414,160,66,90,buttonTexture,getDepth()));
            add(new StageSprite(0,246,66,90,buttonTexture.deepCopy(),getDepth()));
            add(new StageSprite(414,349,66,90,buttonTexture.deepCopy(),getDepth()));
        }};

        // The middle button sits on the left edge, so it is mirrored.
        buttons.get(1).setFlippedHorizontal(true);
        tab = new CodeTab(mainScene, this,this,"72112");
        showTab = new UnseenButton(20,144,64,74, getDepth());
        attachChild(door_over);
        attachAndRegisterTouch(showTab);
        for(StageSprite ball:balls){
            attachChild(ball);
        }
        attachChild(tubes);
        attachChild(flap);
        for(StageSprite btn:buttons){
            attachChild(btn);
        }
        // Starts the first ball falling.
        moveBallDown();
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {

        super.onEnterFrame();
       // Tilt is handled only while the puzzle is unfinished and no miss throw is running.
       if(!isButtonsPressed && !isBallMotion)  {

            // An ACC_X below -6 sets an "L" ball and one above 6 sets an "R" ball, and a tilt the
            // wrong way is ignored. The check repeats every frame while the tilt is held.
            if(Constants.ACC_X < -6 && balls.get(currentBallIndex).getObjData().equals("L")) {
                setTheBall();
            }
            if(Constants.ACC_X > 6 && balls.get(currentBallIndex).getObjData().equals("R")) {
                setTheBall();
            }
        }


    }

    private void setTheBall() {
        if(!isBallMotion) {

            final StageSprite currBall = balls.get(currentBallIndex);


            // Both bounds are exclusive. Ball 0 counts as set only while its Y is strictly between
            // 150 and 205.
            if (currBall.getY() > locations.get(currentBallIndex).x && currBall.getY() < locations.get(currentBallIndex).y) {

                currBall.unregisterEntityModifier(ballModifier);
                // A 0.5 s glide to the resting spot. No fall is registered on this ball again, so
                // it stays there.
                currBall.registerEntityModifier(new MoveModifier(0.5f, currBall.getX(), ballSetPosition.get(currentBallIndex).x, currBall.getY(), ballSetPosition.get(currentBallIndex).y));
                currentBallIndex++;

                // After the third set, the flap slides off the left edge and door_over moves up,
                // each over 1 s.
                if(currentBallIndex >= balls.size()) {
                    isButtonsPressed = true;
                    flap.registerEntityModifier(new MoveXModifier(1,flap.getX(), StagePosition.applyH(-64)));
                    door_over.registerEntityModifier(new MoveYModifier(1,door_over.getY(), StagePosition.applyV(-275)));
                } else {
                    // The next ball starts its fall from the top.
                    moveBallDown();
                }
            } else {
                // Missed: throw the ball off screen, then drop it again from the top
                currBall.unregisterEntityModifier(ballModifier);
                // An "L" ball is thrown off the left edge to -61, and an "R" ball off the right
                // edge to 483.
                currBall.registerEntityModifier(new MoveXModifier(0.5f, currBall.getX(),
                        currBall.getObjData().equals("L") ? StagePosition.applyH(-61) : StagePosition.applyH(483), new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                        isBallMotion = true;
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        isBallMotion = false;
                        // The ball goes back to its own drop column above the screen before it
                        // falls again.
                        iEntity.setPosition(currBall.getObjData().equals("L") ? StagePosition.applyH(140) : StagePosition.applyH(284), StagePosition.applyV(-55));
                        moveBallDown();
                    }
                }));
            }
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pAreaTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!super.onAreaTouched(pAreaTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            // Touches reach the tab only after all balls are set, and otherwise fall through as
            // unhandled.
            if (pAreaTouchEvent.isActionDown() && isButtonsPressed) {


                tab.processButtonsClick(pTouchArea);
                if(showTab.equals(pTouchArea)){
                    if(!tab.isVisible()) tab.show();
                    else tab.hide();
                    return true;
                }

                return false;
            }
            return false;
        }
        return true;
    }

    private void moveBallDown() {

        // Each fall runs from -55 to 650 over 3 s, whatever the ball's current Y. The finish
        // listener starts another fall, so a ball that is never set keeps looping.
        ballModifier = new MoveYModifier(3, StagePosition.applyV(-55), StagePosition.applyV(650), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                moveBallDown();
            }
        });
        // The modifier goes on the ball at currentBallIndex. The listener reads the index again
        // when it calls moveBallDown.
        balls.get(currentBallIndex).registerEntityModifier(ballModifier);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void passLevel() {
        // Hides the balls and the door cover once the level is passed.
        super.passLevel();
        for(StageSprite ball:balls){
            ball.hide();
        }

        door_over.hide();
    }
}
