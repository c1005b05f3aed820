/*
 * Gson-bound holder of one token string, which is null if the response lacks Token.
 */
package com.zaltanor.androidnative.model.api.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A one-time token for playing for real.
 */
public class Token {
    @Expose
    @SerializedName("Token")
    private String token;

    public String getToken() {
        return token;
    }
}
