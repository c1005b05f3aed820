/*
 * Error payload that Gson maps from the HasErrors, ErrorCode and Message JSON fields. The Expose
 * marks only take effect when Gson is built to exclude fields that lack that annotation.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @Expose
    @SerializedName("HasErrors")
    private Boolean hasErrors;
    @Expose
    @SerializedName("ErrorCode")
    private Long errorCode;
    @Expose
    @SerializedName("Message")
    private String message;

    public ErrorResponse() {
    }

    /**
     * Builds an error raised locally, as ApiResult.fromMessage does: hasErrors is set to true and
     * errorCode stays null.
     */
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
     * Returns the boxed value, so it is null when the JSON had no HasErrors field and unboxing it
     * would then throw.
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
