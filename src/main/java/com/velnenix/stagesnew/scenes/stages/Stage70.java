/*
 * Runs a room with four candles whose flames step through tiles when tapped. Four hidden number
 * images are revealed one at a time as the flames match each row of answers in turn. onAreaTouched
 * passes each touch-down to the code tab, then the toggle button, then the candle buttons; a
 * candle tap advances its flame and calls checkAnswers. answerIndex is the shared progress
 * counter: it selects both the row to match and the image to reveal. When the tab reports a
 * verified code, onCodeVerified opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage70 extends TopRoom implements ICodeTabListener {
    private ArrayList<StageSprite> numbers;
    private ArrayList<UnseenButton> candleButtons;
    private ArrayList<StageObject> fires;

    /**
     * Row i lists the flame tile that each of the four candles must show, by fires index, to
     * reveal numbers.get(i).
     */
    private int[][] answers;
    /**
     * Next row to match, from 0 to 4. At 4 all images are shown and checkAnswers does nothing.
     */
    private int answerIndex;

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage70(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        answerIndex = 0;
        answers = new int[][] {
                { 4, 6, 1, 5 },
                { 6, 4, 5, 4 },
                { 5, 2, 4, 4 },
                { 0, 7, 7, 1 }

        };

        // Свічки
        final TiledTextureRegion flameTexture = getTiledSkin("stage70/flames.png", 256, 256, 2, 4);

        // Each flame after the first gets its own deepCopy of the tiled region, so each candle can
        // show its own tile.
        fires = new ArrayList<StageObject>() {{
            add(new StageObject(31, 171,79, 47, flameTexture, 0, getDepth()));
            add(new StageObject(33, 304,79, 47, flameTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(370, 171,79, 47, flameTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(370, 304,79, 47, flameTexture.deepCopy(), 0, getDepth()));
        }};

        // Index-aligned with fires: button i advances flame i.
        candleButtons = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(24, 181, 80, 89, getDepth()));
            add(new UnseenButton(20, 314, 80, 89, getDepth()));
            add(new UnseenButton(371, 177, 84, 91, getDepth()));
            add(new UnseenButton(371, 313, 84, 91, getDepth()));
        }};

        // Числа
        numbers = new ArrayList<StageSprite>() {{
            add(new StageSprite(0, 0, 104, 106, getSkin("stage70/14.jpg", 128, 128), getDepth()));
            add(new StageSprite(103, 0, 104, 106, getSkin("stage70/76.jpg", 128, 128), getDepth()));
            add(new StageSprite(267, 0, 104, 106, getSkin("stage70/31.jpg", 128, 128), getDepth()));
            add(new StageSprite(376, 0, 104, 106, getSkin("stage70/52.jpg", 128, 128), getDepth()));
        }};

        // Кодовый замок
        tab = new CodeTab(mainScene, this, this, "14763152");
        showTab = new UnseenButton(31, 468, 60, 70, getDepth());

        attachAndRegisterTouch(showTab);

        // Flames are only drawn; taps reach them through candleButtons.
        for (StageObject flame : fires) {
            attachChild(flame);
        }

        for (UnseenButton btn : candleButtons) {
            attachAndRegisterTouch(btn);
        }

        // Each image stays hidden until checkAnswers reveals it.
        for (StageSprite num : numbers) {
            num.setVisible(false);
            attachChild(num);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        if (super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY))
            return true;

        if (event.isActionDown()) {
            // Нажатия на кнопки кодового замка
            tab.processButtonsClick(touchArea);

            if (showTab.equals(touchArea)) {
                if (!tab.isVisible()) tab.show();
                else tab.hide();
                return true;
            }

            for (int i = 0; i < candleButtons.size(); i++) {
                if (candleButtons.get(i).equals(touchArea)) {
                    // The flame tile advances before the check, so the check sees the new state;
                    // the sound plays after.
                    fires.get(i).nextTile();
                    checkAnswers();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        return false;
    }

    private void checkAnswers() {
        // Rows must be matched in order. With answerIndex 0 the flames must show tiles 4, 6, 1, 5,
        // and only after that is row 1 (6, 4, 5, 4) tested.
        if (answerIndex < 4) {
            boolean isNextWave = true;
            for (int i = 0; i < fires.size(); i++) {
                if (fires.get(i).getCurrentTileIndex() != answers[answerIndex][i]) {
                    isNextWave = false;
                    break;
                }
            }

            // On a full match the image for this row is shown and the counter moves on; a mismatch
            // leaves everything unchanged.
            if (isNextWave) {
                numbers.get(answerIndex).setVisible(true);
                answerIndex++;
            }
        }
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }
}
