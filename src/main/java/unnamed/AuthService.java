/*
 * A listener registered through addLoginStateListener hears each LoginState change. Error states,
 * as isError names them, stay until recoverFromError is called. The password calls answer with an
 * ErrorResponse, while the log-in calls answer with a Boolean.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.cashier.CashierData;
import com.zaltanor.androidnative.model.api.user.PlayerAccountInfo;
import com.zaltanor.androidnative.model.api.user.RegistrationDetails;
import com.zaltanor.androidnative.model.api.user.UserData;

import java.util.List;

/**
 * The player's log-in session: log in, register, log out, session checks and the data that comes
 * with a session. Listeners hear every state change. As a model it is ready once its
 * configuration is loaded.
 */
public interface AuthService extends Lifecycle {

    /**
     * Listeners get the new LoginState on every change; BalanceManager uses this to load and drop
     * balances.
     */
    void addLoginStateListener(LoginStateListener listener);

    void removeLoginStateListener(LoginStateListener listener);

    /**
     * Registers a player and then logs in with the same credentials.
     */
    void register(RegistrationDetails registrationDetails, Callback<Boolean> callback);

    void logIn(String username, String password, Callback<Boolean> callback);

    void logInBasic(String username, String password, Callback<Boolean> callback);

    /**
     * Logs in with the one-time token an external log-in or sign-up page handed out.
     */
    void loginWithToken(String username, String token, Callback<Boolean> callback);

    void requestPasswordReset(String username, String email, Callback<ErrorResponse> callback);

    /**
     * Takes the username explicitly, as the reset-password presenter holds it separately from the
     * session.
     */
    void changePassword(String username, String oldPassword, String newPassword, Callback<ErrorResponse> callback);

    void setFavoriteGame(String game, int sessionId, Callback<ErrorResponse> callback);

    /**
     * Asks the server whether the session is still valid; an invalid one expires the session.
     */
    void validateSession(Callback<Boolean> callback);

    void logout();

    boolean isLoggedIn();

    /**
     * @return true, once per log-in, for the player's first log-in ever, as the server reports it
     */
    boolean isFirstLogin();

    boolean consumeLoginRequest();

    LoginState getState();

    /**
     * Takes the error state being left; see isError.
     */
    void recoverFromError(LoginState state);

    UserData getUserData();

    PlayerAccountInfo getAccountInfo();

    String getUsername();

    CashierData getDepositData();

    CashierData getPayoutData();

    /**
     * Moves the session to the expired states; validateSession uses this when the server rejects
     * the session.
     */
    void expireSession();

    String getSavedUsername();

    List<String> getFavoriteGames();

    /**
     * States of the session as the listeners see them; a model that needs a session must check
     * isLoggedIn, since LOGGING_OUT and both expired states are not logged in.
     */
    enum LoginState {
        NOT_LOGGED_IN,
        LOGGING_IN,
        REGISTERING,
        LOGGED_IN,
        LOGGING_OUT,
        SESSION_EXPIRED_LOGGING_OUT,
        SESSION_EXPIRED,
        FAILURE;

        public boolean isLoggedIn() {
            // Only LOGGED_IN counts; every other state, even while logging in, does not.
            return this == LOGGED_IN;
        }

        /**
         * Error states stay until recoverFromError is called with them.
         */
        public boolean isError() {
            // SESSION_EXPIRED_LOGGING_OUT is not an error state; only the two named here are.
            return this == FAILURE || this == SESSION_EXPIRED;
        }
    }

    interface LoginStateListener {
        void onLoginStateChanged(LoginState state);
    }
}
