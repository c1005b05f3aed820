/*
 * Gson-bound pair of URLs: a game path template with brace placeholders, and a return URL. Nothing
 * here substitutes the placeholders, and both fields are null when absent.
 */
package com.zaltanor.androidnative.model.cdn.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The game URL template (placeholders in braces) and the URL that leaves a game.
 */
public class GameConfig {
    @Expose
    @SerializedName("GamePath")
    private String gamePath;
    @Expose
    @SerializedName("ReturnUrl")
    private String returnUrl;

    public String getGamePath() {
        return gamePath;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
