package com.zaltanor.androidnative.model.api.lobbycomponents;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The answer of the lobby components request.
 */
public class LobbyComponentsData {
    @JsonField
    @JsonKey(name = "Components")
    private LobbyComponents components;

    public LobbyComponents getComponents() {
        return components;
    }
}
