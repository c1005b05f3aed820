package unnamed;

/**
 * The JSON error body. Fields are boxed, so keys missing from the body stay null.
 */
public class ErrorResponse {
    @JsonField
    @JsonKey(name = "HasErrors")
    private Boolean hasErrors;
    @JsonField
    @JsonKey(name = "ErrorCode")
    private Long errorCode;
    @JsonField
    @JsonKey(name = "Message")
    private String message;

    public ErrorResponse() {
    }

    public ErrorResponse(String message) {
        this.message = message;
        this.hasErrors = true;
    }

    public ErrorResponse(Boolean hasErrors, Long errorCode, String message) {
        this.hasErrors = hasErrors;
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * May return null when the key was absent.
     */
    public Boolean hasErrors() {
        return hasErrors;
    }

    public Long getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
