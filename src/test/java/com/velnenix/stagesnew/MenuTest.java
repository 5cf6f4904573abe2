/*
 * Robolectric tests of the menu scenes after the splash. menu() wipes data, saves a level
 * progress, starts the app and waits 4.5 s for the menu, and blocks() reads the level grid's block
 * list. Taps at fixed points move between the Menu, Levels and Christmas scenes. The state map
 * reports the current scene, dialog and last started intent. Dialogs are also opened directly
 * through MainActivity.showExitDialog to check titles, button texts and where each button leads.
 */
package com.velnenix.stagesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.velnenix.stagesnew.host.Host;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.MenuScene;
import com.velnenix.stagesnew.vo.Constants;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main menu, its two level grids, links, share and exit, from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final Host host = new Host();

    private Host menu(int progress) {
        host.clearData();
        host.saveProgress(progress);
        host.start();
        host.waitSeconds(4.5);
        assertEquals("Menu", host.state().get("scene"));
        return host;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<StageSprite> blocks() {
        return (ArrayList<StageSprite>) Host.field(MenuScene.class, host.activity().getEngine().getScene(), "level_blocks");
    }

    @Test
    public void levelGridLocksBlocksPastTheProgressAndStartsAnOpenOne() {
        menu(1);
        host.tap(239, 209);
        assertEquals("Levels", host.state().get("scene"));
        // The grid has 141 blocks whatever the progress.
        assertEquals(141, blocks().size());
        MenuScene scene = (MenuScene) host.activity().getEngine().getScene();
        // Level 3 is past the progress: a lock, and no touch area.
        assertEquals(1, blocks().get(2).getChildCount());
        assertFalse(scene.getTouchAreas().contains(blocks().get(2)));
        // With progress 1, the block at 299,519 is locked and the tap stays in Levels. The block
        // at 187,519 starts the game with CURRENT_LEVEL 1, which GameScene turns into Stage2.
        host.tap(299, 519);
        assertEquals("Levels", host.state().get("scene"));
        host.tap(187, 519);
        assertEquals("Game", host.state().get("scene"));
        assertEquals(Integer.valueOf(1), Constants.CURRENT_LEVEL);
    }

    @Test
    public void verticalDragScrollsOnlyTheBlocksAndASmallOneDoesNot() {
        menu(0);
        host.tap(239, 209);
        StageSprite first = blocks().get(0);
        // A 4-pixel drag does not scroll, so block 0 stays at 467.
        host.down(10, 100, 0);
        host.move(10, 104, 0);
        host.up(10, 104, 0);
        assertEquals(467f, first.getY(), 0.01f);
        // A 112-pixel drag moves block 0 from 467 to 579 and brings block 4 to 467, while the
        // background lamp stays at 0.
        host.drag(10, 100, 10, 212);
        assertEquals(579f, first.getY(), 0.01f);
        assertEquals(467f, blocks().get(4).getY(), 0.01f);
        Object lamp = Host.field(MenuScene.class, host.activity().getEngine().getScene(), "selectLevelBackgroundLamp");
        assertEquals(0f, ((StageSprite) lamp).getY(), 0f);
        // Scrolled below the bar, level 1 is not taken.
        host.tap(120, 600);
        assertEquals("Levels", host.state().get("scene"));
        // A drag that ends over an open block only scrolls.
        host.drag(75, 631, 75, 419);
        // Dragging back up by 212 leaves block 0 at 367, which is 579 - 212.
        assertEquals(367f, first.getY(), 0.01f);
        assertEquals("Levels", host.state().get("scene"));
    }

    @Test
    public void backReturnsToTheMenuAndTellOpensTheShareChooser() {
        menu(0);
        host.tap(239, 209);
        // The share button opens a chooser around a SEND intent whose text starts with Hey!, and
        // the back button returns to the menu.
        host.tap(418, 620);
        assertTrue(host.state().get("intent").startsWith("chooser android.intent.action.SEND Hey!"));
        host.tap(60, 620);
        assertEquals("Menu", host.state().get("scene"));
    }

    @Test
    public void christmasGridTakesLockedSlotsWithoutStartingAndHomeClosesIt() {
        menu(0);
        host.tap(239, 309);
        assertEquals("Christmas", host.state().get("scene"));
        // With no Christmas progress, the second slot is locked and the tap keeps the Christmas
        // scene; the tap at 242,492 goes home.
        host.tap(150, 122);
        assertEquals("Christmas", host.state().get("scene"));
        host.tap(242, 492);
        assertEquals("Menu", host.state().get("scene"));
    }

    @Test
    public void anOpenChristmasSlotStartsItsStage() {
        host.clearData();
        // Christmas progress 1 opens the second slot. Starting it sets CHRISTMAS_CURRENT_LEVEL to
        // 1 and CURRENT_LEVEL to 142, which GameScene turns into Stage143.
        host.saveChristmasProgress(1);
        host.start();
        host.waitSeconds(4.5);
        host.tap(239, 309);
        host.tap(150, 122);
        host.waitSeconds(0.5);
        assertEquals(1, Constants.CHRISTMAS_CURRENT_LEVEL);
        assertEquals(Integer.valueOf(142), Constants.CURRENT_LEVEL);
        assertEquals("Stage143", host.state().get("stage"));
    }

    @Test
    public void guideAndHelpStartTheirViewIntents() {
        menu(0);
        // Each of these two buttons starts a VIEW intent with its own target.
        host.tap(239, 412);
        assertEquals("android.intent.action.VIEW market://details?id=com.example.guide", host.state().get("intent"));
        host.tap(409, 49);
        assertEquals("android.intent.action.VIEW https://www.facebook.com/ExampleStudio", host.state().get("intent"));
    }

    @Test
    public void exitAndTheBackKeyAskFirstNoStaysYesEndsTheProcess() {
        menu(0);
        // Exit asks first: no dismisses the dialog, the back key reopens it, and yes ends the
        // process.
        host.tap(239, 515);
        assertEquals("Exit", host.state().get("dialog"));
        host.dialog("no");
        assertEquals("none", host.state().get("dialog"));
        host.key("back");
        assertEquals("Exit", host.state().get("dialog"));
        host.dialog("yes");
        assertTrue(host.hasExited());
    }

    @Test
    public void everyDialogIdShowsWithItsButtons() {
        menu(0);
        // Each row holds the dialog id, the title, the positive and negative button texts, and a
        // fragment of the link that one button opens.
        String[][] dialogs = {
                { String.valueOf(MainActivity.NEWBIE_GUIDE), "NEWBIE GUIDE", "Thanks!", "Google", "market://details?id=com.velnenix.stagesnew" },
                { String.valueOf(MainActivity.GET_GUIDE_DIALOG), "GUIDE APP", "GO", "NO", "http://www.facebook.com/" },
                { String.valueOf(MainActivity.GET_TAP_PLAY), "TAP PLAY", "GET IT", "NOT NOW", "market://details?id=com.velnenix.tasks" },
                { String.valueOf(MainActivity.WHEN_NEW_LEVELS), "New levels coming soon", "Rate 5-Stars", "Tell Friends", "market://details?id=com.velnenix.stagesnew" } };
        for (String[] d : dialogs) {
            host.activity().showExitDialog(Integer.parseInt(d[0]));
            host.frame();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(d[1], host.state().get("dialog"));
            assertEquals(d[2], dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals(d[3], dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            // Only the newbie guide dialog links from its negative button; the others link from
            // the positive button.
            boolean linkOnYes = !d[2].equals("Thanks!");
            host.dialog(linkOnYes ? "yes" : "no");
            assertTrue(d[1], host.state().get("intent").contains(d[4]));
            // If the link button left the dialog up, the other button closes it, so every dialog
            // ends hidden.
            if (dialog.isShowing()) {
                host.dialog(linkOnYes ? "no" : "yes");
            }
            assertFalse(d[1], dialog.isShowing());
        }
        host.activity().showExitDialog(MainActivity.WHEN_NEW_LEVELS);
        host.frame();
        host.dialog("no");
        // The new-levels dialog's negative button shares through a chooser.
        assertTrue(host.state().get("intent").startsWith("chooser android.intent.action.SEND"));
        Intent none = shadowOf(host.activity()).getNextStartedActivity();
        assertNull(none);
    }
}
