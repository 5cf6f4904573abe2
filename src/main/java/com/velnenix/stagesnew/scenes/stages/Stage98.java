/*
 * Runs a memory-matching puzzle. It places 48 hidden tiles on the stage, with each label used on
 * exactly two of them, and registers every tile for touch. A touch on a hidden tile either records
 * it as the first pick or compares it with the recorded pick. A matching pair is revealed, a
 * mismatch hides every tile again, and tapping the same tile twice just cancels the pick.
 * lastClickedBrand is the only state carried between touches, and after each reveal the stage
 * checks whether every tile is shown before opening the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.HideRect;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage98 extends TopRoom {

    /**
     * All tiles, in creation order; both the touch handler and the win check scan this list, so
     * its contents decide what can be matched.
     */
    private ArrayList<HideRect> brands;
    /**
     * First tile of the pair in progress, or null when no pick is pending; it is reset to null on
     * every room init.
     */
    private HideRect lastClickedBrand;

    public Stage98(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        lastClickedBrand = null;
        // Double-brace initializer: an anonymous ArrayList subclass whose block calls getDepth()
        // on this stage. Tiles are 56x50 with columns about 59 apart: two full rows of eight at y
        // 35 and 92, two columns on each side from y 149 to 379, and a centre block of three
        // columns from x 153. Every label appears exactly twice, which the win check depends on,
        // since a label without a partner could never be revealed.
        brands = new ArrayList<HideRect>() {{
            add(new HideRect(3,35 , 56f, 50f, getDepth(), "AlfaRomeo"));
            add(new HideRect(63, 35, 56f, 50f, getDepth(), "Mazda"));
            add(new HideRect(122, 35, 56f, 50f, getDepth(), "Pepsi"));
            add(new HideRect(182, 35, 56f, 50f, getDepth(), "Nestle"));
            add(new HideRect(241, 35, 56f, 50f, getDepth(), "WV"));
            add(new HideRect(300, 35, 56f, 50f, getDepth(), "Lego"));
            add(new HideRect(361, 35, 56f, 50f, getDepth(), "Pegeout"));
            add(new HideRect(420, 35, 56f, 50f, getDepth(), "Fiat"));

            add(new HideRect(3, 92, 56f, 50f, getDepth(), "Ford"));
            add(new HideRect(63, 92, 56f, 50f, getDepth(), "Yamaha"));
            add(new HideRect(122, 92, 56f, 50f, getDepth(), "Kodak"));
            add(new HideRect(182, 92, 56f, 50f, getDepth(), "Audi"));
            add(new HideRect(241, 92, 56f, 50f, getDepth(), "Pegeout"));
            add(new HideRect(300, 92, 56f, 50f, getDepth(), "CocaCola"));
            add(new HideRect(361, 92, 56f, 50f, getDepth(), "WV"));
            add(new HideRect(420, 92, 56f, 50f, getDepth(), "IBM"));

            add(new HideRect(3, 149, 56f, 50f, getDepth(), "NIKE"));
            add(new HideRect(63, 149, 56f, 50f, getDepth(), "MasterCard"));
            add(new HideRect(361, 149, 56f, 50f, getDepth(), "Kodak"));
            add(new HideRect(420, 149, 56f, 50f, getDepth(), "MasterCard"));

            add(new HideRect(3, 204, 56f, 50f, getDepth(), "BMW"));
            add(new HideRect(63, 204, 56f, 50f, getDepth(), "NIKE"));
            add(new HideRect(361, 204, 56f, 50f, getDepth(), "CANON"));
            add(new HideRect(420, 204, 56f, 50f, getDepth(), "IBM"));

            add(new HideRect(3, 262, 56f, 50f, getDepth(), "XEROX"));
            add(new HideRect(63, 262, 56f, 50f, getDepth(), "APPLE"));
            add(new HideRect(361, 262, 56f, 50f, getDepth(), "AlfaRomeo"));
            add(new HideRect(420, 262, 56f, 50f, getDepth(), "Ford"));

            add(new HideRect(3, 321, 56f, 50f, getDepth(), "CANON"));
            add(new HideRect(63, 321, 56f, 50f, getDepth(), "RENAULT"));
            add(new HideRect(361, 321, 56f, 50f, getDepth(), "APPLE"));
            add(new HideRect(420, 321, 56f, 50f, getDepth(), "SHELL"));

            add(new HideRect(3, 379, 56f, 50f, getDepth(), "RENAULT"));
            add(new HideRect(63, 379, 56f, 50f, getDepth(), "Lego"));
            add(new HideRect(361, 379, 56f, 50f, getDepth(), "Audi"));
            add(new HideRect(420, 379, 56f, 50f, getDepth(), "BMW"));

            add(new HideRect(153, 205, 56f, 50f, getDepth(), "Yamaha"));
            add(new HideRect(212, 205, 56f, 50f, getDepth(), "Mercedes"));
            add(new HideRect(272, 205, 56f, 50f, getDepth(), "Nestle"));

            add(new HideRect(153, 264, 56f, 50f, getDepth(), "Pepsi"));
            add(new HideRect(212, 264, 56f, 50f, getDepth(), "Mazda"));
            add(new HideRect(272, 264, 56f, 50f, getDepth(), "SHELL"));

            add(new HideRect(153, 319, 56f, 50f, getDepth(), "SHKODA"));
            add(new HideRect(212, 319, 56f, 50f, getDepth(), "Fiat"));
            add(new HideRect(272, 319, 56f, 50f, getDepth(), "Mercedes"));

            add(new HideRect(153, 375, 56f, 50f, getDepth(), "CocaCola"));
            add(new HideRect(212, 375, 56f, 50f, getDepth(), "XEROX"));
            add(new HideRect(272, 375, 56f, 50f, getDepth(), "SHKODA"));
        }};
        // All tiles are attached and registered for touch before super.initRoom() runs.
        for (HideRect btn : brands) {
            attachAndRegisterTouch(btn);
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent, final Scene.ITouchArea touchArea, final float touchAreaLocalX, final float touchAreaLocalY) {
        // A touch that the base room consumes never reaches the tile logic.
        if (super.onAreaTouched(touchEvent, touchArea, touchAreaLocalX, touchAreaLocalY))
            return true;
        else if (touchEvent.isActionDown()) {
            for (HideRect btn : brands) {
                // Only hidden tiles react, so a revealed pair cannot be picked again; the equals
                // check finds which tile in the list was hit.
                if (btn.equals(touchArea) && !btn.isShown()) {

                    if (lastClickedBrand != null) {
                        // A second tap on the pending tile cancels the pick instead of counting as
                        // a match with itself.
                        if (lastClickedBrand.equals(btn)) {
                            btn.hide();
                            lastClickedBrand = null;
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }

                        // Labels are compared with String.equals on getData(); for example, the
                        // tiles at (3,35) and (361,262) share a label and are shown together.
                        if (lastClickedBrand.getData().equals(btn.getData())) {
                            lastClickedBrand.show();
                            btn.show();
                            checkTheWin();
                        } else {
                            // A wrong pair hides every tile, including pairs already revealed, so
                            // the player starts over.
                            hideAll();
                        }

                        // Cleared after both outcomes so the next touch starts a new pair.
                        lastClickedBrand = null;
                    } else {
                        lastClickedBrand = btn;
                    }

                    // One click sound per accepted touch; a touch that is not action-down, or that
                    // hits no hidden tile, falls through and returns false.
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        return false;
    }

    private void hideAll() {
        for (HideRect btn : brands) {
            btn.hide();
        }
    }

    /**
     * The win condition is that every tile in the list is shown, and the scan stops at the first
     * hidden one. The isLevelComplete guard stops the doors from being opened again once the level
     * is marked complete. After a win, all tiles are hidden again and the success sound plays.
     */
    private void checkTheWin() {
        boolean isWon = true;
        for (HideRect btn : brands) {
            if (!btn.isShown()) {
                isWon = false;
                break;
            }
        }
        if (isWon && !isLevelComplete) {
            openDoors();
            for (HideRect btn : brands) {
                btn.hide();
            }
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }
}
