/*
 * Request to api/lobbycomponents that adds no body fields of its own; the reply is parsed into
 * LobbyComponentsData for the callback.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.lobbycomponents.LobbyComponentsData;

/**
 * Asks for the external log-in and sign-up pages.
 */
public class LobbyComponentsRequest extends Request<LobbyComponentsData> {
    public LobbyComponentsRequest(Callback<LobbyComponentsData> callback) {
        super("api/lobbycomponents", LobbyComponentsData.class, callback);
    }
}
