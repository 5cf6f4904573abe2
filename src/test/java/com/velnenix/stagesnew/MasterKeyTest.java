/*
 * Robolectric tests of the master key flow in Stage1. The key count is seeded in shared
 * preferences under keysNumber, or left unset, which gives 9. The key button opens a confirm
 * popup, or the shop when no keys are left. Purchases are simulated through OpenIabHelper's test
 * hooks. Screen points for the key, OK, cancel, close and the four packs are fixed arrays, and the
 * counter label is reached through the controller's button field.
 */
package com.velnenix.stagesnew;

import static org.junit.Assert.assertEquals;

import com.velnenix.stagesnew.host.Host;
import com.velnenix.stagesnew.objects.Label;
import com.velnenix.stagesnew.objects.shop.Goods;
import com.velnenix.stagesnew.objects.shop.MasterKeyButton;
import com.velnenix.stagesnew.objects.shop.MasterKeyController;
import com.velnenix.stagesnew.objects.shop.MasterKeyStorage;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.Saver;
import com.velnenix.stagesnew.vo.Constants;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Master keys, the confirm popup, the key shop and purchases, in Stage1 from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class MasterKeyTest {

    private static final float[] KEY = { 438, 42 };
    private static final float[] OK = { 141, 420 };
    private static final float[] CANCEL = { 340, 420 };
    private static final float[] CLOSE = { 439, 43 };
    private static final float[][] PACKS = { { 140, 356 }, { 339, 356 }, { 140, 489 }, { 339, 489 } };

    private final Host host = new Host();

    /**
     * A negative count leaves the preference unset so the default applies. The count is written
     * before the game starts so that it is read at load.
     */
    private void stage1(int keys) {
        host.clearData();
        if (keys >= 0) {
            RuntimeEnvironment.getApplication().getSharedPreferences(Saver.PREF_NAME, Context.MODE_PRIVATE).edit()
                    .putInt("keysNumber", keys).commit();
        }
        host.startLevelOne();
        assertEquals("Stage1", host.state().get("stage"));
    }

    /**
     * Each tap is followed by 0.2 s so the popup or shop has time to respond.
     */
    private void tap(float[] p) {
        host.tap(p[0], p[1]);
        host.waitSeconds(0.2);
    }

    private String counter() {
        MasterKeyController controller = (MasterKeyController) Host.field(TopRoom.class, Constants.currentStage, "masterKeyController");
        MasterKeyButton button = (MasterKeyButton) Host.field(MasterKeyController.class, controller, "masterKeyButton");
        return ((Label) Host.field(MasterKeyButton.class, button, "counter")).getText();
    }

    @Test
    public void aKeyPassesTheStageAfterConfirmAndIsSpent() {
        stage1(-1);
        // With nothing saved, both the state map and the button's counter show 9.
        assertEquals("9", host.state().get("keys"));
        assertEquals("9", counter());
        tap(KEY);
        assertEquals("open", host.state().get("popup"));
        // The room takes no touch while the popup is open: its door button does nothing.
        tap(new float[] { 372, 298 });
        assertEquals("closed", host.state().get("doors"));
        // Cancel closes the popup without spending a key.
        tap(CANCEL);
        assertEquals("closed", host.state().get("popup"));
        assertEquals("9", host.state().get("keys"));
        tap(KEY);
        tap(OK);
        host.waitSeconds(1.2);
        assertEquals("open", host.state().get("doors"));
        assertEquals("8", host.state().get("keys"));
        assertEquals("8", counter());
        // The spent key is saved, so 8 survives the restart.
        host.restart();
        assertEquals("8", host.state().get("keys"));
    }

    @Test
    public void thePopupOpensOnlyWhileTheStageIsUnsolved() {
        stage1(-1);
        // These taps solve the stage first; with the doors open, the key button must not open the
        // popup or spend a key.
        host.tap(372, 298);
        host.waitSeconds(1.2);
        tap(KEY);
        assertEquals("closed", host.state().get("popup"));
        assertEquals("9", host.state().get("keys"));
    }

    @Test
    public void withoutKeysTheButtonOpensTheShopAndCloseClosesIt() {
        stage1(0);
        tap(KEY);
        assertEquals("open", host.state().get("shop"));
        tap(CLOSE);
        assertEquals("closed", host.state().get("shop"));
    }

    @Test
    public void spendingTheLastKeyOpensTheShopAfterADelay() {
        // After the last key is spent, the shop is still invisible at 0.8 s and fully shown by 1.3
        // s.
        stage1(1);
        tap(KEY);
        tap(OK);
        assertEquals("0", host.state().get("keys"));
        MasterKeyController controller = (MasterKeyController) Host.field(TopRoom.class, Constants.currentStage, "masterKeyController");
        Object shop = Host.field(MasterKeyController.class, controller, "masterKeyShop");
        host.waitSeconds(0.8);
        assertEquals(0f, ((org.anddev.andengine.entity.Entity) shop).getAlpha(), 0f);
        host.waitSeconds(0.5);
        assertEquals(1f, ((org.anddev.andengine.entity.Entity) shop).getAlpha(), 0f);
        assertEquals("open", host.state().get("shop"));
    }

    @Test
    public void anUnpaidPurchaseAddsNothingAndTheShopStaysOpen() {
        stage1(0);
        tap(KEY);
        // No paid answer was set, so the purchase adds no keys and the shop stays open.
        tap(PACKS[0]);
        host.waitSeconds(0.2);
        assertEquals("0", host.state().get("keys"));
        assertEquals("open", host.state().get("shop"));
    }

    @Test
    public void eachPaidPackAddsItsOwnRewardAndClosesTheShop() {
        stage1(0);
        int keys = 0;
        // Each pack's SKU is marked paid just before its tap, so every reward is added once, the
        // counter matches and the shop closes.
        for (int i = 0; i < PACKS.length; i++) {
            tap(KEY);
            OpenIabHelper.answerPaidForTest(Goods.items.get(i).getSku());
            tap(PACKS[i]);
            host.waitSeconds(0.2);
            keys += Goods.items.get(i).getReward();
            assertEquals(String.valueOf(keys), host.state().get("keys"));
            assertEquals(String.valueOf(keys), counter());
            assertEquals("closed", host.state().get("shop"));
            // Spend them all again so that the key button opens the shop.
            MasterKeyStorage.getInstance().removeKeys(keys);
            keys = 0;
        }
        assertEquals(0, MasterKeyStorage.getInstance().getKeysNumber());
    }

    @Test
    public void aPaidPurchaseLeftUnconsumedIsConsumedAtSetup() {
        host.clearData();
        // A SKU already owned at start is consumed during setup, and its reward is counted in the
        // asserted 14 keys.
        OpenIabHelper.ownForTest(Goods.items.get(1).getSku());
        host.start();
        host.waitSeconds(0.1);
        assertEquals("14", host.state().get("keys"));
    }
}
