/*
 * Gson-bound three-state session check: the boxed Boolean keeps an absent answer distinct from
 * false, so callers must handle null before unboxing.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the server still knows the session; null when the answer lacked it.
 */
public class SessionValidity {
    @Expose
    @SerializedName("IsSessionValid")
    private Boolean isSessionValid;

    public Boolean isSessionValid() {
        return isSessionValid;
    }
}
