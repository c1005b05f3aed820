/*
 * Thin wrapper that fixes one tag and forwards each level to the matching android.util.Log call.
 */
package unnamed;

import android.util.Log;

/**
 * The app's logger: writes to android.util.Log under the tag of the class it was made for.
 */
public class LogChannel {
    private final String tag;

    public LogChannel(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(String message, Throwable throwable) {
        // Passes the throwable on, so Log prints its stack trace after the message.
        Log.e(tag, message, throwable);
    }
}
