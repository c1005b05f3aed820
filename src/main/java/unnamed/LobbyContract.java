/*
 * Defines the two sides of the lobby screen. The presenter receives the user's clicks and dialog
 * answers. The view exposes what the presenter can show in reply: lobby modes, balances, deposit
 * and coupon prompts, upgrade and error dialogs, session expiry and game launches. Through the
 * interfaces it extends, the view also takes on activity, game and promotion-action duties.
 * BalanceInfo is the plain value handed from the presenter to the view.
 */
package unnamed;

import com.zaltanor.androidnative.enums.AuthScreenReferrer;

/**
 * Contract between the lobby screen and its presenter.
 */
public interface LobbyContract {

    interface Presenter extends MvpPresenter<View> {

        void onSignUpClicked();

        /**
         * The referrer tells which part of the lobby started the log-in.
         */
        void onLoginClicked(AuthScreenReferrer referrer);

        void onSearchClicked();

        void onFilterClicked();

        void onEditFilterSelected();

        void onClearFilterSelected();

        void onToolbarTitleClicked();

        void onToolbarIconClicked();

        void onBalanceDialogClicked();

        void onDepositClicked();

        void onDepositLaterClicked();

        void onDiscardWinningsClicked();

        /**
         * Carries the id of the game whose free rounds are offered.
         */
        void onPlayFreeRoundsClicked(String gameId);

        void onUpgradeClicked();

        void onQuitClicked();

        void onInstallClicked();

        void onUpgradeCancelled();

        void onErrorAcknowledged();

        void onSessionExpiredDismissed();
    }

    interface View extends ActivityView, GameView, PromotionActionHandler.View {

        void showGuestLobby();

        void showUserLobby();

        void updateBalance(BalanceInfo balance);

        void showBalanceDialog(BalanceInfo balance);

        void hideBalanceDialog();

        void setBalanceClickable(boolean enabled);

        void showInsufficientBalanceDialog();

        void hideDepositPrompt();

        void setFilterApplied(boolean showFilter);

        void showFilterOptions();

        void openFilter();

        void openSearch();

        void showForceUpgradeDialog();

        void showUpgradeProgress();

        void showUpgradeDialog();

        void showUnknownErrorDialog();

        /**
         * The coupon code identifies which pending deposit coupon to show.
         */
        void showPendingDepositCoupon(String couponCode);

        /**
         * Gives the tooltip the game, the number of free spins and the name to display.
         */
        void showFreeSpinsTooltip(String gameId, int spins, String gameName);

        void showActiveTooltip(String couponCode);

        void hideCouponDetails();

        void showFreeSpinWinningsDialog(String winnings);

        void showCouponDiscarded();

        void showCouponContainer();

        void hideCouponContainer();

        void openPromoMessage();

        void showLogoutProgress(boolean show);

        /**
         * The boolean shows or hides the dialog, so one method covers both.
         */
        void showSessionExpiredDialog(boolean show);

        void showSessionExpiredProgress(boolean show);

        void openPromotion(int id);

        void launchGame(String gameId, boolean isMobileGame, String gameName);
    }

    /**
     * A snapshot of the player's balances.
     */
    class BalanceInfo {
        /**
         * Money amounts are doubles; compPoints is a whole-number count.
         */
        public double balance;
        public double bonusBalance;
        public int compPoints;
        public double playthroughBalance;
        public double withdrawableBalance;
    }
}
