/*
 * The single JUnit entry point. It splits the 'script' property at commas and runs each path
 * through a new ScriptRunner that prints to standard output; the first failed expectation throws
 * and skips the scripts after it.
 */
package com.velnenix.stagesnew.host;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game from MainActivity with the host input of the script named by the
 * system property 'script' (mvn -B -ntp test -Dtest=Play -Dscript=FILE[,FILE...]); each script
 * runs in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            throw new IllegalArgumentException("name the script: -Dscript=FILE");
        }
        for (String one : script.split(",")) {
            new ScriptRunner(System.out).run(Paths.get(one));
        }
    }
}
