/*
 * Drives the lobby screen from login state, balances, coupons, filter settings, CDN configuration
 * and app updates, and turns taps into view navigation or game launches. attachView resets
 * per-attach flags and registers with the config, filter, auth and update services; balance and
 * coupon listeners are added only once onLoginStateChanged sees a logged-in state. onDataChanged
 * tells its sources apart by comparing the reporting manager by identity with each held service. A
 * small State value, changed mostly inside synchronized methods, links the forced-update pop-up
 * with its approval and installation. Events the lobby does not handle go to the superclass, and
 * game launches are tagged first when a free-spin coupon is active.
 */
package unnamed;

import com.zaltanor.androidnative.enums.ActiveCouponType;
import com.zaltanor.androidnative.enums.AuthScreenReferrer;
import com.zaltanor.androidnative.enums.CouponStatus;
import com.zaltanor.androidnative.enums.FreeSpinLaunchAction;
import com.zaltanor.androidnative.enums.PromotionActionTriggerLocation;
import com.zaltanor.androidnative.enums.PromotionActionType;
import com.zaltanor.androidnative.enums.PromotionBannerLocation;
import com.zaltanor.androidnative.model.api.coupons.ActiveCoupon;
import com.zaltanor.androidnative.model.api.coupons.CompletedFreeSpinInfo;
import com.zaltanor.androidnative.model.api.coupons.CouponInfo;
import com.zaltanor.androidnative.model.api.coupons.DiscardCoupon;
import com.zaltanor.androidnative.model.api.coupons.FreeSpinInfo;
import com.zaltanor.androidnative.model.api.user.Balances;
import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.CDNConfig;

import java.util.UUID;

public class LobbyPresenter extends GameLaunchPresenter implements Lifecycle.Listener, UpdateManager.UpdateListener, AuthService.LoginStateListener, LobbyContract.Presenter {

    private final AuthService sessionManager = ServiceLocator.getAuthService();
    private final BalanceManager balanceManager = ServiceLocator.getBalanceManager();
    private final FilterSettingsStore filterSettingsStore = ServiceLocator.getFilterSettingsStore();
    private final UpdateManager updateManager = ServiceLocator.getUpdateManager();
    private final ConfigProvider cdnManager = ServiceLocator.getConfigProvider();
    private final CouponStateProvider couponManager = ServiceLocator.getCouponStateProvider();
    private final CategoryProvider categoryProvider = ServiceLocator.getCategoryProvider();
    /**
     * Its source is set before every promotion action, but the view is attached to it only for
     * non-game actions.
     */
    private final PromotionActionHandler<LobbyContract.View> promotionActionHandler = new PromotionActionHandler<>();

    /**
     * Copy of the latest balance data for display. It is null before any balance report and after
     * logout, and showBalanceDialog passes it on even when null.
     */
    private LobbyContract.BalanceInfo balances;
    /**
     * Latest CDN data. While it is null, updateBalanceClickable leaves the balance's clickable
     * state untouched.
     */
    private Configuration cdnConfiguration;
    private LoadingEvent loadingEvent = new LoadingEvent();
    /**
     * Set when a discard request comes back, on clean success or on error, and then keeps
     * showCompletedFreeSpin from showing the winnings dialog.
     */
    private boolean couponDiscarded = false;
    /**
     * True only while the last coupon shown by showActiveCoupon is a free-spin coupon. When true,
     * game launches are tagged as free-spin launches.
     */
    private boolean freeSpinActive = false;
    /**
     * Progress of the forced-update pop-up; see State.
     */
    private State state = State.IDLE;
    /**
     * Id of the coupon last shown by showActiveCoupon, used by onDiscardWinningsClicked. It stays
     * 0 until a coupon with info has been shown.
     */
    private int couponId;

    @Override
    protected void onViewAttached(MvpView view) {
        attachView((LobbyContract.View) view);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        detachView((LobbyContract.View) view);
    }

    /**
     * Each attach starts with a fresh update pop-up state and no free-spin flag. Coupons and
     * balances are refreshed only for a logged-in session. The casts to UpdateListener pick which
     * listener type this presenter registers as, since it implements several listener interfaces.
     */
    protected void attachView(LobbyContract.View view) {
        state = State.IDLE;
        freeSpinActive = false;
        if (sessionManager.isLoggedIn()) {
            couponManager.refresh();
            balanceManager.refresh();
        }
        cdnManager.addListener(this);
        filterSettingsStore.addListener(this);
        sessionManager.addLoginStateListener(this);
        updateManager.addListener((UpdateManager.UpdateListener) this);
        // Sets the filter indicator right away rather than waiting for a filter change report.
        view.setFilterApplied(ServiceLocator.getFilterSettingsStore().isFilterApplied());
    }

    /**
     * Balance and coupon listeners are removed here although onLoginStateChanged adds them. This
     * keeps them from outliving the view.
     */
    protected void detachView(LobbyContract.View view) {
        cdnManager.removeListener(this);
        filterSettingsStore.removeListener(this);
        sessionManager.removeLoginStateListener(this);
        balanceManager.removeListener(this);
        updateManager.removeListener((UpdateManager.UpdateListener) this);
        couponManager.removeListener(this);
    }

    @Override
    protected String getScreenName() {
        // Decided at call time, so the reported name follows the current session.
        return sessionManager.isLoggedIn() ? ScreenEvent.ScreenName.USER_LOBBY.name() : ScreenEvent.ScreenName.GUEST_LOBBY.name();
    }

    @Override
    public void onSignUpClicked() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            showRegisterScreen(view, AuthScreenReferrer.LOBBY_TOOLBAR);
        }
    }

    @Override
    public void onLoginClicked(AuthScreenReferrer referrer) {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            showLoginScreen(view, referrer);
        }
    }

    @Override
    public void onDepositClicked() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            view.openDeposit();
        }
    }

    @Override
    public void onEditFilterSelected() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            view.openFilter();
        }
    }

    @Override
    public void onSearchClicked() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            view.openSearch();
        }
    }

    /**
     * The stored filter is cleared before the category provider refreshes, so that refresh runs
     * with no filter in place.
     */
    @Override
    public void onClearFilterSelected() {
        FilterEvent event = new FilterEvent();
        event.state = FilterEvent.State.CLEARED;
        event.post();
        filterSettingsStore.clearFilter();
        categoryProvider.refresh();
    }

    /**
     * Shows the filter options.
     */
    @Override
    public void onFilterClicked() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            view.showFilterOptions();
        }
    }

    /**
     * Does nothing while no view is attached, and that includes not adding listeners. On log-in it
     * subscribes to balances and coupons, shows the user lobby, applies the CDN balance-click
     * setting and opens the promo message on a first login. Any other state removes the balance
     * listener, drops cached balances and shows the guest lobby; the coupon listener stays until
     * detach. The three progress and dialog flags then match the exact state: SESSION_EXPIRED, for
     * example, turns on only the expired dialog.
     */
    @Override
    public void onLoginStateChanged(AuthService.LoginState sessionState) {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view == null) {
            return;
        }
        if (sessionState.isLoggedIn()) {
            balanceManager.addListener(this);
            couponManager.addListener(this);
            view.showUserLobby();
            updateBalanceClickable(view);
            if (sessionManager.isFirstLogin()) {
                view.openPromoMessage();
            }
        } else {
            balanceManager.removeListener(this);
            balances = null;
            view.showGuestLobby();
            view.hideCouponDetails();
        }
        view.showLogoutProgress(sessionState == AuthService.LoginState.LOGGING_OUT);
        view.showSessionExpiredProgress(sessionState == AuthService.LoginState.SESSION_EXPIRED_LOGGING_OUT);
        view.showSessionExpiredDialog(sessionState == AuthService.LoginState.SESSION_EXPIRED);
    }

    /**
     * Unsuccessful reports are ignored. Balance data is copied into a new BalanceInfo on each
     * report, but it is drawn only while logged in. Coupon status AVAILABLE hides the coupon UI,
     * PENDING and ACTIVE go to showActiveCoupon, and any other status changes nothing.
     */
    @Override
    public void onDataChanged(Lifecycle manager, boolean success) {
        if (success) {
            LobbyContract.View view = (LobbyContract.View) getView();
            if (manager == filterSettingsStore) {
                if (view != null) {
                    view.setFilterApplied(filterSettingsStore.getFilter().volatilityEnabled);
                }
            } else if (manager == cdnManager) {
                cdnConfiguration = cdnManager.getData();
                if (view != null) {
                    view.setLoading(false);
                }
            } else if (manager == balanceManager) {
                // This local holds the manager's data and shadows the field; this.balances is the
                // cached copy built from it.
                Balances balances = balanceManager.getData();
                this.balances = new LobbyContract.BalanceInfo();
                this.balances.balance = balances.getBalance();
                this.balances.bonusBalance = balances.getBonusBalance();
                this.balances.compPoints = balances.getCompPoints();
                this.balances.playthroughBalance = balances.getPlaythroughBalance();
                this.balances.withdrawableBalance = balances.getWithdrawableBalance();
                if (sessionManager.isLoggedIn()) {
                    if (view != null) {
                        showBalances(view, this.balances);
                    }
                }
            } else if (manager == couponManager) {
                CouponStatus status = couponManager.getCouponStatus();
                switch (status) {
                    case AVAILABLE:
                        if (view != null) {
                            view.hideCouponContainer();
                            view.hideCouponDetails();
                        }
                        break;
                    case PENDING:
                    case ACTIVE:
                        showActiveCoupon(view);
                        break;
                }
            }
        }
    }

    /**
     * Discards the coupon whose id showActiveCoupon last stored. A result with errors only stops
     * loading and shows its message, so couponDiscarded stays as it was. A clean result sets the
     * flag and refreshes coupon state. A failed call is still treated as discarded, which keeps
     * the winnings dialog away, and its error message is shown.
     */
    @Override
    public void onDiscardWinningsClicked() {
        couponManager.discardCoupon(couponId, new Callback<DiscardCoupon>() {
            @Override
            public void onSuccess(DiscardCoupon result) {
                LobbyContract.View view = (LobbyContract.View) getView();
                if (view == null) {
                    return;
                }
                if (result.hasErrors()) {
                    view.setLoading(false);
                    view.showMessage(result.getMessage());
                } else {
                    couponDiscarded = true;
                    couponManager.refresh();
                    view.showCouponDiscarded();
                }
            }

            @Override
            public void onError(ApiResult result) {
                LobbyContract.View view = (LobbyContract.View) getView();
                if (view == null) {
                    return;
                }
                couponDiscarded = true;
                view.setLoading(false);
                view.showCouponDiscarded();
                view.showMessage(ErrorMessages.from(result));
            }
        });
    }

    /**
     * POP_UP_CANCEL keeps checkUpdateState from showing the pop-up again or installing, until the
     * next attach resets state.
     */
    @Override
    public synchronized void onQuitClicked() {
        state = State.POP_UP_CANCEL;
        closeScreen();
    }

    /**
     * Approval is stored before installUpdate runs. If the download is not finished yet, a forced
     * update installs later, when checkUpdateState sees UPDATE_DOWNLOADED while state is
     * POP_UP_APPROVED.
     */
    @Override
    public synchronized void onUpgradeClicked() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            view.showUpgradeProgress();
        }
        state = State.POP_UP_APPROVED;
        installUpdate();
    }

    /**
     * One random request id goes to both the update manager and the loading event before loading
     * is posted, so the update and the loading posts share it.
     */
    @Override
    public void onInstallClicked() {
        updateManager.startUpdate();
        String requestId = UUID.randomUUID().toString();
        updateManager.setRequestId(requestId);
        loadingEvent.requestId = requestId;
        setLoading(true);
    }

    @Override
    public void onUpgradeCancelled() {
        setLoading(false);
    }

    /**
     * Only leaves the expired state. The UI changes when the auth service reports it back through
     * onLoginStateChanged.
     */
    @Override
    public void onSessionExpiredDismissed() {
        sessionManager.recoverFromError(AuthService.LoginState.SESSION_EXPIRED);
    }

    @Override
    public void onToolbarTitleClicked() {
        showBalanceDialog();
    }

    @Override
    public void onToolbarIconClicked() {
        showBalanceDialog();
    }

    /**
     * The view may receive null balances, before any balance report or after logout.
     */
    private void showBalanceDialog() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            view.showBalanceDialog(balances);
        }
    }

    /**
     * Both a tap on the balance dialog and an acknowledged error close the balance dialog; the
     * tap then opens the deposit.
     */
    @Override
    public void onBalanceDialogClicked() {
        hideBalanceDialog();
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            view.openDeposit();
        }
    }

    @Override
    public void onErrorAcknowledged() {
        hideBalanceDialog();
    }

    @Override
    public void onDepositLaterClicked() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            view.hideDepositPrompt();
        }
    }

    /**
     * With no view attached nothing is handled, not even favourite tracking and not the superclass
     * either. Lobby-specific event types are handled here; the rest go to the superclass.
     */
    @Override
    public void onGameEvent(TrackingEvent action) {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view == null) {
            return;
        }
        switch (action.getType()) {
            case GAME_FAVORITE:
                ((FavoriteEvent) action).track();
                break;
            case GAME_INFO_LAUNCH:
                view.openGameInfo(((InfoEvent) action).gameId);
                break;
            case CATEGORY_OPEN:
                view.openCategory(((CategoryEvent) action).position);
                break;
            case PROMOTION_ACTION_LAUNCH:
                handlePromotionAction(view, action);
                break;
            case PROMOTION_LAUNCH:
                view.openPromotion(((PromotionLaunchAction) action).promotionId);
                break;
            // No break here: after a free-spin tag the case falls through to default, so the
            // superclass still handles the launch.
            case GAME_LAUNCH:
                if (freeSpinActive) {
                    setFreeSpinLaunchAction(FreeSpinLaunchAction.GAME);
                }
            default:
                super.onGameEvent(action);
                break;
        }
    }

    /**
     * For a forced update, DETECTED and DOWNLOADED go to checkUpdateState, DOWNLOAD_FAILED closes
     * the screen and exits the process, and other statuses are ignored, with or without a view.
     * For an optional update, a view is needed: UPDATE_DOWNLOADED shows the upgrade dialog and
     * ERROR the unknown error dialog.
     */
    @Override
    public synchronized void onUpdateStatusChanged(UpdateManager.UpdateStatus status) {
        if (updateManager.isForcedUpdate()) {
            if (status != UpdateManager.UpdateStatus.UPDATE_DETECTED && status != UpdateManager.UpdateStatus.UPDATE_DOWNLOADED) {
                if (status == UpdateManager.UpdateStatus.UPDATE_DOWNLOAD_FAILED) {
                    closeScreen();
                    System.exit(0); // Force close app.
                }
            } else {
                checkUpdateState();
            }
        } else {
            LobbyContract.View view = (LobbyContract.View) getView();
            if (view == null) {
                return;
            }
            switch (status) {
                case UPDATE_DOWNLOADED:
                    view.showUpgradeDialog();
                    break;
                case ERROR:
                    view.showUnknownErrorDialog();
                    break;
            }
        }
    }

    /**
     * The free-spin message action is set before launchGame, so this launch carries it.
     */
    @Override
    public void onPlayFreeRoundsClicked(String gameId) {
        setFreeSpinLaunchAction(FreeSpinLaunchAction.FREE_SPIN_MESSAGE);
        launchGame(gameId, TrackingEvent.EventSection.ALL_GAMES_COUPON_BUBBLE);
    }

    /**
     * The source is set to lobby banner for every promotion action. A game launch is run here,
     * tagged for free spins the same way as a direct GAME_LAUNCH, and then reported to the
     * handler. Any other action type goes to the handler after the view is attached to it.
     */
    private void handlePromotionAction(LobbyContract.View view, TrackingEvent action) {
        PromotionActionLaunchAction promotionActionLaunchAction = (PromotionActionLaunchAction) action;
        PromotionActionType actionType = promotionActionLaunchAction.actionType;
        promotionActionHandler.setSource(AuthScreenReferrer.LOBBY_PROMOTION, PromotionBannerLocation.LOBBY, PromotionActionTriggerLocation.BANNER);
        switch (actionType) {
            case GAME_LAUNCH:
                if (freeSpinActive) {
                    setFreeSpinLaunchAction(FreeSpinLaunchAction.GAME);
                }
                launchGame(promotionActionLaunchAction.gameId, TrackingEvent.EventSection.PROMOTION);
                promotionActionHandler.reportGameLaunch();
                break;
            default:
                promotionActionHandler.attachView(view);
                promotionActionHandler.handle(promotionActionLaunchAction);
                break;
        }
    }

    /**
     * Does nothing until CDN data has arrived. After that, a missing CDNConfig is logged and makes
     * the balance non-clickable; otherwise the config's flag decides.
     */
    private void updateBalanceClickable(LobbyContract.View view) {
        if (cdnConfiguration == null) {
            return;
        }
        CDNConfig config = cdnConfiguration.getCDNConfig();
        if (config == null) {
            logger.error("CDN Config did not load, therefore balance is not clickable");
            view.setBalanceClickable(false);
        } else {
            view.setBalanceClickable(config.isBalanceClickEnabled());
        }
    }

    private void hideBalanceDialog() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            view.hideBalanceDialog();
        }
    }

    /**
     * Needs both a finished download and approval. On the forced path, whichever of the two
     * happens second is the one that starts installation.
     */
    private synchronized void installUpdate() {
        if (updateManager.getStatus() == UpdateManager.UpdateStatus.UPDATE_DOWNLOADED && state == State.POP_UP_APPROVED) {
            updateManager.startUpdate();
        }
    }

    /**
     * IDLE shows the pop-up and POP_UP_APPROVED installs. A shown or cancelled pop-up is not shown
     * again until the next attach resets state.
     */
    private void checkUpdateState() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view == null) {
            return;
        }
        switch (state) {
            case IDLE:
                view.showForceUpgradeDialog();
                state = State.POP_UP_SHOWN;
                break;
            case POP_UP_APPROVED:
                installUpdate();
                break;
        }
    }

    private void closeScreen() {
        LobbyContract.View view = (LobbyContract.View) getView();
        if (view != null) {
            view.closeScreen();
        }
    }

    /**
     * When no balances are cached it only requests a refresh. A balance of zero or below shows the
     * insufficient-balance dialog, and any positive balance hides the deposit prompt; for example,
     * 0 shows the dialog and 5 hides the prompt.
     */
    private void showBalances(LobbyContract.View view, LobbyContract.BalanceInfo balances) {
        if (balances == null) {
            balanceManager.refresh();
            return;
        }
        view.updateBalance(balances);
        if (balances.balance <= 0) {
            view.showInsufficientBalanceDialog();
        } else {
            view.hideDepositPrompt();
        }
    }

    /**
     * freeSpinActive is cleared first, so it ends true only for a FREESPIN coupon. With no coupon
     * or no coupon info, nothing else changes and the previous couponId is kept. Otherwise the
     * coupon id is stored for discarding and the display follows the active coupon type; a type
     * not listed here throws.
     */
    private void showActiveCoupon(LobbyContract.View view) {
        ActiveCouponType activeCouponType = couponManager.getActiveCouponType();
        ActiveCoupon activeCoupon = couponManager.getActiveCoupon();
        freeSpinActive = false;
        if (activeCoupon != null && activeCoupon.getCouponInfo() != null) {
            String couponCode = activeCoupon.getCouponInfo().getCouponCode();
            couponId = activeCoupon.getCouponInfo().getCouponId();

            switch (activeCouponType) {
                case ACTIVE:
                    view.showCouponContainer();
                    view.showActiveTooltip(couponCode);
                    break;
                case PENDING_DEPOSIT:
                    view.showCouponContainer();
                    view.showPendingDepositCoupon(couponCode);
                    break;
                case NO_ACTIVE_COUPON:
                    view.hideCouponContainer();
                    view.hideCouponDetails();
                    break;
                case FREESPIN:
                    freeSpinActive = true;
                    showFreeSpinCoupon(view, activeCoupon);
                    break;
                case COMPLETE_FREE_SPIN_PENDING_DEPOSIT:
                    showCompletedFreeSpin(view, activeCoupon, couponCode);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown type: " + activeCouponType);
            }
        }
    }

    /**
     * The container is shown either way. The tooltip id joins game id, machine id and 0 with
     * dashes, so game 12 on machine 3 gives "12-3-0". With no free-spin info, the details are
     * hidden instead.
     */
    private void showFreeSpinCoupon(LobbyContract.View view, ActiveCoupon activeCoupon) {
        view.showCouponContainer();
        FreeSpinInfo freeSpinInfo = activeCoupon.getFreeSpinInfo();
        if (freeSpinInfo != null) {
            int freeSpinsNeeded = freeSpinInfo.getSpinsNeeded();
            String couponMessage = freeSpinInfo.getGameDescription();
            view.showFreeSpinsTooltip(freeSpinInfo.getGameId() + "-" + freeSpinInfo.getMachId() + "-0",
                    freeSpinsNeeded,
                    couponMessage);
        } else {
            view.hideCouponDetails();
        }
    }

    /**
     * The pending-deposit coupon is shown after the winnings check, whether or not the dialog
     * appeared.
     */
    private void showCompletedFreeSpin(LobbyContract.View view, ActiveCoupon activeCoupon, String couponCode) {
        view.showCouponContainer();
        CompletedFreeSpinInfo completedFreeSpinInfo = activeCoupon.getCompletedFreeSpinInfo();
        if (completedFreeSpinInfo != null && !couponDiscarded) { // Only show winnings if they have yet to discard the coupon.
            view.showFreeSpinWinningsDialog(completedFreeSpinInfo.getFreeSpinWinningsFormatted());
        }
        view.showPendingDepositCoupon(couponCode);
    }

    private void showLoginScreen(LobbyContract.View view, AuthScreenReferrer referrer) {
        view.openLogin(referrer);
    }

    private void showRegisterScreen(LobbyContract.View view, AuthScreenReferrer referrer) {
        view.openSignUp(referrer);
    }

    /**
     * Reuses one event object, so the requestId from the last onInstallClicked travels with every
     * post.
     */
    private void setLoading(boolean loading) {
        loadingEvent.loading = loading;
        loadingEvent.post();
    }

    /**
     * Forced-update pop-up progress. attachView resets it to IDLE and checkUpdateState moves IDLE
     * to POP_UP_SHOWN. Quitting sets POP_UP_CANCEL, and upgrading sets POP_UP_APPROVED, which
     * installUpdate requires.
     */
    enum State {
        IDLE,
        POP_UP_SHOWN,
        POP_UP_CANCEL,
        POP_UP_APPROVED,
    }

    /**
     * Errors from observed managers leave the lobby as it is.
     */
    @Override
    public void onDataError(Lifecycle manager, boolean success, ApiResult result) {

    }
}
