package com.zaltanor.androidnative.model.api.user;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * Whether the server still knows the session; null when the answer lacked it.
 */
public class SessionValidity {
    @JsonField
    @JsonKey(name = "IsSessionValid")
    private Boolean isSessionValid;

    public Boolean isSessionValid() {
        return isSessionValid;
    }
}
