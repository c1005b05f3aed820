/*
 * Runs the user's authentication state machine. Registration, the login variants, session checks
 * and logout each send requests through the ServiceClient, and the callback fields handle the
 * replies. A login sends the credential request together with deposit, payout and account
 * requests, and each reply fills its own field. Callers' Callback<Boolean> objects wait in
 * pendingCallbacks until completeRequests answers all of them and moves to LOGGED_IN or FAILURE.
 * Every state change goes through setState, which sets the locale, starts or stops the session
 * tracker and notifies every LoginStateListener.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.cashier.CashierData;
import com.zaltanor.androidnative.model.api.connection.BaseData;
import com.zaltanor.androidnative.model.api.user.PlayerAccountInfo;
import com.zaltanor.androidnative.model.api.user.RegisterResponse;
import com.zaltanor.androidnative.model.api.user.RegistrationDetails;
import com.zaltanor.androidnative.model.api.user.SessionValidity;
import com.zaltanor.androidnative.model.api.user.UserData;
import com.zaltanor.androidnative.model.cdn.config.CDNConfig;

import java.util.ArrayList;
import java.util.List;

public class LoginManager extends BaseModel implements AppStateObserver.AppStateListener, ServiceClient.ServiceListener, AuthService {
    private final ServiceClient serviceClient;
    private final ConfigProvider configProvider;
    private final DeviceInfoProvider deviceInfo;
    private final PrefStore<UserPreference> prefs;

    /**
     * Listeners hear of every state change and are called while the list lock is held.
     */
    private final ListenerList<LoginStateListener> listeners = new ListenerList<LoginStateListener>();
    /**
     * Caller callbacks for the registration or login in flight; completeRequests answers all of
     * them and clears the list.
     */
    private final ListenerList<Callback> pendingCallbacks = new ListenerList<Callback>();
    private final SessionTracker sessionTracker = new SessionTracker();

    private UserData userData;
    private PlayerAccountInfo accountInfo;
    private CashierData depositData;
    private CashierData payoutData;
    private String username;
    /**
     * Name of the login in flight. The login callback saves it only on success and resets it to
     * empty on either outcome.
     */
    private String pendingUsername;
    /**
     * Held from register until completeRequests. While it is set, startLogin accepts a login in
     * the REGISTERING state.
     */
    private RegistrationDetails registrationDetails;
    /**
     * Set by each login start and read once by consumeLoginRequest; ending a session clears it
     * again.
     */
    private boolean loginRequested = false;
    /**
     * Read from the CDN config each time the model is enabled. It is false until then, so no
     * username is stored before that.
     */
    private boolean saveUsernameEnabled = false;
    private boolean firstLogin = false;
    /**
     * Base data whose locale applies while not logged in. It comes from onSessionInvalid, or
     * setState fetches it once from the service client.
     */
    private BaseData baseData;
    /**
     * Starts as NOT_LOGGED_IN; every change goes through the synchronized setState.
     */
    private LoginState state = LoginState.NOT_LOGGED_IN;

    /**
     * After a successful registration, logs in with the same username and password. The register
     * caller's callback stays queued, so the login's outcome answers it.
     */
    private Callback<RegisterResponse> registerCallback = new Callback<RegisterResponse>() {
        @Override
        public void onSuccess(final RegisterResponse result) {
            if (registrationDetails != null) {
                final String user = registrationDetails.getUsername();
                final String pw = registrationDetails.getPassword();
                logIn(user, pw, null);
            }
        }

        @Override
        public void onError(final ApiResult error) {
            // completeRequests clears registrationDetails, fails every pending callback and moves
            // to FAILURE before the error is shown.
            completeRequests(false, error);
            ErrorDisplay.handle(logger, error);
        }
    };

    private Callback<UserData> loginCallback = new Callback<UserData>() {
        @Override
        public void onSuccess(final UserData result) {
            saveUsername(pendingUsername);
            pendingUsername = "";
            // userData must be set before completeRequests, because setState(LOGGED_IN) reads its
            // locale info.
            userData = result;
            // Kept here so that isFirstLogin can hand it out once.
            firstLogin = result.isFirstLogin();

            completeRequests(true, null);
        }

        @Override
        public void onError(final ApiResult error) {
            pendingUsername = "";
            completeRequests(false, error);
            ErrorDisplay.handle(logger, error);
        }
    };

    /**
     * The account, deposit and payout replies only fill their own fields. A failure keeps the old
     * value and leaves the login state unchanged.
     */
    private Callback<PlayerAccountInfo> accountCallback = new Callback<PlayerAccountInfo>() {
        @Override
        public void onSuccess(final PlayerAccountInfo result) {
            accountInfo = result;
        }

        @Override
        public void onError(final ApiResult error) {
            ErrorDisplay.handle(logger, error);
        }
    };

    private Callback<Object> logoutCallback = new Callback<Object>() {
        @Override
        public void onSuccess(final Object result) {
            // SESSION_EXPIRED_LOGGING_OUT means endSession(true) started this logout, so the final
            // state records the expiry instead of a plain logout.
            if (state == LoginState.SESSION_EXPIRED_LOGGING_OUT) {
                setState(LoginState.SESSION_EXPIRED);
            } else {
                setState(LoginState.NOT_LOGGED_IN);
            }
        }

        @Override
        public void onError(final ApiResult error) {
            // After a failed logout the service client is reset with this manager listening again,
            // and the state becomes FAILURE.
            reregisterListeners();
            setState(LoginState.FAILURE);
            ErrorDisplay.handle(logger, error);
        }
    };

    private Callback<CashierData> depositCallback = new Callback<CashierData>() {
        @Override
        public void onSuccess(final CashierData result) {
            depositData = result;
        }

        @Override
        public void onError(final ApiResult error) {
            ErrorDisplay.handle(logger, error);
        }
    };

    private Callback<CashierData> payoutCallback = new Callback<CashierData>() {
        @Override
        public void onSuccess(final CashierData result) {
            payoutData = result;
        }

        @Override
        public void onError(final ApiResult error) {
            ErrorDisplay.handle(logger, error);
        }
    };

    /**
     * Registers as a listener of the service client and of the app state observer, and takes the
     * user preference store from the factory.
     */
    public LoginManager(final ServiceClient serviceClient,
                        final AppStateObserver appState,
                        final PreferencesFactory preferencesFactory,
                        final ConfigProvider configProvider,
                        final DeviceInfoProvider deviceInfo) {
        super(configProvider);

        this.serviceClient = serviceClient;
        this.configProvider = configProvider;
        this.deviceInfo = deviceInfo;
        this.prefs = preferencesFactory.getUserPreferences();

        serviceClient.addListener((ServiceClient.ServiceListener) this);
        appState.addListener(this);
    }

    /**
     * The save-username flag and stored username are read each time the model is enabled. Without
     * a CDN config the method returns before setReady.
     */
    @Override
    protected void onEnabledChanged(boolean isEnabled) {
        if (isEnabled) {
            CDNConfig config = configProvider.getCdnConfig();
            if (config == null) {
                logger.error("CDN Configuration is null, therefore saving username is not enabled");
                return;
            } else {
                saveUsernameEnabled = config.isSaveUsernameEnabled();
                // Defaults to empty when no username has been stored.
                username = prefs.get(UserPreference.USERNAME, "");
            }
        }
        // When the model is disabled, readiness drops without reading the config again.
        setReady(isEnabled);
    }

    @Override
    public void onEnterForeground() {
        // No callback is passed, so an invalid reply only expires the session, or resets the
        // client when the validity is null.
        validateSession(null);
    }

    @Override
    public void onEnterBackground() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public synchronized void addLoginStateListener(LoginStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        listener.onLoginStateChanged(state);
    }

    @Override
    public void removeLoginStateListener(LoginStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public synchronized void register(RegistrationDetails registrationDetails,
                                      Callback<Boolean> callback) {
        // LOGGING_IN, REGISTERING and LOGGED_IN throw IllegalStateException; any other state,
        // including the error states, may start a registration.
        switch (state) {
            case LOGGING_IN:
            case REGISTERING:
            case LOGGED_IN:
                throwInvalidState("register");
                break;
            default:
                break;
        }
        // The state changes before the callback is queued and the request is sent, so listeners
        // see REGISTERING first.
        setState(LoginState.REGISTERING);
        synchronized (pendingCallbacks) {
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
        }
        // Kept so that registerCallback can log in with the same credentials.
        this.registrationDetails = registrationDetails;
        Request request = new RegisterRequest(registerCallback, registrationDetails);
        serviceClient.send(request);
    }

    @Override
    public synchronized void logIn(String username, String password, Callback<Boolean> callback) {
        this.username = username;
        // The full login also sends the device model, OS version and device id; logInBasic sends
        // only the username and password.
        startLogin(
                new LoginRequest(
                        loginCallback,
                        username,
                        password,
                        deviceInfo.getDeviceModel(),
                        deviceInfo.getOsVersion(),
                        deviceInfo.getDeviceId()
                ),
                callback);
    }

    @Override
    public synchronized void logInBasic(String username, String password, Callback<Boolean> callback) {
        this.username = username;
        startLogin(
                new BasicLoginRequest(
                        loginCallback,
                        username,
                        password),
                callback);
    }

    @Override
    public synchronized void loginWithToken(String username, String token, Callback<Boolean> callback) {
        this.username = username;
        // The token is sent in place of a password, through the same login callback and the same
        // companion requests.
        startLogin(new TokenLoginRequest(loginCallback, username, token), callback);
    }

    @Override
    public void requestPasswordReset(String username,
                                     String email,
                                     Callback<ErrorResponse> callback) {
        // Password reset, password change and favourite-game requests go straight to the service
        // client, with no state check and no change of state.
        serviceClient.send(new ForgotPasswordRequest(username, email, callback));
    }

    @Override
    public void changePassword(String username,
                               String oldPassword,
                               String newPassword,
                               Callback<ErrorResponse> callback) {
        serviceClient.send(new ChangePasswordRequest(username, oldPassword, newPassword, callback));
    }

    @Override
    public void setFavoriteGame(String game, int sessionId, Callback<ErrorResponse> callback) {
        serviceClient.send(new SetFavoriteGameRequest(game, sessionId, callback));
    }

    @Override
    public void validateSession(final Callback<Boolean> callback) {
        // Without user data there is no session to check, so the callback gets false at once and
        // nothing is sent.
        if (userData == null) {
            if (callback != null) callback.onSuccess(false);
            return;
        }
        serviceClient.send(new SessionValidationRequest(userData.getSessionID().intValue(),
                userData.getPID(),
                new Callback<SessionValidity>() {
                    @Override
                    public void onSuccess(final SessionValidity result) {
                        Boolean isValid = result.isSessionValid();
                        // A null validity resets the service client and is reported as invalid. An
                        // explicit false calls expireSession, which starts a logout only while
                        // logged in.
                        if (isValid == null) {
                            serviceClient.reset();
                            isValid = false;
                        } else if (!isValid) {
                            expireSession();
                        }
                        if (callback != null) callback.onSuccess(isValid);
                    }

                    @Override
                    public void onError(final ApiResult error) {
                        // A failed check is passed on to the caller but does not end the session.
                        if (callback != null) callback.onError(error);
                    }
                }
        ));
    }

    @Override
    public void logout() {
        // Does nothing unless the current state counts as logged in.
        endSession(false);
    }

    @Override
    public synchronized boolean isLoggedIn() {
        return state.isLoggedIn();
    }

    @Override
    public boolean isFirstLogin() {
        // Told once per log-in, so the first-login message does not come back in the session.
        boolean first = firstLogin;
        firstLogin = false;
        return first;
    }

    @Override
    public boolean consumeLoginRequest() {
        if (loginRequested) {
            loginRequested = false;
            return true;
        }
        return false;
    }

    @Override
    public synchronized AuthService.LoginState getState() {
        return state;
    }

    @Override
    public void recoverFromError(AuthService.LoginState state) {
        // Only states whose isError is true are accepted. If the manager is still in that error
        // state, it returns to NOT_LOGGED_IN. If the caller acknowledges SESSION_EXPIRED while the
        // expiry logout is still running, the state becomes LOGGING_OUT, so the later logout reply
        // ends in NOT_LOGGED_IN. Any other pair leaves the state as it is.
        if (!state.isError()) {
            throw new IllegalArgumentException("Not an error state: " + state);
        }

        if (this.state == state) {
            setState(LoginState.NOT_LOGGED_IN);
        } else if (this.state == LoginState.SESSION_EXPIRED_LOGGING_OUT
                && state == LoginState.SESSION_EXPIRED) {
            setState(LoginState.LOGGING_OUT);
        }
    }

    @Override
    public UserData getUserData() {
        return userData;
    }

    @Override
    public PlayerAccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public CashierData getDepositData() {
        return depositData;
    }

    @Override
    public CashierData getPayoutData() {
        return payoutData;
    }

    @Override
    public synchronized void expireSession() {
        // Ends the session as expired only while logged in; endSession checks this again.
        if (state.isLoggedIn()) {
            endSession(true);
        }
    }

    @Override
    public String getSavedUsername() {
        // With saving turned off, an empty string is returned even though a username is held.
        return saveUsernameEnabled ? username : "";
    }

    @Override
    public void onSessionInvalid(BaseData baseData) {
        // Unlike expireSession, this sends no logout request. It clears the session data and jumps
        // straight to SESSION_EXPIRED, taking the locale from the given base data.
        if (state.isLoggedIn()) {
            this.baseData = baseData;
            clearSessionData();
            setState(LoginState.SESSION_EXPIRED);
        }
    }

    private void saveUsername(String username) {
        // The preference is written only when saving is enabled, but the in-memory username is
        // always updated.
        if (saveUsernameEnabled) {
            prefs.put(UserPreference.USERNAME, username);
        }
        this.username = username;
    }

    @Override
    public List<String> getFavoriteGames() {
        List<String> favoriteGames = new ArrayList<>();

        // Without user data, a new empty list is returned instead of null.
        if (userData == null) {
            return favoriteGames;
        }
        return userData.getFavoriteGames();
    }

    private void notifyListeners(AuthService.LoginState state) {
        synchronized (listeners) {
            // Listeners are called from an array copy, so a listener can add or remove listeners
            // during its call without disturbing the loop.
            LoginStateListener[] array = listeners.toArray(new AuthService.LoginStateListener[0]);
            for (AuthService.LoginStateListener listener : array) {
                listener.onLoginStateChanged(state);
            }
        }
    }

    private synchronized void endSession(boolean expired) {
        // Clears the cached data and the login-request flag, moves to one of the two logging-out
        // states, then sends the logout. logoutCallback picks the final state from whichever
        // logging-out state was set.
        if (!state.isLoggedIn()) {
            return;
        }

        clearSessionData();
        loginRequested = false;
        setState(expired ? LoginState.SESSION_EXPIRED_LOGGING_OUT : LoginState.LOGGING_OUT);
        serviceClient.send(new LogoutRequest(logoutCallback));
    }

    private synchronized void setState(AuthService.LoginState state) {
        // The field is set before the switch, so listeners see the new state. LOGGED_IN needs
        // userData to be present. For SESSION_EXPIRED and NOT_LOGGED_IN, base data is fetched once
        // if none is held. Any other state only updates the field and notifies.
        this.state = state;
        switch (state) {
            case LOGGED_IN:
                LocaleManager.setLocale(userData.getLocaleInfo());
                sessionTracker.start();
                break;
            case SESSION_EXPIRED:
            case NOT_LOGGED_IN:
                if (baseData == null) {
                    baseData = serviceClient.getBaseData();
                }
                LocaleManager.setLocale(baseData.getLocaleInfo());
                sessionTracker.stop();
                break;
        }
        // Listeners are called while this manager's lock is held.
        notifyListeners(state);
    }

    private void completeRequests(boolean success, ApiResult error) {
        // Answers every pending callback with true or with the error, then sets LOGGED_IN or
        // FAILURE. The callbacks therefore run before the listeners hear of the new state.
        registrationDetails = null;
        Callback[] array;
        synchronized (pendingCallbacks) {
            // The array is copied and the list cleared before the callbacks run, so each queued
            // callback is answered once for this outcome.
            array = pendingCallbacks.toArray(new Callback[pendingCallbacks.size()]);
            pendingCallbacks.clear();
            for (Callback callback : array) {
                if (success) {
                    callback.onSuccess(success);
                } else {
                    callback.onError(error);
                }
            }
        }
        setState(success ? LoginState.LOGGED_IN : LoginState.FAILURE);
    }

    private void reregisterListeners() {
        // This manager is removed as a listener before the reset and added back afterwards, so no
        // listener call made during the reset reaches it.
        serviceClient.removeListener((ServiceClient.ServiceListener) this);
        serviceClient.reset();
        serviceClient.addListener((ServiceClient.ServiceListener) this);
    }

    private void clearSessionData() {
        // Drops the user, cashier and account data; the username and baseData are kept.
        userData = null;
        depositData = null;
        payoutData = null;
        accountInfo = null;
    }

    private void throwInvalidState(String method) {
        throw new IllegalStateException("Cannot " + method + " while in state " + state);
    }

    private void startLogin(Request loginRequest, Callback<Boolean> callback) {
        // REGISTERING falls through to the throwing cases unless registration details are held,
        // which is only the case during registerCallback's follow-up login. LOGGING_IN and
        // LOGGED_IN always throw.
        switch (state) {
            case REGISTERING:
                // Logging in straight after a registration is allowed
                if (registrationDetails != null) {
                    break;
                }
            case LOGGING_IN:
            case LOGGED_IN:
                throwInvalidState("log in");
                break;
            default:
                break;
        }
        loginRequested = true;
        setState(LoginState.LOGGING_IN);
        synchronized (pendingCallbacks) {
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
        }
        // Takes the username field, which each login method sets just before calling here.
        pendingUsername = username;
        // The login and the three data requests go out in one send. Each data reply fills its
        // field whatever the login result is.
        Request[] requests = new Request[]{
                loginRequest,
                new CashierRequest(CashierRequest.Type.DEPOSIT, depositCallback),
                new CashierRequest(CashierRequest.Type.PAYOUT, payoutCallback),
                new PlayerAccountRequest(accountCallback)
        };
        serviceClient.send(requests);
    }
}
