/*
 * Gson-bound login answer carrying session identifiers, the player id, locale, currency, favourite
 * game strings and a first-login flag. sessionID is a boxed Long, so a missing value is null
 * rather than 0, and unboxing it unchecked throws NullPointerException. favoriteGames is null when
 * absent, while the primitive firstLogin reads false.
 */
package com.zaltanor.androidnative.model.api.user;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in player's session, as answered by a login.
 */
public class UserData {
    @Expose
    @SerializedName("SessionID")
    private Long sessionID;
    @Expose
    @SerializedName("SessionToken")
    private String sessionToken;
    @Expose
    @SerializedName("PID")
    private String pID;
    @Expose
    @SerializedName("LocaleInfo")
    private String localeInfo;
    @Expose
    @SerializedName("Currency")
    private String currency;
    @Expose
    @SerializedName("FavoriteGames")
    private List<String> favoriteGames;
    @Expose
    @SerializedName("FirstLogin")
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
