package com.zaltanor.androidnative.model.cdn.pages;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The names of the query parameters a page takes.
 */
public class PageUrlParams {
    @JsonField
    @JsonKey(name = "BrandName")
    private String brandName;
    @JsonField
    @JsonKey(name = "Language")
    private String language;
    @JsonField
    @JsonKey(name = "GameId")
    private String gameId;
    @JsonField
    @JsonKey(name = "UserId")
    private String userId;
    @JsonField
    @JsonKey(name = "Currency")
    private String currency;
    @JsonField
    @JsonKey(name = "Token")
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
