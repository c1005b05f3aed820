/*
 * Wraps the outcome of a service call as either a ResultCode status or an ErrorResponse. Each
 * constructor sets only one of them, so hasStatus tells which kind is held.
 */
package unnamed;

public class ApiResult {
    private ResultCode status;
    private ErrorResponse error;

    public ApiResult(ErrorResponse error) {
        this.error = error;
    }

    public ApiResult(ResultCode status) {
        this.status = status;
    }

    public ErrorResponse getError() {
        return error;
    }

    public ResultCode getStatus() {
        return status;
    }

    public boolean hasStatus() {
        return status != null;
    }

    /**
     * An unknown code becomes UNKNOWN_ERROR.
     */
    public static ApiResult fromStatusCode(int status) {
        // fromCode scans every ResultCode, so 404 gives NOT_FOUND and -9 gives SSL_ERROR.
        return new ApiResult(ResultCode.fromCode(status));
    }

    public static ApiResult fromMessage(String msg) {
        // The single-message ErrorResponse constructor also sets hasErrors to true and leaves
        // errorCode null.
        return new ApiResult(new ErrorResponse(msg));
    }
}
