/*
 * Keeps one start time in elapsed-realtime milliseconds and logs the difference at stop. Both
 * methods lock the instance, so calls from different threads see the same value.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Measures a session: from start to stop. The length of each ended session is logged.
 */
public class SessionTracker {
    private static final LogChannel log = LogUtils.getLogger(SessionTracker.class);

    /**
     * -1 means no session is running. elapsedRealtime is never negative, so any value of 0 or more
     * is a real start time.
     */
    private long startedAt = -1;

    /**
     * Starts a session; a running one goes on.
     */
    public synchronized void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Ends the running session, if any.
     */
    public synchronized void stop() {
        if (startedAt >= 0) {
            log.debug("Session ended after " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
            startedAt = -1;
        }
    }
}
