/*
 * Gson-bound pair of login and sign-up page descriptions, each a LobbyComponent. Either one is
 * null when its form is absent from the response.
 */
package com.zaltanor.androidnative.model.api.lobbycomponents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The external log-in and sign-up pages.
 */
public class LobbyComponents {
    @Expose
    @SerializedName("LoginForm")
    private LobbyComponent loginForm;
    @Expose
    @SerializedName("SignUpForm")
    private LobbyComponent signUpForm;

    public LobbyComponent getLoginForm() {
        return loginForm;
    }

    public LobbyComponent getSignUpForm() {
        return signUpForm;
    }
}
