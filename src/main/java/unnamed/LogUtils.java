/*
 * Creates a new LogChannel on every call, tagged with the class's simple name.
 */
package unnamed;

/**
 * Makes loggers.
 */
public final class LogUtils {
    private LogUtils() {
    }

    /**
     * @return a logger tagged with the class's simple name
     */
    public static LogChannel getLogger(Class<?> type) {
        return new LogChannel(type.getSimpleName());
    }
}
