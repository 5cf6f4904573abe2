/*
 * Runs a three-stem stacking puzzle: four disks start on the left stem, and the doors open once
 * all four sit on the right stem. Touching a stem selects it as the source, touching the same stem
 * again cancels, and touching another stem tries to move the source's top disk there. The inner
 * Stem class owns each stem sprite and its disk list, ordered bottom first, and repositions a disk
 * when one is added. Each disk's rank comes from its object data, and lower numbers may only sit
 * above higher ones.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage137 extends TopRoom {
    private static final String TAG = Stage137.class.getSimpleName();

    private ArrayList<Stem> stems;
    /**
     * Index of the selected source stem, or -1 when none is selected.
     */
    private int currentStem = -1;

    public Stage137(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        oldDoorX = 118;
        oldDoorY = 170;

        final TextureRegion stemTexture = getSkin("stage137/stem.png", 128, 256);
        // Only the first stem gets the disk textures and so starts with all four disks; the other
        // two start empty and use deep copies of the stem texture.
        stems = new ArrayList<Stem>() {{
            add(new Stem(0, stemTexture, getSkin("stage137/disk1.png", 128, 32), getSkin("stage137/disk2.png", 128, 32),
                    getSkin("stage137/disk3.png", 128, 32), getSkin("stage137/disk4.png", 128, 32), getDepth()));
            add(new Stem(1, stemTexture.deepCopy(), getDepth()));
            add(new Stem(2, stemTexture.deepCopy(), getDepth()));
        }};

        for (Stem obj : stems) {
            attachAndRegisterTouch(obj.getStem());
            // Only the disks that exist at build time are attached; moved disks stay attached and
            // are just repositioned.
            for (int i = 0; i < obj.getSize(); i++) {
                attachChild(obj.getDisk(i));
            }
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float touchAreaLocalX, float touchAreaLocalY) {
        boolean result = true;
        if (!super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY)) {
            try {
                if (touchEvent.isActionDown() && !isLevelComplete) {
                    for (int i = 0; i < stems.size(); i++) {
                        if (stems.get(i).getStem().equals(touchArea)) {

                            if (currentStem == -1) {
                                currentStem = i;
                                SoundsEnum.playSound(SoundsEnum.CLICK);
                            } else if (currentStem == i) {
                                currentStem = -1;
                                SoundsEnum.playSound(SoundsEnum.EGG_CLICK);
                            } else {
                                // 10 stands for an empty stem and is above every disk number from
                                // 1 to 4, so any disk may go onto an empty stem and nothing can be
                                // taken from one.
                                int disk1 = 10, disk2;
                                if (stems.get(currentStem).getSize() > 0) {
                                    disk1 = Integer.parseInt(stems.get(currentStem).getLastDisk().getObjData());
                                }
                                disk2 = stems.get(i).getSize() > 0 ? Integer.parseInt(stems.get(i).getLastDisk().getObjData()) : 10;

                                // Example: top disk 1 on the source and 2 on the target gives 1 <
                                // 2, so the move happens; trying 2 onto 1 fails, and the source
                                // stays selected for another try.
                                if (disk1 < disk2 && disk1 != 10) {
                                    StageSprite tempDisk = stems.get(currentStem).getLastDisk();
                                    stems.get(currentStem).deleteLastDisk();

                                    stems.get(i).addDisk(tempDisk);
                                    currentStem = -1;
                                    SoundsEnum.playSound(SoundsEnum.EGG_CLICK);
                                }
                            }
                            // Checked after every stem touch; four disks on the third stem wins
                            // the level.
                            if (stems.get(2).getSize() == 4) {
                                openDoors();
                            }
                            return true;
                        }
                    }
                    result = false;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    private class Stem {
        private final String TAG = Stem.class.getSimpleName();

        /**
         * Layout X of the three stems and layout Y of the bottom disk slot, in unscaled units.
         */
        private float stemp1X = 52, stemp2X = 195, stemp3X = 337, downY = 559;
        private float stemX;
        private int zIndex;
        private StageSprite stem;
        private ArrayList<StageSprite> disks;
        private TextureRegion disk1, disk2, disk3, disk4;

        /**
         * Builds an empty stem; the disk texture fields stay null.
         */
        public Stem(int stemNumber, TextureRegion stemPic, int zIndex) {
            switch (stemNumber) {
                case 0:
                    stemX = stemp1X;
                    break;
                case 1:
                    stemX = stemp2X;
                    break;
                case 2:
                    stemX = stemp3X;
                    break;
                default:
                    stemX = stemp1X;
                    break;
            }
            this.zIndex = zIndex;
            stem = new StageSprite(stemX, 463, 89, 130, stemPic,
                    this.zIndex);

            disks = new ArrayList<>();
        }

        /**
         * Builds a stem already holding four disks; a stem number outside 0 to 2 falls back to the
         * left position, as in the other constructor.
         */
        public Stem(int stemNumber, TextureRegion stemPic, final TextureRegion disk1, final TextureRegion disk2, final TextureRegion disk3, final TextureRegion disk4, int zIndex) {
            switch (stemNumber) {
                case 0:
                    stemX = stemp1X;
                    break;
                case 1:
                    stemX = stemp2X;
                    break;
                case 2:
                    stemX = stemp3X;
                    break;
                default:
                    stemX = stemp1X;
                    break;
            }
            this.zIndex = zIndex;
            this.disk1 = disk1;
            this.disk2 = disk2;
            this.disk3 = disk3;
            this.disk4 = disk4;

            stem = new StageSprite(stemX, 463, 89, 130, stemPic,
                    this.zIndex);

            // Disks are listed bottom first, each 26 units above the previous one, with object
            // data 4 down to 1 and rising z-indices so upper disks draw over lower ones.
            disks = new ArrayList<StageSprite>() {{
                add(new StageSprite(stemX - 19, downY, 125, 26, disk1, zIndex + 3).setObjData("4"));
                add(new StageSprite(stemX - 19, downY - 26, 125, 26, disk2, zIndex + 4).setObjData("3"));
                add(new StageSprite(stemX - 19, downY - 52, 125, 26, disk3, zIndex + 5).setObjData("2"));
                add(new StageSprite(stemX - 19, downY - 78, 125, 26, disk4, zIndex + 6).setObjData("1"));
            }};
        }

        public StageSprite getStem() {
            return stem;
        }

        public StageSprite getDisk(int i) {
            return disks.get(i);
        }

        public void deleteLastDisk() {
            if (disks.size() > 0)
                disks.remove(disks.size() - 1);
        }

        /**
         * Returns null for an empty stem; callers check getSize before reading the object data.
         */
        public StageSprite getLastDisk() {
            return disks.size() > 0 ? disks.get(disks.size() - 1) : null;
        }

        public void addDisk(StageSprite disk) {
            disks.add(disk);
            // The new disk goes into slot size-1 counted from the bottom: at downY on an empty
            // stem, or at downY - 52 as the third disk, converted to screen units with
            // StagePosition.
            disks.get(disks.size() - 1).setPosition(StagePosition.applyH(stemX - 19), StagePosition.applyV(downY - (disks.size() - 1) * 26));
            // The z-index becomes the stem's depth plus the new disk count, and sortChildren
            // re-sorts the scene so the change takes effect.
            disks.get(disks.size() - 1).setZIndex(this.zIndex + disks.size());
            mainScene.sortChildren();
        }

        public int getSize() {
            return disks.size();
        }
    }
}
