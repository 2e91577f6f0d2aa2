/*
 * Lets tests wait on asynchronous SDK work under Robolectric by alternating main-looper idling
 * with short real sleeps, and reads back what was written to the Android log through ShadowLog.
 * until() is the only waiting primitive: awaitResults and the tests' own conditions build on it.
 */
package testsupport;

import android.util.Log;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, and reads the results the wrappers log. */
public class Loop {

    public static void until(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            // The condition is tested before the deadline, so a condition that holds when time
            // runs out still passes; a timeout fails the test with an AssertionError.
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advancing the looper clock by 10 ms lets delayed messages come due, and the real
            // sleep gives other threads, such as network calls, time to finish.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Messages that a wrapper (tag "UserWrapper", "IAPWrapper", "AdsWrapper") logged, as "code msg". */
    public static List<String> results(String wrapperTag) {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(wrapperTag)) {
            // Keeps what follows the first space; a message with no space gives indexOf -1 and is
            // kept whole.
            out.add(item.msg.substring(item.msg.indexOf(' ') + 1));
        }
        return out;
    }

    /** Waits until the wrapper has logged n results and returns them. */
    public static List<String> awaitResults(final String wrapperTag, final int n, long timeoutMs) {
        // Returns every result logged so far, which may be more than n.
        until(() -> results(wrapperTag).size() >= n, timeoutMs);
        return results(wrapperTag);
    }

    /**
     * Substring match over every message logged under the tag.
     */
    public static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }
}
