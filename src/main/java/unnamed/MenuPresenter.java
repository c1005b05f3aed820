/*
 * Controls the side menu. It rebuilds the items on every login state change, shows unread counts
 * from the inbox and message managers, and maps taps to view navigation. On attach it listens for
 * login changes and, only when logged in, for inbox and message data. Each of those two listeners
 * removes itself after its first successful report with a view attached, so each badge is set once
 * per attach. onSessionChanged either logs out or shows the logged-out state, depending on the
 * current session.
 */
package unnamed;

public class MenuPresenter extends BasePresenter implements Lifecycle.Listener, AuthService.LoginStateListener, MenuContract.Presenter {

    private final AuthService sessionManager = ServiceLocator.getAuthService();
    private final MenuContract.MenuItemProvider itemProvider = ProviderFactory.createMenuItemProvider();
    private final InboxManager inboxManager = ServiceLocator.getInboxManager();
    private final MessageManager messageManager = ServiceLocator.getMessageManager();

    @Override
    protected void onViewAttached(MvpView view) {
        attachView((MenuContract.View) view);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        detachView((MenuContract.View) view);
    }

    /**
     * Inbox and message listeners are added only for a session that is logged in at attach.
     * onLoginStateChanged only rebuilds items, so logging in while attached does not add them.
     */
    protected void attachView(MenuContract.View view) {
        sessionManager.addLoginStateListener(this);
        if (sessionManager.isLoggedIn()) {
            inboxManager.addListener(this);
            messageManager.addListener(this);
        }
    }

    /**
     * The inbox and message listeners are removed here too, in case their first success has not
     * come yet.
     */
    protected void detachView(MenuContract.View view) {
        sessionManager.removeLoginStateListener(this);
        inboxManager.removeListener(this);
        messageManager.removeListener(this);
    }

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.MENU.name();
    }

    /**
     * With no view attached it returns before removing the listener, so a later success can still
     * set the badge. Failed reports also leave the listeners registered.
     */
    @Override
    public void onDataChanged(Lifecycle manager, boolean success) {
        if (success) {
            MenuContract.View view = (MenuContract.View) getView();
            if (view == null) {
                return;
            }
            if (manager == inboxManager) {
                view.showBadge(inboxManager.getUnreadCount());
                inboxManager.removeListener(this);
            } else if (manager == messageManager) {
                view.showPromotionsBadge(messageManager.getUnreadCount());
                messageManager.removeListener(this);
            }
        }
    }

    /**
     * Only closes the menu; nothing here starts a log-in.
     */
    @Override
    public void onLoginClicked() {
        MenuContract.View view = (MenuContract.View) getView();
        if (view == null) {
            return;
        }
        view.closeMenu();
    }

    @Override
    public void onSettingsClicked() {
        MenuContract.View view = (MenuContract.View) getView();
        if (view != null) {
            view.openSettings();
        }
    }

    /**
     * Only hides loading. The logout itself happens in onSessionChanged.
     */
    @Override
    public void onLogoutClicked() {
        MenuContract.View view = (MenuContract.View) getView();
        if (view == null) {
            return;
        }
        view.hideLoading();
    }

    @Override
    public void onHelpClicked() {
        MenuContract.View view = (MenuContract.View) getView();
        if (view != null) {
            view.openHelp();
        }
    }

    @Override
    public void onPromotionsClicked() {
        MenuContract.View view = (MenuContract.View) getView();
        if (view != null) {
            view.openPromotions();
        }
    }

    @Override
    public void onContactClicked() {
        MenuContract.View view = (MenuContract.View) getView();
        if (view != null) {
            view.openContact();
        }
    }

    @Override
    public void onAboutClicked() {
        MenuContract.View view = (MenuContract.View) getView();
        if (view != null) {
            view.openAbout();
        }
    }

    /**
     * Toggles the session. When logged in, it shows loading, logs out and closes the view.
     * Otherwise it shows the logged-out state, where the view opens the log-in screen.
     */
    @Override
    public void onSessionChanged() {
        MenuContract.View view = (MenuContract.View) getView();
        if (view == null) {
            return;
        }
        if (sessionManager.isLoggedIn()) {
            view.showLoading();
            sessionManager.logout();
            view.closeMenu();
        } else {
            view.showLoggedOutState();
        }
    }

    @Override
    public void onRefreshed() {
        MenuContract.View view = (MenuContract.View) getView();
        if (view != null) {
            view.showHelpScreen();
        }
    }

    /**
     * Rebuilds the whole item array on each change. With MenuItemFactory as the provider, a
     * log-out drops profile and withdraw and turns the last entry into log-in.
     */
    @Override
    public void onLoginStateChanged(AuthService.LoginState sessionState) {
        MenuContract.View view = (MenuContract.View) getView();
        if (view == null) {
            return;
        }
        view.setMenuItems(itemProvider.buildItems(sessionState.isLoggedIn()));
    }

    /**
     * Errors from the inbox and message managers leave the badges unchanged and the listeners
     * registered.
     */
    @Override
    public void onDataError(Lifecycle manager, boolean success, ApiResult result) {

    }
}
