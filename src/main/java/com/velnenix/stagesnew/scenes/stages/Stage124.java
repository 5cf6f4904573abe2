/*
 * Runs a nine-lamp puzzle laid out in three rows of three, indexed 0 to 8 in row order. Tapping a
 * lamp advances its own tile and the tiles of the lamps listed in its index array, then checks the
 * win. The room is won when no lamp shows tile 0, which opens the doors and hides the lamps;
 * passLevel hides them as well.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage124 extends TopRoom {

    private ArrayList<Lamp> lamps;

    public Stage124(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        // The texture holds two tiles side by side, and every lamp starts on tile 0.
        final TiledTextureRegion lampTexture = getTiledSkin("stage124/lamp.png", 256, 128, 2, 1);

        lamps = new ArrayList<Lamp>() {{

            // Each array lists indexes into lamps for the lamps that change with this one; for
            // example, lamp 0 changes lamps 1, 2, 3 and 6.
            add(new Lamp(144, 178, 60, 70, lampTexture, 0, getDepth(), new int[]{1,2,3,6}));
            // Each later lamp gets a deep copy of the region. In AndEngine's tiled regions the
            // current tile is stored in the region, so lamps sharing one region would change
            // together.
            add(new Lamp(210, 178, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{0,2,4,7}));
            add(new Lamp(276, 178, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{0,1,5,8}));

            add(new Lamp(144, 268, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{0,4,5,6}));
            add(new Lamp(210, 268, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{1,5,7,3}));
            add(new Lamp(276, 268, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{3,4,2,8}));

            add(new Lamp(144, 356, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{0,3,7,8}));
            add(new Lamp(210, 356, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{6,4,1,8}));
            add(new Lamp(276, 356, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{6,7,2,5}));
        }};

        for (StageObject lamp : lamps) {
            attachAndRegisterTouch(lamp);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean isTouched = super.onAreaTouched(event, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (isTouched) {
            return true;
        } else {
            if (event.isActionDown()) {
                try {
                    for (Lamp lmp : lamps) {
                        if (lmp.equals(pTouchArea)) {
                            // Tapping lamp 4, for example, advances lamps 1, 5, 7 and 3, and then
                            // lamp 4 itself.
                            int[] sosedi = lmp.getSosedi_ebat();
                            for (int i = 0; i < sosedi.length; i++) {
                                lamps.get(sosedi[i]).nextTile();
                            }
                            lmp.nextTile();
                            checkTheWon();
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        }

        return false;
    }
    /**
     * Every lamp must be off tile 0; openDoors runs only while isLevelComplete is false.
     */
    private void checkTheWon(){
        boolean isWon = true;
        for (Lamp lmp: lamps){
            if (lmp.getCurrentTileIndex()==0){
                isWon = false;
            }
        }
        if(isWon && !isLevelComplete){
            openDoors();
            for (Lamp lmp: lamps){
                lmp.hide();
            }
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    public void passLevel(){
        super.passLevel();
        for (Lamp lmp: lamps){
            lmp.hide();
        }
    }

    /**
     * A tile sprite that carries the indexes of the lamps advanced with it; the array is stored as
     * given.
     */
    private class Lamp extends StageObject{
        private int[] sosedi_ebat;

        private Lamp(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion, int frame, int zIndex, int[] sosedi_ebat) {
            super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion, frame, zIndex);
            this.sosedi_ebat = sosedi_ebat;
        }

        public int[] getSosedi_ebat() {
            return sosedi_ebat;
        }

    }
}
