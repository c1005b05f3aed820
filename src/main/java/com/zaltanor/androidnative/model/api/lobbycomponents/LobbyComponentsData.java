/*
 * Outer Gson wrapper holding the Components object; the forms are reached through getComponents,
 * which may return null.
 */
package com.zaltanor.androidnative.model.api.lobbycomponents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of the lobby components request.
 */
public class LobbyComponentsData {
    @Expose
    @SerializedName("Components")
    private LobbyComponents components;

    public LobbyComponents getComponents() {
        return components;
    }
}
