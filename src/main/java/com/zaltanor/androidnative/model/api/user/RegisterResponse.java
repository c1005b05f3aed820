package com.zaltanor.androidnative.model.api.user;

import unnamed.ErrorResponse;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The answer to a registration: the new player id, or the error.
 */
public class RegisterResponse extends ErrorResponse {
    @JsonField
    @JsonKey(name = "PID")
    private String pID;

    public String getPID() {
        return pID;
    }
}
