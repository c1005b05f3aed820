package com.zaltanor.androidnative.model.api.game;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * A one-time token for playing for real.
 */
public class Token {
    @JsonField
    @JsonKey(name = "Token")
    private String token;

    public String getToken() {
        return token;
    }
}
