package com.zaltanor.androidnative.model.api.lobbycomponents;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * An external page of the lobby; UrlParams is "successUrl|usernameParam|tokenParam|closeUrl".
 */
public class LobbyComponent {
    @JsonField
    @JsonKey(name = "Url")
    private String url;
    @JsonField
    @JsonKey(name = "UrlParams")
    private String urlParams;
    @JsonField
    @JsonKey(name = "External")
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
