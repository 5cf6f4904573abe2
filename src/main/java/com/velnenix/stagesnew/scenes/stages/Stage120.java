/*
 * Runs a memory room where tapping the central ball plays six timed steps, and in each step some
 * of six identical balls fly out to set spots and come back. The rest of the room is a code tab
 * that opens the doors. updateBallsUI drives the playback by calling itself through chained
 * DelayModifier callbacks, with ptsIndex counting the steps. While isLock is set, every touch is
 * ignored until the last step ends and the lock is cleared.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage120 extends TopRoom implements ICodeTabListener {

    /**
     * Six balls start stacked at the centre, 202,255. Ball i is the one moved to the i-th point of
     * each step.
     */
    private ArrayList<StageSprite> balls;
    private StageSprite mainBall;

    /**
     * One list of target points per step, with sizes 2, 4, 5, 4, 6 and 2. No step has more points
     * than there are balls, so balls.get(i) stays in range.
     */
    private ArrayList<ArrayList<MyPointF>> pts;
    /**
     * The index of the next step to play; it equals pts.size() once the playback has finished.
     */
    private int ptsIndex;

    /**
     * Set for the whole playback so that neither the ball nor the tab reacts to taps until it
     * finishes.
     */
    private boolean isLock;

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage120(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isLock = false;

        ptsIndex = 0;

        TextureRegion ballTexture = getSkin("stage120/one_colored.png", 128, 128);

        balls = new ArrayList<StageSprite>() {{
            this.add(new StageSprite(202, 255, 75, 75, ballTexture, getDepth()));
            // The first ball uses the loaded region and each later ball gets its own deepCopy of
            // it.
            this.add(new StageSprite(202, 255, 75, 75, ballTexture.deepCopy(), getDepth()));
            this.add(new StageSprite(202, 255, 75, 75, ballTexture.deepCopy(), getDepth()));
            this.add(new StageSprite(202, 255, 75, 75, ballTexture.deepCopy(), getDepth()));
            this.add(new StageSprite(202, 255, 75, 75, ballTexture.deepCopy(), getDepth()));
            this.add(new StageSprite(202, 255, 75, 75, ballTexture.deepCopy(), getDepth()));
        }};


        // ball target positions for each step of the animation
        pts = new ArrayList<ArrayList<MyPointF>>() {{
            this.add(new ArrayList<MyPointF>() {{
                this.add(new MyPointF(17, 150));
                this.add(new MyPointF(387, 360));
            }});
            this.add(new ArrayList<MyPointF>() {{
                this.add(new MyPointF(17, 150));
                this.add(new MyPointF(17, 255));
                this.add(new MyPointF(17, 360));
                this.add(new MyPointF(387, 255));
            }});
            this.add(new ArrayList<MyPointF>() {{
                this.add(new MyPointF(387, 150));
                this.add(new MyPointF(387, 360));
                this.add(new MyPointF(17, 150));
                this.add(new MyPointF(17, 255));
                this.add(new MyPointF(17, 360));
            }});
            this.add(new ArrayList<MyPointF>() {{
                this.add(new MyPointF(387, 150));
                this.add(new MyPointF(387, 360));
                this.add(new MyPointF(17, 150));
                this.add(new MyPointF(17, 360));
            }});
            this.add(new ArrayList<MyPointF>() {{
                this.add(new MyPointF(387, 150));
                this.add(new MyPointF(387, 255));
                this.add(new MyPointF(387, 360));
                this.add(new MyPointF(17, 150));
                this.add(new MyPointF(17, 255));
                this.add(new MyPointF(17, 360));
            }});
            this.add(new ArrayList<MyPointF>() {{
                this.add(new MyPointF(387, 255));
                this.add(new MyPointF(17, 255));
            }});
        }};

        // The multicoloured ball sits at the same spot as the stacked balls and is the only ball
        // registered for touch.
        mainBall = new StageSprite(202, 255, 75, 75, getSkin("stage120/multi.png", 128, 128), getDepth());
        tab = new CodeTab(mainScene, this, this, "224456");

        showTab = new UnseenButton(4, 65, 84, 79, getDepth());
        attachChild(showTab);
        registerTouchArea(showTab);

        attachAndRegisterTouch(mainBall);

        // The moving balls are attached but never registered for touch.
        for (StageSprite ball : balls) {
            attachChild(ball);
        }

        super.initRoom();
    }

    private void updateBallsUI() {
        // Once every step has played, the lock is released and the index is reset, so the next tap
        // replays from the first step.
        if (ptsIndex == pts.size()) {
            isLock = false;
            ptsIndex = 0;
        } else {
            // Each step waits 1.2 s on mainBall. When that wait starts, the step's balls move out
            // over 0.5 s; when it ends, they move back to the centre over 0.5 s. A further 0.5 s
            // delay on the scene then calls this method again.
            mainBall.registerEntityModifier(new DelayModifier(1.2f, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {
                    for (int i = 0; i < pts.get(ptsIndex).size(); i++) {
                        MyPointF pt = pts.get(ptsIndex).get(i);
                        // Each outward move starts from the ball's current position, so balls that
                        // are not part of this step stay at the centre.
                        balls.get(i).registerEntityModifier(new MoveModifier(0.5f, balls.get(i).getX(), pt.x, balls.get(i).getY(), pt.y));
                    }
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
                    for (int i = 0; i < pts.get(ptsIndex).size(); i++) {
                        MyPointF pt = pts.get(ptsIndex).get(i);
                        // The return move starts from the target point rather than the ball's
                        // actual position, and it ends at the scaled centre.
                        balls.get(i).registerEntityModifier(new MoveModifier(0.5f, pt.x, StagePosition.applyH(202), pt.y, StagePosition.applyV(255)));
                    }

                    mainScene.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
                            updateBallsUI();
                        }
                    }));
                    // This runs as soon as the 0.5 s delay is registered, before its callback
                    // fires, so the recursive call already sees the next step. The start and
                    // finish callbacks of one step both read the same ptsIndex because this
                    // increment comes after both loops.
                    ptsIndex++;
                }
            }));
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean result = false;
        if (!super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY)) {
            // While the playback runs, touch-downs are dropped entirely, so even the tab hotspot
            // does not respond.
            if (event.isActionDown() && !isLock) {
                try {
                    tab.processButtonsClick(touchArea);
                    if (showTab.equals(touchArea)) {
                        if (!tab.isVisible()) {
                            tab.show();
                        } else {
                            tab.hide();
                        }
                        return true;
                    }

                    // Taps on the ball are ignored while the tab is shown, which keeps the
                    // playback from starting behind the keypad.
                    if (mainBall.equals(touchArea) && !tab.isTabShown()) {
                        updateBallsUI();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        // Locking after updateBallsUI is in time because the first step is only
                        // deferred through a modifier.
                        isLock = true;

                        return true;
                    }
                } catch (Exception ignored) {
                }

                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onCodeVerified() {
        // The central ball is hidden so it can no longer start a playback once the doors open.
        mainBall.hide();
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }

    /**
     * On passing the level, the central ball and all six balls are hidden on top of the inherited
     * handling.
     */
    @Override
    public void passLevel() {
        super.passLevel();

        mainBall.hide();
        for (StageSprite ball : balls) {
            ball.hide();
        }
    }
}
