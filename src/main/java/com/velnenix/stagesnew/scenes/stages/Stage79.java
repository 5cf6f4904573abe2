/*
 * Runs a puzzle where four tappable discs each slide rightwards in equal steps and wrap back to
 * the start, while a code tab, opened from a hidden button, checks an entered code. initRoom gives
 * the discs step counts 5, 7, 9 and 11, and the tab's code is those counts written in order.
 * onAreaTouched passes every down to the tab, toggles the tab from showTab and advances a touched
 * disc. When the tab reports a verified code, onCodeVerified hides the discs and opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage79 extends TopRoom implements ICodeTabListener {

    private UnseenButton showTab;
    private CodeTab tab;

    /**
     * Screen-scaled X bounds of the disc track; MoveBlock computes each disc position between
     * them.
     */
    private float leftX;
    private float rightX;

    private ArrayList<MoveBlock> blocks;

    public Stage79(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        leftX = StagePosition.applyH(135);
        rightX = StagePosition.applyH(307);

        final TextureRegion blockTexture = getSkin("stage79/disc.png", 64, 64);
        blocks = new ArrayList<MoveBlock>() {{
            add(new MoveBlock(135, 181, 26, 53, blockTexture, getDepth()));
            add(new MoveBlock(135, 240, 26, 53, blockTexture.deepCopy(), getDepth()));
            add(new MoveBlock(135, 299, 26, 53, blockTexture.deepCopy(), getDepth()));
            add(new MoveBlock(135, 360, 26, 53, blockTexture.deepCopy(), getDepth()));
        }};
        // Values start at 5 and rise by 2, giving 5, 7, 9 and 11. setValue also sets each disc's
        // step width, which stays 0 until it is called.
        int val = 5;
        for (int i = 0; i < blocks.size(); i++) {
            blocks.get(i).setValue(val);
            attachAndRegisterTouch(blocks.get(i));
            val += 2;
        }

        tab = new CodeTab(mainScene, this, this, "57911");
        showTab = new UnseenButton(15, 227, 62, 72, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean result = true;
        if (!super.onAreaTouched(touchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (touchEvent.isActionDown()) {
                // Every down goes to the tab first without ending the handler, so the showTab and
                // disc checks below still run for the same touch.
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                    return true;
                }

                for (MoveBlock block: blocks) {
                    if (block.equals(pTouchArea)) {
                        block.doMove();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
            result = false;
        }
        return result;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageSprite block : blocks) {
            block.hide();
        }
    }

    @Override
    public void onCodeVerified() {
        for (StageSprite block : blocks) {
            block.hide();
        }
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }

    // a disc that steps from leftX to rightX in value steps, then wraps around
    private class MoveBlock extends StageSprite {

        /**
         * Distance moved per tap: the track width divided by the disc's value.
         */
        private float step;
        private int steps = 0;

        private MoveBlock(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int depth) {
            super(pX, pY, pWidth, pHeight, pTextureRegion, depth);
        }

        @Override
        public StageSprite setValue(Integer value) {
            // Float division: with unscaled bounds 135 and 307 and value 5, the step is 34.4.
            step = (rightX - leftX) / value;
            return super.setValue(value);
        }

        public void doMove() {
            // Steps run from 0 to value minus one, so the disc never rests at rightX itself; with
            // value 5, the fifth tap returns it to leftX.
            steps++;
            if (steps == getValue()) {
                steps = 0;
            }
            setPosition(leftX + step * steps, getY());
        }
    }

}
