/*
 * Maps numeric outcomes to named codes: positive values are HTTP status codes and negative values
 * are failures found on the client.
 */
package unnamed;

public enum ResultCode {
    STATUS_OK(200),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),

    MISSING_RESPONSE(-1),
    MISSING_DATA(-2),
    UNEXPECTED_RESPONSE(-3),
    SESSION_EXPIRED(-4),
    MALFORMED_JSON(-5),
    SKIN_ID_NOT_SET(-6),
    RESTART_NEEDED(-7),
    NO_ACTIVE_COUPON(-8),
    SSL_ERROR(-9),
    SOCKET_ERROR(-10),
    UNKNOWN_HOST(-11),
    /**
     * Integer.MIN_VALUE marks the fallback that fromCode returns when nothing matches; passing
     * MIN_VALUE itself also returns it.
     */
    UNKNOWN_ERROR(Integer.MIN_VALUE),
    ;

    private final int code;

    ResultCode(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ResultCode fromCode(int code) {
        // Linear search over all values: fromCode(-4) returns SESSION_EXPIRED, and fromCode(7)
        // matches nothing and returns UNKNOWN_ERROR.
        for (ResultCode status : values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        return UNKNOWN_ERROR;
    }
}
