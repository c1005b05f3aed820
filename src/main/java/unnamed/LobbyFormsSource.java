/*
 * Source of the lobby's login and sign-up form components, with a lifecycle.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.lobbycomponents.LobbyComponent;

public interface LobbyFormsSource extends Lifecycle {
    LobbyComponent getLoginForm();
    LobbyComponent getSignUpForm();
}
