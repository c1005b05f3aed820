package com.zaltanor.androidnative.model.api.lobbycomponents;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The external log-in and sign-up pages.
 */
public class LobbyComponents {
    @JsonField
    @JsonKey(name = "LoginForm")
    private LobbyComponent loginForm;
    @JsonField
    @JsonKey(name = "SignUpForm")
    private LobbyComponent signUpForm;

    public LobbyComponent getLoginForm() {
        return loginForm;
    }

    public LobbyComponent getSignUpForm() {
        return signUpForm;
    }
}
