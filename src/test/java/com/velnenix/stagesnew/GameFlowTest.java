/*
 * Robolectric tests that drive the real game in two ways: through Host, which clears data, saves
 * progress, taps screen points, advances time and restarts, and through ScriptRunner, which plays
 * lists of text commands such as tap, wait, level and expect. Assertions read the game's state map
 * from host.state() and private fields through Host.field. The stage1 and stage helpers put the
 * game into a known level first. solveAndPassStage1 and passWithAKey then open the doors and walk
 * through the doorway, which exercises GameScene's level advance and progress saving.
 */
package com.velnenix.stagesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.velnenix.stagesnew.host.Host;
import com.velnenix.stagesnew.host.ScriptRunner;
import com.velnenix.stagesnew.objects.Door;
import com.velnenix.stagesnew.objects.Inventory;
import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.MenuScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a stage from the game's start: the room, its doorway, saved progress, the input it reads. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    private final Host host = new Host();

    /**
     * Starts from wiped data with the given saved progress and goes straight into level one; the
     * returned room is whatever GameScene put in Constants.currentStage.
     */
    private TopRoom stage1(int progress) {
        host.clearData();
        host.saveProgress(progress);
        host.startLevelOne();
        assertEquals("Stage1", host.state().get("stage"));
        return (TopRoom) Constants.currentStage;
    }

    /**
     * The first tap is the one the next assertion shows opening both doors. The second tap, at
     * another point, takes the doorway. The waits give the game time to reach each asserted state.
     */
    private void solveAndPassStage1() {
        host.tap(372, 298);
        host.waitSeconds(1.2);
        assertEquals("open", host.state().get("doors"));
        host.tap(239, 300);
        host.waitSeconds(1.5);
        assertEquals("Stage2", host.state().get("stage"));
    }

    @Test
    public void levelOneLoadsItsRoomAndTheDoorwayLeadsToLevelTwoKeptAfterARestart() {
        // With progress 0, CURRENT_LEVEL is 0, so GameScene loads the class Stage1.
        TopRoom room = stage1(0);
        assertTrue(room.isLoaded());
        assertEquals(4, ((StageSprite[]) Host.field(TopRoom.class, room, "sides")).length);
        assertNotNull(Host.field(TopRoom.class, room, "leftDoor"));
        assertNotNull(Host.field(TopRoom.class, room, "masterKeyController"));
        Inventory inventory = ((GameScene) host.activity().getEngine().getScene()).getInventory();
        // The two number sprites of the inventory start on tiles 0 and 1 for the first level.
        assertEquals(0, ((StageObject) Host.field(Inventory.class, inventory, "num1")).getCurrentTileIndex());
        assertEquals(1, ((StageObject) Host.field(Inventory.class, inventory, "num2")).getCurrentTileIndex());
        solveAndPassStage1();
        // Passing Stage1 raised CURRENT_LEVEL to 1, which exceeds the saved 0, so
        // GameScene.nextStage stored it.
        assertEquals("1", host.state().get("progress"));
        // After the restart the splash has to end, 4.5 s being past its hold, before the tap that
        // opens the level grid.
        host.restart();
        host.waitSeconds(4.5);
        host.tap(239, 209);
        MenuScene menu = (MenuScene) host.activity().getEngine().getScene();
        @SuppressWarnings("unchecked")
        ArrayList<StageSprite> blocks = (ArrayList<StageSprite>) Host.field(MenuScene.class, menu, "level_blocks");
        // With progress 1, the second block takes touches and the third does not, which shows the
        // saved value survived the restart.
        assertTrue(menu.getTouchAreas().contains(blocks.get(1)));
        assertFalse(menu.getTouchAreas().contains(blocks.get(2)));
    }

    @Test
    public void progressIsSavedOnlyWhenItGrows() {
        // The saved progress is 5, and finishing Stage1 only raises CURRENT_LEVEL to 1. Since 1 is
        // not greater than 5, neither the held value nor the stored value changes, even after a
        // restart.
        stage1(5);
        solveAndPassStage1();
        assertEquals("5", host.state().get("progress"));
        host.restart();
        assertEquals("5", host.state().get("progress"));
    }

    @Test
    public void theDoorwayIsTakenOnlyWithBothDoorsOpen() {
        TopRoom room = stage1(0);
        // With both doors closed, the doorway tap leaves the game in Stage1.
        host.tap(239, 300);
        host.waitSeconds(1.5);
        assertEquals("Stage1", host.state().get("stage"));
        ((Door) Host.field(TopRoom.class, room, "leftDoor")).setDoorOpen(true);
        host.tap(239, 300);
        host.waitSeconds(1.5);
        assertEquals("Stage1", host.state().get("stage"));
        solveAndPassStage1();
    }

    /**
     * Saves progress as level - 1, waits out the splash, starts the given level and checks that
     * its room is current.
     */
    private ScriptRunner stage(int level) throws Exception {
        // The runner's log goes to a buffer that is never read, so only failing expectations
        // surface.
        ScriptRunner runner = new ScriptRunner(new PrintStream(new ByteArrayOutputStream()));
        runner.run(Arrays.asList("progress " + (level - 1), "wait 4.5", "level " + level, "wait 0.5",
                "expect stage Stage" + level), "stage" + level);
        return runner;
    }

    /** Passes the stage on screen with a master key, then takes its doorway. */
    private void passWithAKey(ScriptRunner runner, float keyX, float keyY) throws Exception {
        // The key tap opens the confirm popup, and 141,420 is the same point MasterKeyTest uses
        // for OK. After the wait the doors must be open, and the last tap takes the doorway.
        runner.run(Arrays.asList("tap " + keyX + " " + keyY, "wait 0.2", "tap 141 420", "wait 1.2", "expect doors open",
                "tap 239 260", "wait 1.5"), "pass");
    }

    @Test
    public void christmasProgressIsSavedUnderItsOwnKeyAndUnlocksTheNextSlot() throws Exception {
        ScriptRunner runner = new ScriptRunner(new PrintStream(new ByteArrayOutputStream()));
        // Saved progress 7; the tap at 239,309 opens the Christmas grid, whose slot at 61,122
        // starts Stage142.
        runner.run(Arrays.asList("progress 7", "wait 4.5", "tap 239 309", "tap 61 122", "wait 0.5", "expect stage Stage142"),
                "christmas");
        passWithAKey(runner, 438, 42);
        // Passing Stage142 leads to Stage143 and counts one Christmas level while the main
        // progress stays 7, because levels past CHRISTMAS_STARTING_LEVEL take GameScene's separate
        // branch. After a restart, the slot at 150,122 is open and starts Stage143.
        runner.run(Arrays.asList("expect stage Stage143", "expect christmas 1", "expect progress 7", "restart", "wait 4.5",
                "expect christmas 1", "expect progress 7", "tap 239 309", "tap 150 122", "wait 0.5", "expect stage Stage143"),
                "christmas");
    }

    @Test
    public void theLastStagesLeadBackToTheMenuWithTheNewLevelsDialog() throws Exception {
        // Passing Stage141 must return to the menu with the new-levels dialog, and the saved
        // progress must stay at 140.
        ScriptRunner runner = stage(141);
        passWithAKey(runner, 438, 42);
        runner.run(Arrays.asList("expect scene Menu", "expect dialog New levels coming soon", "expect progress 140",
                "dialog yes", "expect dialog none", "christmas 19", "restart", "wait 4.5", "tap 239 309", "tap 416 383",
                "wait 0.5", "expect stage Stage161"), "161");
        // Stage161, reached with Christmas progress 19, has its key at a different point. Passing
        // it also ends at the menu dialog and leaves the Christmas count at 19.
        passWithAKey(runner, 439, 555);
        runner.run(Arrays.asList("expect scene Menu", "expect dialog New levels coming soon", "expect christmas 19"), "161");
    }

    @Test
    public void theMenuButtonReturnsToTheMenuAndReleasesTheStageTextures() {
        TopRoom room = stage1(0);
        Door door = (Door) Host.field(TopRoom.class, room, "leftDoor");
        // The stage's textures are on the hardware while the stage runs.
        assertTrue(door.getTextureRegion().getTexture().isLoadedToHardware());
        // The menu button must unload those textures and clear Constants.currentStage, so no stage
        // keeps receiving key presses.
        host.tap(434, 652);
        assertEquals("Menu", host.state().get("scene"));
        assertFalse(door.getTextureRegion().getTexture().isLoadedToHardware());
        assertNull(Constants.currentStage);
    }

    @Test
    public void pickedItemsFillThreeSlotsAndATapSelectsOne() throws Exception {
        // In Stage122 the first two taps pick up items, and the tap at 144,662, the first slot's
        // centre, selects one.
        ScriptRunner runner = stage(122);
        runner.run(Arrays.asList("tap 415 364", "tap 418 212", "tap 144 662"), "inventory");
        Inventory inventory = ((GameScene) runner.host().activity().getEngine().getScene()).getInventory();
        assertNotNull(inventory.getSelectedItem());
        // A picked item drops the selection with its frame.
        runner.run(Arrays.asList("tap 423 75", "expect items 3"), "inventory");
        assertNull(inventory.getSelectedItem());
        // 239 is the middle slot's centre, so this tap selects the second item and shows the frame
        // at x 183.
        runner.run(Arrays.asList("tap 239 662"), "inventory");
        @SuppressWarnings("unchecked")
        ArrayList<StageSprite> items = (ArrayList<StageSprite>) Host.field(Inventory.class, inventory, "items");
        // Each slot's centre is computed as the item's x plus half its width.
        float[] centres = { 144, 239, 336 };
        for (int i = 0; i < 3; i++) {
            assertEquals(centres[i], items.get(i).getX() + items.get(i).getWidth() / 2, 0.01f);
        }
        StageSprite frame = (StageSprite) Host.field(Inventory.class, inventory, "selectRect");
        assertTrue(frame.isVisible());
        assertEquals(183f, frame.getX(), 0f);
        assertEquals(items.get(1), inventory.getSelectedItem());
    }

    @Test
    public void aSecondBackgroundIsCutFromItsOwnAtlas() throws Exception {
        // Stage10 loads a second background after a shake. Each background must sit in an atlas
        // holding only its own image, and getExtraSkin regions must come from the second atlas.
        ScriptRunner runner = stage(10);
        runner.run(Arrays.asList("shake", "wait 0.2"), "stage10");
        TopRoom room = (TopRoom) Constants.currentStage;
        BitmapTextureAtlas first = (BitmapTextureAtlas) Host.field(TopRoom.class, room, "sidesAtlas");
        BitmapTextureAtlas second = (BitmapTextureAtlas) Host.field(TopRoom.class, room, "extraSidesAtlas");
        assertEquals(Arrays.asList("gfx/stage10/stage_back.jpg"), first.getSources());
        assertEquals(Arrays.asList("gfx/stage10/stage_back02.jpg"), second.getSources());
        assertEquals(second, room.getExtraSkin(0, 0, 10, 10).getTexture());
    }

    @Test
    public void theOldLayoutFramesItsDoorsWithStripsThatEndAtTheScreenBottom() throws Exception {
        stage(130);
        // Index 3 of sides is the strip whose lower edge must sit at y 600.
        StageSprite bottom = ((StageSprite[]) Host.field(TopRoom.class, Constants.currentStage, "sides"))[3];
        assertEquals(600f, bottom.getY() + bottom.getHeight(), 0.01f);
    }

    @Test
    public void theBalloonTakesPumpsOnlyOnceItSitsOnTheStand() throws Exception {
        ScriptRunner runner = stage(134);
        // Stage134: the first twelve pump taps come before the balloon is on the stand and must
        // not count. After the three placing taps, twelve more must be enough to open the doors.
        ArrayList<String> taps = new ArrayList<String>(Collections.nCopies(12, "tap 77 424"));
        taps.addAll(Arrays.asList("tap 30 467", "tap 144 662", "tap 430 374"));
        taps.addAll(Collections.nCopies(12, "tap 77 424"));
        runner.run(taps, "stage134");
        runner.run(Arrays.asList("wait 2.4", "expect doors open"), "stage134");
    }

    @Test
    public void aWrongTileTappedAgainDuringItsShakeEndsInItsPlace() throws Exception {
        ScriptRunner runner = new ScriptRunner(new PrintStream(new ByteArrayOutputStream()));
        // Christmas progress 19 opens the slot at 416,383, which starts Stage161.
        runner.run(Arrays.asList("christmas 19", "wait 4.5", "tap 239 309", "tap 416 383", "wait 0.5",
                "expect stage Stage161"), "stage161");
        StageSprite tile = null;
        // Finds the tile under the tapped point by hit test, so the check does not depend on list
        // order.
        for (StageSprite each : sprites("objects")) {
            if (each.contains(422, 57)) {
                tile = each;
            }
        }
        float y = tile.getY();
        // The second tap lands during the first shake; once everything settles, the tile must be
        // back at its starting y.
        runner.run(Arrays.asList("tap 422 57", "wait 0.5", "tap 422 57", "wait 2.5"), "stage161");
        assertEquals(y, tile.getY(), 0.01f);
    }

    @Test
    public void theKeyNeedsTheFormInItsSlotAndShowsOnce() throws Exception {
        ScriptRunner runner = stage(25);
        TopRoom room = (TopRoom) Constants.currentStage;
        StageSprite key = (StageSprite) Host.field(null, room, "key");
        StageSprite shutter = (StageSprite) Host.field(null, room, "zaslonka1");
        // This sequence runs without the form in its slot, so the key must stay hidden.
        runner.run(Arrays.asList("tap 424 373", "tap 424 133", "tap 424 293", "tap 424 213", "wait 1.2", "tap 63 357",
                "wait 1.2", "tap 424 373", "tap 424 293", "tap 424 213", "wait 1.2"), "stage25");
        assertFalse(key.isVisible());
        // With the form picked up, selected from the first slot and placed, the same final tap
        // shows the key.
        runner.run(Arrays.asList("tap 61 156", "wait 1.2", "tap 144 662", "tap 61 115", "tap 424 213", "wait 1.2"), "stage25");
        assertTrue(key.isVisible());
        float y = shutter.getY();
        // A further tap must not move the shutter again, so the key appears only once.
        runner.run(Arrays.asList("tap 424 213", "wait 1.2"), "stage25");
        assertEquals(y, shutter.getY(), 0.01f);
    }

    @Test
    public void aBlankTappedTwiceIsNoPair() throws Exception {
        ScriptRunner runner = stage(50);
        // Tapping one blank twice must not make a pair. After the tap on a second blank, the
        // blanks under both points must end invisible.
        runner.run(Arrays.asList("tap 105 135", "tap 105 135", "wait 0.9", "tap 375 414", "wait 0.9"), "stage50");
        for (StageSprite blank : sprites("top_items")) {
            if (blank.contains(105, 135) || blank.contains(375, 414)) {
                assertFalse(blank.isVisible());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<StageSprite> sprites(String field) {
        return (ArrayList<StageSprite>) Host.field(null, Constants.currentStage, field);
    }

    @Test
    public void theBackKeyInAStageReachesTheStageAndShowsTheExitDialog() throws Exception {
        ScriptRunner runner = stage(99);
        // Music volume is set to its maximum before the back key, so the stage's isSetToMax field
        // can be checked. The exit dialog then appears while Stage99 stays current.
        AudioManager audio = (AudioManager) runner.host().activity().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        runner.host().key("back");
        assertTrue((Boolean) Host.field(null, Constants.currentStage, "isSetToMax"));
        assertEquals("Exit", runner.host().state().get("dialog"));
        assertEquals("Stage99", runner.host().state().get("stage"));
    }

    @Test
    public void theAccelerometerSetsTheTiltAndOnlyAHardShakeSetsTheShakeFlag() throws Exception {
        stage1(0);
        // Tilt values go straight into Constants.ACC_X, ACC_Y and ACC_Z, and these ones, with Y at
        // -9, count as upside down.
        host.tilt(1, -9, 2);
        assertEquals(1f, Constants.ACC_X, 0f);
        assertEquals(-9f, Constants.ACC_Y, 0f);
        assertEquals(2f, Constants.ACC_Z, 0f);
        assertTrue(Constants.isUpsideDown());
        // After a pause, a nudge of 0.5 in X is not a shake; the jump to 20, 10, 20 is.
        Thread.sleep(150);
        host.tilt(1.5f, -9, 2);
        assertFalse(Constants.IS_SHAKE);
        Thread.sleep(150);
        host.tilt(20, 10, 20);
        assertTrue(Constants.IS_SHAKE);
    }
}
