package com.zaltanor.androidnative.model.api.user;

import java.util.List;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The logged-in player's session, as answered by a login.
 */
public class UserData {
    @JsonField
    @JsonKey(name = "SessionID")
    private Long sessionID;
    @JsonField
    @JsonKey(name = "SessionToken")
    private String sessionToken;
    @JsonField
    @JsonKey(name = "PID")
    private String pID;
    @JsonField
    @JsonKey(name = "LocaleInfo")
    private String localeInfo;
    @JsonField
    @JsonKey(name = "Currency")
    private String currency;
    @JsonField
    @JsonKey(name = "FavoriteGames")
    private List<String> favoriteGames;
    @JsonField
    @JsonKey(name = "FirstLogin")
    private boolean firstLogin;

    public Long getSessionID() {
        return sessionID;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getPID() {
        return pID;
    }

    public String getLocaleInfo() {
        return localeInfo;
    }

    public String getCurrency() {
        return currency;
    }

    public List<String> getFavoriteGames() {
        return favoriteGames;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }
}
