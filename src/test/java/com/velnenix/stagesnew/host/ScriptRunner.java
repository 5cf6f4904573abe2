/*
 * Reads a script, strips comments and blank lines, and maps each line's first word to a Host call,
 * printing the command and Host.state() after each one that acts on the game. The game starts
 * lazily, just before the first command other than progress or christmas, so those two can seed
 * the saved data that the first start reads. Any error is rethrown as an AssertionError naming the
 * script, the line number, the line text and the deepest cause.
 */
package com.velnenix.stagesnew.host;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * Runs a script of host input, one command a line ('#' starts a comment), and prints after each
 * command what a player would see. Commands: progress N, christmas N (saved progress; before the
 * start they are what the game starts with), restart, level N (LEVELS, scroll, tap level N), wait S [real] (real: paced by the wall clock), tap X Y, down X Y [P], move X Y [P],
 * up X Y [P], drag X1 Y1 X2 Y2, tilt X Y Z, shake, key back|volume_up|volume_down, dialog yes|no,
 * show, and expect NAME VALUE, which stops the run when the named value differs (for intent, when
 * it does not contain the value).
 */
public class ScriptRunner {

    /**
     * Host keeps the running activity in a static, so a start here also ends any game a previous
     * runner left running.
     */
    private final Host host = new Host();
    private final PrintStream out;
    private boolean started;

    /** A runner on a newly installed game: no saved data. */
    public ScriptRunner(PrintStream out) {
        this.out = out;
        // Every runner, and so every script Play runs, begins on a cleared install.
        host.clearData();
    }

    public Host host() {
        return host;
    }

    public void run(Path script) throws IOException, InterruptedException {
        run(Files.readAllLines(script, StandardCharsets.UTF_8), script.getFileName().toString());
    }

    public void run(List<String> lines, String name) throws InterruptedException {
        int number = 0;
        for (String raw : lines) {
            number++;
            // Everything from the first # to the end of the line is dropped, so no argument can
            // contain #.
            String line = raw.replaceAll("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] w = line.split("\\s+");
            // The start itself is printed as > start, followed by the state, before the command
            // that triggered it runs.
            if (!started && !w[0].equals("progress") && !w[0].equals("christmas")) {
                host.start();
                started = true;
                out.println("> start");
                print();
            }
            try {
                command(w);
            } catch (AssertionError | RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                throw new AssertionError(name + ":" + number + ": " + line + ": " + e.getMessage()
                        + (cause != e ? " (" + cause + ")" : ""), e);
            }
        }
    }

    private void command(String[] w) throws InterruptedException {
        switch (w[0]) {
        // progress, christmas and expect return without printing; every other command prints
        // itself and the state.
        case "progress":
            host.saveProgress(Integer.parseInt(w[1]));
            return;
        case "christmas":
            host.saveChristmasProgress(Integer.parseInt(w[1]));
            return;
        case "expect":
            // The value is the rest of the line joined by single spaces, so values with spaces,
            // such as a chooser intent, can be checked.
            expect(w[1], String.join(" ", java.util.Arrays.copyOfRange(w, 2, w.length)));
            return;
        case "restart":
            host.restart();
            break;
        case "level":
            level(Integer.parseInt(w[1]));
            break;
        case "wait":
            // A third word real selects wall-clock pacing; without it only simulated time passes.
            if (w.length > 2 && w[2].equals("real")) {
                host.waitRealSeconds(Double.parseDouble(w[1]));
            } else {
                host.waitSeconds(Double.parseDouble(w[1]));
            }
            break;
        case "tap":
            host.tap(f(w[1]), f(w[2]));
            break;
        case "down":
            host.down(f(w[1]), f(w[2]), pointer(w));
            break;
        case "move":
            host.move(f(w[1]), f(w[2]), pointer(w));
            break;
        case "up":
            host.up(f(w[1]), f(w[2]), pointer(w));
            break;
        case "drag":
            host.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]));
            break;
        case "tilt":
            host.tilt(f(w[1]), f(w[2]), f(w[3]));
            break;
        case "shake":
            host.shake();
            break;
        case "key":
            host.key(w[1]);
            break;
        case "dialog":
            host.dialog(w[1]);
            break;
        // show does nothing itself, so only the printing below happens.
        case "show":
            break;
        default:
            throw new IllegalArgumentException("unknown command " + w[0]);
        }
        out.println("> " + String.join(" ", w));
        print();
    }

    /**
     * Picks level N from the main menu as a player does: LEVELS, drags that scroll its block into
     * view (blocks stand in rows of four, 112 apart, upward from y 467), then a tap on it.
     */
    private void level(int n) {
        // LEVELS is tapped only when the Levels screen is not already showing.
        if (!"Levels".equals(host.state().get("scene"))) {
            host.tap(239, 209);
        }
        // Example: n 10 gives row 2 and col 1, so scroll is 1 × 112 = 112, with one drag from y
        // 100 to 212. The tap then lands at x 24 + 112 + 51 = 187, y 467 − 224 + 112 + 52 = 407.
        // Rows 0 and 1 need no scroll.
        int row = (n - 1) / 4, col = (n - 1) % 4;
        float scroll = Math.max(0, row - 1) * 112;
        // Scroll is split into equal drags of at most 400: n 21 gives row 5, scroll 448 and two
        // drags of 224.
        int drags = (int) Math.ceil(scroll / 400);
        for (int i = 0; i < drags; i++) {
            host.drag(10, 100, 10, 100 + scroll / drags);
        }
        host.tap(24 + col * 112 + 51, 467 - row * 112 + scroll + 52);
    }

    private void print() {
        StringBuilder b = new StringBuilder("  ");
        for (Map.Entry<String, String> e : host.state().entrySet()) {
            b.append(e.getKey()).append('=').append(e.getValue()).append("  ");
        }
        // Pairs are separated by two spaces and the line is indented by two.
        out.println(b.toString().trim().isEmpty() ? "" : "  " + b.toString().trim());
    }

    private void expect(String key, String value) {
        String actual = host.state().get(key);
        // intent passes when it contains the value. Every other name needs an exact match, and a
        // name state() lacks never passes.
        boolean ok = key.equals("intent") ? actual != null && actual.contains(value) : value.equals(actual);
        if (!ok) {
            throw new AssertionError("expected " + key + "=" + value + " but was " + actual + " " + host.state());
        }
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    private static int pointer(String[] w) {
        // The pointer id defaults to 0 when there is no fourth word.
        return w.length > 3 ? Integer.parseInt(w[3]) : 0;
    }
}
