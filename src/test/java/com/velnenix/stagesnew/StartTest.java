/*
 * Checks the app's start. The splash must still show at 4.0 s and give way to the menu by 4.4 s.
 * Entering Stage15 through a script must request one banner ad and one interstitial but show none.
 */
package com.velnenix.stagesnew;

import static org.junit.Assert.assertEquals;

import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.velnenix.stagesnew.host.Host;
import com.velnenix.stagesnew.host.ScriptRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashGivesWayToTheMenuAfterAboutFourSeconds() {
        Host host = new Host();
        host.start();
        assertEquals("Splash", host.state().get("scene"));
        host.waitSeconds(4.0);
        assertEquals("Splash", host.state().get("scene"));
        host.waitSeconds(0.4);
        assertEquals("Menu", host.state().get("scene"));
    }

    @Test
    public void theBannerAndTheInterstitialAreAskedForAndNoAdShows() throws Exception {
        ScriptRunner runner = new ScriptRunner(new PrintStream(new ByteArrayOutputStream()));
        // Progress 14 unlocks level 15; the script waits out the splash and checks the stage has
        // loaded before the ad counters are read.
        runner.run(Arrays.asList("progress 14", "wait 4.5", "level 15", "wait 0.5", "expect stage Stage15"), "ads");
        MainActivity activity = runner.host().activity();
        assertEquals(1, ((AdView) activity.findViewById(R.id.adView)).getRequestCount());
        InterstitialAd interstitial = (InterstitialAd) Host.field(MainActivity.class, activity, "interstitialAd");
        assertEquals(1, interstitial.getRequestCount());
        assertEquals(0, interstitial.getShowCount());
    }
}
