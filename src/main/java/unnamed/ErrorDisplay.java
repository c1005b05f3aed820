package unnamed;

/**
 * Logs failed requests. The several names are what the callers use; they all log the result.
 */
public final class ErrorDisplay {
    private ErrorDisplay() {
    }

    public static LogChannel loggerFor(Class<?> type) {
        return LogUtils.getLogger(type);
    }

    /**
     * Logs the result as an error.
     */
    public static void handle(LogChannel logger, ApiResult result) {
        logger.error(ErrorFormatter.format(result));
    }

    public static void log(LogChannel logger, ApiResult result) {
        handle(logger, result);
    }

    public static void logError(LogChannel logger, ApiResult result) {
        handle(logger, result);
    }

    public static void report(LogChannel logger, ApiResult result) {
        handle(logger, result);
    }

    public static void show(LogChannel logger, ApiResult result) {
        handle(logger, result);
    }

    /**
     * Logs the message followed by the result.
     */
    public static void logErrorMessage(LogChannel logger, String message, ApiResult result) {
        logger.error(message + ": " + ErrorFormatter.format(result));
    }
}
