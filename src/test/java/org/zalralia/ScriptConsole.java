/*
 * Runs as a JUnit test so that Robolectric can host the activity. Each line is split at its first
 * tab only, so later tabs stay in the param, and a line with no tab sends "". Logs go to standard
 * output beside the answers.
 */
package org.zalralia;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: starts AppActivity, then plays the game script's part with the calls in the
 * file named by -Dcalls, one "Action<TAB>param" a line, printing each action with its answer.
 */
public class ScriptConsole extends GameTestBase {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        start(null);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) continue;
            String[] call = line.split("\t", 2);
            System.out.println(call[0] + " -> \"" + call(call[0], call.length > 1 ? call[1] : "") + "\"");
        }
    }
}
