package com.velnenix.stagesnew;

import static org.junit.Assert.assertEquals;

import com.velnenix.stagesnew.host.Host;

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
}
