/*
 * Runs every script file in the solutions folder through ScriptRunner in sorted name order. Each
 * failure's message is collected together with that script's log, and the test fails once at the
 * end, listing all of them, so one broken stage does not hide the others.
 */
package com.velnenix.stagesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velnenix.stagesnew.host.ScriptRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays every stage's solution script (src/test/resources/solutions) from the start: each must
 * open its stage's doors and pass through the doorway.
 */
@RunWith(RobolectricTestRunner.class)
public class StageSolutionsTest {

    @Test
    public void everySolutionScriptOpensItsDoors() throws Exception {
        File[] scripts = new File("src/test/resources/solutions").listFiles();
        // The count catches a missing or extra script before any of them run.
        assertEquals("one script a stage", 161, scripts.length);
        Arrays.sort(scripts);
        ArrayList<String> failures = new ArrayList<String>();
        for (File script : scripts) {
            // Each script gets a fresh log, so a failure carries only its own output.
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            try {
                new ScriptRunner(new PrintStream(log, true)).run(script.toPath());
            } catch (AssertionError | RuntimeException e) {
                failures.add(e.getMessage() + "\n" + log);
            }
        }
        assertTrue(failures.size() + " of " + scripts.length + " scripts failed:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
