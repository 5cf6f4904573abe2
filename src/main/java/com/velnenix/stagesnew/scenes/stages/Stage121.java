/*
 * Runs a room with a water light that is toggled on and off, and four animals, each with a column
 * of four water-level indicators. Tapping an animal while the light is on uses the water to raise
 * that animal's level by one, and tapping it while the light is off lowers the level by one. After
 * every animal tap, checkTheWon compares all four levels to fixed targets and opens the doors on a
 * full match.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage121 extends TopRoom {

    private ArrayList<UnseenButton> animals;
    private StageSprite waterLight;

    /**
     * pts.get(i) is the indicator column for animals.get(i). Index 0 is the bottom indicator at y
     * 556 and index 3 is the top one at y 490.
     */
    private ArrayList<ArrayList<StageSprite>> pts;

    public Stage121(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        waterLight = new StageSprite(358, 176, 122, 190, getSkin("stage121/lighted.jpg", 128, 256), getDepth());

        // The first indicator uses this region directly and every other indicator uses a deepCopy
        // of it.
        TextureRegion waterTexture = getSkin("stage121/full.jpg", 32, 32);

        pts = new ArrayList<ArrayList<StageSprite>>() {{
            this.add(new ArrayList<StageSprite>() {{
                this.add(new StageSprite(70, 556, 19, 20, waterTexture, getDepth()));
                this.add(new StageSprite(70, 534, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(70, 512, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(70, 490, 19, 20, waterTexture.deepCopy(), getDepth()));
            }});
            this.add(new ArrayList<StageSprite>() {{
                this.add(new StageSprite(204, 556, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(204, 534, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(204, 512, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(204, 490, 19, 20, waterTexture.deepCopy(), getDepth()));
            }});
            this.add(new ArrayList<StageSprite>() {{
                this.add(new StageSprite(321, 556, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(321, 534, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(321, 512, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(321, 490, 19, 20, waterTexture.deepCopy(), getDepth()));
            }});
            this.add(new ArrayList<StageSprite>() {{
                this.add(new StageSprite(451, 556, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(451, 534, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(451, 512, 19, 20, waterTexture.deepCopy(), getDepth()));
                this.add(new StageSprite(451, 490, 19, 20, waterTexture.deepCopy(), getDepth()));
            }});
        }};

        animals = new ArrayList<UnseenButton>() {{
            this.add(new UnseenButton(1, 442, 107, 143, getDepth()));
            this.add(new UnseenButton(129, 442, 107, 143, getDepth()));
            this.add(new UnseenButton(246, 442, 107, 143, getDepth()));
            this.add(new UnseenButton(371, 442, 107, 143, getDepth()));
        }};

        // The light and every indicator start hidden, so each level starts at zero. Only the light
        // and the animal buttons receive touches.
        waterLight.setVisible(false);
        attachAndRegisterTouch(waterLight);
        for (ArrayList<StageSprite> indicators : pts) {
            for (StageSprite waterIndicator : indicators) {
                waterIndicator.setVisible(false);
                attachChild(waterIndicator);
            }
        }
        for (UnseenButton btn : animals) {
            attachAndRegisterTouch(btn);
        }

        super.initRoom();
    }



    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean result = false;

        if (!super.onAreaTouched(event, touchArea, touchAreaLocalX, touchAreaLocalY)) {
            if (event.isActionDown()) {
                try {
                    if (waterLight.equals(touchArea)) {
                        // Each tap on the light flips it, so a second tap turns it off without
                        // using it.
                        waterLight.setVisible(!waterLight.isVisible());
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }

                    for (int i = 0; i < animals.size(); i++) {
                        if (animals.get(i).equals(touchArea)) {
                            // with the water tap on, the animal gets one more level; otherwise it loses one
                            if (waterLight.isVisible()) {
                                // The light is switched off before the column is checked, so a tap
                                // on a full column still uses up the water without raising the
                                // level.
                                waterLight.setVisible(false);

                                // Shows the lowest hidden indicator. Because filling goes
                                // bottom-up and draining goes top-down, the visible indicators
                                // always form one run from the bottom, and the count of visible
                                // indicators is the level.
                                for (int j = 0; j < pts.get(i).size(); j++) {
                                    if (!pts.get(i).get(j).isVisible()) {
                                        pts.get(i).get(j).setVisible(true);
                                        break;
                                    }
                                }
                            } else {
                                // Hides the topmost visible indicator. An empty column stays
                                // empty, but the tap still counts.
                                for (int j = pts.get(i).size() - 1; j > -1; j--) {
                                    if (pts.get(i).get(j).isVisible()) {
                                        pts.get(i).get(j).setVisible(false);
                                        break;
                                    }
                                }
                            }

                            // The check runs after every animal tap, whether the level went up,
                            // went down or stayed the same.
                            checkTheWon();

                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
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

    /**
     * Counts the visible indicators in each column and wins only if every column matches its
     * target. For example, levels 3,1,4,2 win, while 3,1,4,1 fail on the last column.
     */
    private void checkTheWon() {
        // required number of visible water levels for each animal
        int[] answers = {3, 1, 4, 2};

        boolean isWon = true;
        for (int i = 0; i < pts.size(); i++) {
            int waterLevel = 0;
            for (int j = 0; j < pts.get(i).size(); j++) {
                if (pts.get(i).get(j).isVisible()) {
                    waterLevel++;
                }
            }

            // A mismatch does not stop the loop. The remaining columns are still counted, but
            // isWon stays false.
            if (answers[i] != waterLevel) {
                isWon = false;
            }
        }

        if (isWon) {
            // The inherited isLevelComplete flag is checked before opening, so a later matching
            // tap does not open the doors or play the success sound again.
            if (!isLevelComplete) {
                openDoors();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }
        }
    }
}
