package com.zaltanor.androidnative.model.cdn.config;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The game URL template (placeholders in braces) and the URL that leaves a game.
 */
public class GameConfig {
    @JsonField
    @JsonKey(name = "GamePath")
    private String gamePath;
    @JsonField
    @JsonKey(name = "ReturnUrl")
    private String returnUrl;

    public String getGamePath() {
        return gamePath;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
