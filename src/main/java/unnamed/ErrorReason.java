/*
 * Download failure causes: CANCELED for a request cancelled in the app, and the other constants
 * named after the download manager's error reasons.
 */
package unnamed;

/**
 * Why a download did not finish: cancelled, or one of the system download manager's errors.
 */
public enum ErrorReason {
    CANCELED,
    ERROR_CANNOT_RESUME,
    ERROR_DEVICE_NOT_FOUND,
    ERROR_FILE_ALREADY_EXISTS,
    ERROR_FILE_ERROR,
    ERROR_HTTP_DATA_ERROR,
    ERROR_INSUFFICIENT_SPACE,
    ERROR_TOO_MANY_REDIRECTS,
    ERROR_UNHANDLED_HTTP_CODE,
    ERROR_UNKNOWN
}
