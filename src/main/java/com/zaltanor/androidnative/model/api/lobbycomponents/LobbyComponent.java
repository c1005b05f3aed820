/*
 * Gson-bound description of one lobby page: its URL, a pipe-separated parameter string and an
 * external flag. UrlParams is stored unsplit, so callers must divide it at the pipe characters
 * themselves. A missing External reads as false.
 */
package com.zaltanor.androidnative.model.api.lobbycomponents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An external page of the lobby; UrlParams is "successUrl|usernameParam|tokenParam|closeUrl".
 */
public class LobbyComponent {
    @Expose
    @SerializedName("Url")
    private String url;
    @Expose
    @SerializedName("UrlParams")
    private String urlParams;
    @Expose
    @SerializedName("External")
    private boolean external;

    public String getUrl() {
        return url;
    }

    public String getUrlParams() {
        return urlParams;
    }

    /**
     * Whether the form is an external web page rather than the app's own screen.
     */
    public boolean isExternal() {
        return external;
    }
}
