/*
 * Maps each value a page can receive (brand, language, game, user, currency and token) to the
 * query-parameter name that page expects, as read by Gson; a key absent from the JSON leaves its
 * getter returning null.
 */
package com.zaltanor.androidnative.model.cdn.pages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The names of the query parameters a page takes.
 */
public class PageUrlParams {
    @Expose
    @SerializedName("BrandName")
    private String brandName;
    @Expose
    @SerializedName("Language")
    private String language;
    @Expose
    @SerializedName("GameId")
    private String gameId;
    @Expose
    @SerializedName("UserId")
    private String userId;
    @Expose
    @SerializedName("Currency")
    private String currency;
    /**
     * Like the other fields, this holds a parameter name from the configuration, not the token
     * itself.
     */
    @Expose
    @SerializedName("Token")
    private String token;

    public String getBrandName() {
        return brandName;
    }

    public String getLanguage() {
        return language;
    }

    public String getGameId() {
        return gameId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getToken() {
        return token;
    }
}
