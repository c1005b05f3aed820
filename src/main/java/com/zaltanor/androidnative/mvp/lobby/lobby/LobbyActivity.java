/*
 * Runs the lobby screen as the view half of a presenter pair: the presenter made by
 * createPresenter drives it through LobbyContract.View calls, and clicks go back to it by casting
 * getPresenter() to LobbyContract.Presenter. showGuestLobby and showUserLobby each swap in a whole
 * layout and are guarded by userState, so a repeated call for the current state does nothing.
 * Fields such as toolbarIcon, toolbarTitle, viewPager and tabLayout are filled in only by the user
 * layout, and methods that touch them depend on that layout having been built. Several dialogs and
 * the coupon tooltip are kept in fields that are cleared when they close, and a non-null field
 * stops a second copy from opening.
 */
package com.zaltanor.androidnative.mvp.lobby.lobby;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.android.views.RtgViewPager;
import com.zaltanor.androidnative.enums.AuthScreenReferrer;
import com.zaltanor.androidnative.enums.CashierType;
import com.zaltanor.androidnative.enums.PromotionBannerLocation;
import com.zaltanor.androidnative.enums.PromotionLocation;
import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.filter.FilterActivity;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivity;
import com.zaltanor.androidnative.mvp.gameinfo.GameInfoActivity;
import com.zaltanor.androidnative.mvp.promotion.PromotionsActivity;
import com.zaltanor.androidnative.mvp.search.SearchActivity;
import com.zaltanor.androidnative.mvp.user.coupons.CouponsActivity;
import com.zaltanor.androidnative.mvp.user.messages.promo.PromoMessageActivity;

import java.util.Arrays;
import java.util.List;

import unnamed.AllGamesFragment;
import unnamed.AuthNavigator;
import unnamed.BalanceDialog;
import unnamed.BaseGameActivity;
import unnamed.FavoritesFragment;
import unnamed.FilterMenu;
import unnamed.GameLauncher;
import unnamed.HtmlUtils;
import unnamed.LobbyContract;
import unnamed.LobbyPresenter;
import unnamed.LocaleManager;
import unnamed.LoginContract;
import unnamed.NavigationContract;
import unnamed.ProgressDialogs;
import unnamed.PromoMessageContract;
import unnamed.SignUpContract;
import unnamed.TabEntry;
import unnamed.TabPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import unnamed.Tooltip;
import unnamed.Side;
import unnamed.ViewCallback;

/**
 * Lobby activity.
 *
 * @see LobbyPresenter
 */
public class LobbyActivity extends BaseGameActivity implements LobbyContract.View, View.OnClickListener {

    /**
     * Fetched from its shared accessor; openLogin and openSignUp route through it with an origin
     * chosen from the referrer.
     */
    private final AuthNavigator authNavigator = AuthNavigator.getInstance();

    /**
     * Which layout is set. NOT_SET at start means the first showGuestLobby or showUserLobby call
     * always builds its layout, since NOT_SET matches neither target state.
     */
    enum LobbyState {
        NOT_SET, GUEST, USER
    }

    /**
     * Set by setBalanceClickable and read in showBalanceDialog to decide whether the new balance
     * dialog forwards clicks to the presenter.
     */
    private boolean toolbarIconClickable;

    /**
     * Guards the layout swaps and decides whether updateBalance may write to toolbarTitle, which
     * exists only in the user layout.
     */
    private LobbyState userState = LobbyState.NOT_SET;

    private Toolbar toolbar;

    private ImageView toolbarIcon;

    private TextView toolbarTitle;

    /**
     * Assigned only in showUserLobby, so it and tabLayout stay null until the user layout has been
     * shown; the coupon container methods check for that.
     */
    private RtgViewPager viewPager;

    private TabLayout tabLayout;

    /**
     * The balance dialog on screen, or null. Its dismiss listener clears it, so updateBalance
     * refreshes only a dialog that is still showing.
     */
    private BalanceDialog infoDialog;

    /**
     * Last formatted balance. It is kept while the guest layout is up so configureToolbar can put
     * it in the title as soon as the user layout is built, and it is reset to null in
     * showGuestLobby.
     */
    private String balanceText;

    /**
     * Logout progress dialog; non-null while shown and set back to null by
     * showLogoutProgress(false).
     */
    private ProgressDialog progressDialog;

    private Dialog sessionExpiredDialog;

    private AlertDialog insufficientBalanceDialog;

    private AlertDialog freeSpinDialog;

    private Dialog sessionProgressDialog;

    /**
     * Static, so it is shared by every LobbyActivity instance in the process. Once it turns false,
     * because the filter tooltip was shown or the menu was built with no filter applied, no later
     * instance shows the tooltip.
     */
    private static boolean filterTooltipPending = true;

    /**
     * Null until onCreateOptionsMenu runs. Until then updateFilterIcon skips the icon change, and
     * the icon is set from filterApplied when the menu is created.
     */
    private MenuItem filterMenuItem;

    /**
     * Whether the filter menu item is shown as enabled.
     */
    private boolean filterApplied;

    /**
     * Tooltip view. Null if tooltip is not visible.
     */
    private Tooltip tooltip;

    @Override
    protected LobbyContract.Presenter createPresenter() {
        // Delegates to createLobbyPresenter, so subclasses can supply a different presenter by
        // overriding that method.
        return createLobbyPresenter();
    }

    /**
     * Explicit intent that targets this class and carries no extras.
     */
    private static Intent createIntent(Context context) {
        return new Intent(context, LobbyActivity.class);
    }

    /**
     * Convenience method to start the LobbyActivity
     *
     * @param fromActivity The Activity that starts the LobbyActivity
     *                     within the same task
     */
    public static void start(final Activity fromActivity) {
        final Intent intent = createIntent(fromActivity);
        fromActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks HOME as this screen's bottom bar section once the base class has finished its own
        // setup.
        setBottomBarButton(NavigationContract.Section.HOME);
    }

    /**
     * Creates the lobby presenter.
     */
    protected LobbyContract.Presenter createLobbyPresenter() {
        return new LobbyPresenter();
    }

    @Override
    public void showGuestLobby() {
        // Returning early keeps the guest fragment from being replaced again when the presenter
        // repeats the call.
        if (userState == LobbyState.GUEST) {
            return;
        }
        userState = LobbyState.GUEST;
        // Drops the old balance so that a later switch to the user lobby shows no stale amount
        // before updateBalance arrives.
        balanceText = null;
        // The deposit prompt and the free-spin winnings dialog belong to a signed-in player, so
        // they are closed here. Their dismiss listeners null the fields, which lets them open
        // again later.
        if (insufficientBalanceDialog != null) {
            insufficientBalanceDialog.dismiss();
        }
        if (freeSpinDialog != null) {
            freeSpinDialog.dismiss();
        }
        // setContentView replaces the whole view tree, so the toolbar and the buttons have to be
        // looked up again after it.
        setContentView(R.layout.activity_guest_lobby);
        configureToolbar(false);
        findViewById(R.id.button_sign_up).setOnClickListener(this);
        findViewById(R.id.button_log_in).setOnClickListener(this);
        // Guest fragment.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final AllGamesFragment fragment = new AllGamesFragment();
        fragment.setEventListener(this);
        // replace removes any fragment already in the container before it adds this one, so
        // repeated guest layouts never stack fragments.
        transaction.replace(R.id.guest_lobby_content, fragment);
        // commit schedules the transaction on the main thread rather than running it at once.
        transaction.commit();
    }

    @Override
    public void showUserLobby() {
        if (userState == LobbyState.USER) {
            return;
        }
        userState = LobbyState.USER;
        setContentView(R.layout.activity_user_lobby);
        // configureToolbar(true) fills toolbarIcon and toolbarTitle, which updateBalance and
        // setBalanceClickable rely on.
        configureToolbar(true);
        final TabPagerAdapter pagerAdapter =
                new TabPagerAdapter(getSupportFragmentManager(), createUserTabs());
        viewPager = (RtgViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Position 0 is the All games tab, because createUserTabs lists it first.
        viewPager.setCurrentItem(0);
        tabLayout = (TabLayout) findViewById(R.id.lobby_tabs);
        // Builds one tab per adapter page and keeps tab selection and pager swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void updateBalance(LobbyContract.BalanceInfo balance) {
        // Formatted before the state check so the value is ready if the user lobby is shown later.
        balanceText = LocaleManager.formatCurrency(balance.balance);
        // Outside the user state toolbarTitle may be null, so only the cached text changes.
        if (userState != LobbyState.USER) {
            return;
        }
        toolbarTitle.setText(balanceText);
        // If balance info dialog is showing then update it.
        if (infoDialog != null && infoDialog.isShowing()) {
            // Refreshes all five values in the open dialog in place instead of reopening it.
            infoDialog.setAllValues(
                    balance.balance,
                    balance.bonusBalance,
                    balance.compPoints,
                    balance.playthroughBalance,
                    balance.withdrawableBalance
            );
        }
    }

    @Override
    public void showBalanceDialog(LobbyContract.BalanceInfo balance) {
        // Only one balance dialog at a time: an open one is closed and replaced by a new one
        // holding fresh values.
        if (infoDialog != null) {
            infoDialog.dismiss();
        }
        infoDialog = new BalanceDialog(this);
        infoDialog.setBalance(balance.balance);
        infoDialog.setBonusBalance(balance.bonusBalance);
        infoDialog.setPoints(balance.compPoints);
        infoDialog.setPlayThrough(balance.playthroughBalance);
        infoDialog.setWithdrawable(balance.withdrawableBalance);
        // Clearing the field is how updateBalance and hideBalanceDialog learn that nothing is
        // showing.
        infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                infoDialog = null;
            }
        });
        // The click hook is attached only if setBalanceClickable(true) came before this dialog was
        // built; later calls don't change an open dialog.
        if (toolbarIconClickable) {
            infoDialog.setClickListener(new BalanceDialog.BalanceClickListener() {
                @Override
                public void onBalanceClicked(View view) {
                    ((LobbyContract.Presenter) getPresenter()).onBalanceDialogClicked();
                }
            });
        }
        infoDialog.show();
    }

    @Override
    public void hideBalanceDialog() {
        if (infoDialog != null) {
            infoDialog.dismiss();
        }
    }

    @Override
    public void showForceUpgradeDialog() {
        // Not cancelable, so the player has to choose upgrade or quit, and both choices are passed
        // to the presenter.
        new AlertDialog.Builder(this)
                .setTitle(R.string.upgrade_force_title)
                .setMessage(R.string.upgrade_force_message)
                .setCancelable(false)
                .setPositiveButton(R.string.action_upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LobbyContract.Presenter) getPresenter()).onUpgradeClicked();
                    }
                })
                .setNegativeButton(R.string.action_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LobbyContract.Presenter) getPresenter()).onQuitClicked();
                    }
                })
                .show();
    }

    @Override
    public void showUpgradeProgress() {
        // The arguments are indeterminate false and cancelable false; the returned dialog is not
        // stored in a field.
        ProgressDialog.show(this,
                            getString(R.string.upgrade_progress_title),
                            getString(R.string.upgrade_progress_message),
                            false,
                            false
        );
    }

    @Override
    public void showUpgradeDialog() {
        // Optional upgrade: the dialog is cancelable, and Cancel reports to the presenter before
        // dismissing.
        new AlertDialog.Builder(this)
                .setTitle(R.string.upgrade_title)
                .setMessage(R.string.upgrade_message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LobbyContract.Presenter) getPresenter()).onInstallClicked();
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LobbyContract.Presenter) getPresenter()).onUpgradeCancelled();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showInsufficientBalanceDialog() {
        // A non-null field means a prompt is already up. Its dismiss listener resets the field, so
        // a new prompt can open after it closes.
        if (insufficientBalanceDialog != null) {
            return;
        }
        // AlertDialog buttons dismiss the dialog on click, so Deposit and Later both end in the
        // dismiss listener below.
        insufficientBalanceDialog = new AlertDialog.Builder(this, R.style.InsufficientBalanceDialog)
                .setMessage(R.string.msg_insufficient_balance)
                .setCancelable(true)
                .setPositiveButton(R.string.cashier_deposit_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LobbyContract.Presenter) getPresenter()).onDepositClicked();
                    }
                })
                .setNegativeButton(R.string.common_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LobbyContract.Presenter) getPresenter()).onDepositLaterClicked();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        insufficientBalanceDialog = null;
                    }
                })
                .show();
    }

    @Override
    public void openLogin(AuthScreenReferrer referrer) {
        // Maps the view-level referrer to the login screen's origin. Any other referrer throws, so
        // a new AuthScreenReferrer value the presenter may send needs a case here.
        switch (referrer) {
            case LOBBY_TOOLBAR:
                authNavigator.openLogin(this, LoginContract.Origin.LOBBY);
                break;
            case SESSION_EXPIRED:
                authNavigator.openLogin(this, LoginContract.Origin.SESSION_EXPIRED);
                break;
            case LOBBY_PROMOTION:
                authNavigator.openLogin(this, LoginContract.Origin.PROMOTION);
                break;
            default:
                throw new UnsupportedOperationException("Unsupported Referrer: " + referrer);
        }
    }

    @Override
    public void openSignUp(AuthScreenReferrer referrer) {
        // Unlike openLogin, there is no SESSION_EXPIRED case here, so that referrer reaches the
        // default and throws.
        switch (referrer) {
            case LOBBY_TOOLBAR:
                authNavigator.openSignUp(this, SignUpContract.Origin.LOBBY);
                break;
            case LOBBY_PROMOTION:
                authNavigator.openSignUp(this, SignUpContract.Origin.PROMOTION);
                break;
            default:
                throw new UnsupportedOperationException("Unsupported Referrer: " + referrer);
        }
    }

    @Override
    public void openSearch() {
        SearchActivity.start(this);
    }

    @Override
    public void hideDepositPrompt() {
        // Dismissing runs the prompt's dismiss listener, which clears the field.
        if (insufficientBalanceDialog != null) {
            insufficientBalanceDialog.dismiss();
        }
    }

    @Override
    public void showFilterOptions() {
        // Show filter options popup (if filter icon is enabled).
        if (filterApplied) {
            // The popup is anchored to the filter item's view, found by its menu item id.
            final FilterMenu menu = new FilterMenu(this, findViewById(R.id.action_filter_menu_item));
            menu.setListener(new FilterMenu.FilterMenuListener() {
                @Override
                public void onRefineFilter() {
                    ((LobbyContract.Presenter) getPresenter()).onEditFilterSelected();
                }

                @Override
                public void onClearFilter() {
                    ((LobbyContract.Presenter) getPresenter()).onClearFilterSelected();
                }
            });
            menu.show();
        } else {
            // With no filter applied there is nothing to refine or clear, so the filter screen
            // opens at once.
            FilterActivity.start(this);
        }
    }

    @Override
    public void openFilter() {
        FilterActivity.start(this);
    }

    @Override
    public void openPromotion(int id) {
        PromotionsActivity.start(this, id, PromotionBannerLocation.LOBBY);
    }

    @Override
    public void openDeposit() {
        CashierActivity.start(this, CashierType.DEPOSIT);
    }

    @Override
    public void openCoupon(String id) {
        CouponsActivity.start(this, id, PromotionLocation.PROMOTION_BANNER);
    }

    @Override
    public void setFilterApplied(boolean applied) {
        // The flag is read by showFilterOptions and onCreateOptionsMenu. If the menu isn't
        // inflated yet, the icon is set when it is.
        filterApplied = applied;
        updateFilterIcon(applied);
    }

    @Override
    public void openGameInfo(String gameId) {
        GameInfoActivity.start(this, gameId);
    }

    @Override
    public void openCategory(int categoryId) {
        CategoryScreenActivity.start(this, categoryId);
    }

    @Override
    public void showPendingDepositCoupon(String couponCode) {
        // Only one tooltip at a time. The field is cleared by hideCouponDetails and by the onViewHidden
        // callback set in showTooltipWithAction.
        if (tooltip != null) {
            return;
        }
        final String text = String.format(getString(R.string.deposit_tooltip), couponCode);
        // showTooltip passes a null gameId, which is harmless here because only the PLAY action
        // reads it.
        showTooltip(text, TooltipAction.CASHIER);
    }

    @Override
    public void showFreeSpinsTooltip(String gameId, int spins, String gameName) {
        if (tooltip != null) {
            return;
        }
        // spins fills the first format argument and gameName the second; for example, 10 and a
        // game name give a text naming ten free spins on that game.
        final String text =
                String.format(getString(R.string.free_tooltip), spins, gameName);
        showTooltipWithAction(gameId, text, TooltipAction.PLAY);
    }

    @Override
    public void showActiveTooltip(String couponCode) {
        if (tooltip != null) {
            return;
        }
        final String playFreeRounds =
                String.format(getString(R.string.active_tooltip), couponCode);

        // NONE hides the action button and leaves a message-only tooltip.
        showTooltip(playFreeRounds, TooltipAction.NONE);
    }

    @Override
    public void hideCouponDetails() {
        if (tooltip != null) {
            // Clearing the field here as well as in onViewHidden lets a new tooltip be requested
            // straight away.
            tooltip.hide();
            tooltip = null;
        }
    }

    @Override
    public void showFreeSpinWinningsDialog(String winnings) {
        // Guards against stacking: a second winnings result that arrives while the dialog is open
        // is ignored.
        if (freeSpinDialog != null) {
            return;
        }
        // Not cancelable, so the back key can't close it. It closes through Deposit or Discard,
        // each reported to the presenter, or through showCouponDiscarded or showGuestLobby.
        freeSpinDialog = new AlertDialog.Builder(this, R.style.FreeSpinWinningsBalanceDialog)
                .setTitle(R.string.free_spin_winnings_title)
                .setMessage(String.format(getString(R.string.free_spin_message), winnings))
                .setCancelable(false)
                .setPositiveButton(R.string.action_deposit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LobbyContract.Presenter) getPresenter()).onDepositClicked();
                    }
                })
                .setNegativeButton(R.string.action_discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LobbyContract.Presenter) getPresenter()).onDiscardWinningsClicked();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        freeSpinDialog = null;
                    }
                })
                .show();
    }

    @Override
    public void showCouponDiscarded() {
        if (freeSpinDialog != null) {
            // Its dismiss listener frees the field for the next winnings dialog.
            freeSpinDialog.dismiss();
        }
    }

    @Override
    public void showCouponContainer() {
        // Show only the all games tab.
        if (viewPager != null) {
            // Detaching the old adapter first makes the pager destroy its current pages before the
            // one-tab adapter is set.
            viewPager.setAdapter(null);
            final TabPagerAdapter pagerAdapter =
                    new TabPagerAdapter(getSupportFragmentManager(), createAllGamesTabs());
            viewPager.setAdapter(pagerAdapter);
        }
        if (tabLayout != null) {
            // A single tab needs no tab strip.
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCouponContainer() {
        // Restore the user tabs.
        if (viewPager != null) {
            // Same swap as showCouponContainer, but back to the two user tabs, starting on All
            // games.
            viewPager.setAdapter(null);
            final TabPagerAdapter pagerAdapter =
                    new TabPagerAdapter(getSupportFragmentManager(), createUserTabs());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            // Re-linking is needed because the tabs were built from the previous adapter.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public void showUnknownErrorDialog() {
        // Not cancelable, so the OK button, which calls onErrorAcknowledged, is how the player
        // leaves it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.common_error)
                .setMessage(R.string.error_unknown_problem)
                .setCancelable(false)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LobbyContract.Presenter) getPresenter()).onErrorAcknowledged();
                    }
                })
                .show();
    }

    @Override
    public void openPromoMessage() {
        PromoMessageActivity.start(this, PromoMessageContract.Source.ENTRY);
    }

    @Override
    public void setBalanceClickable(boolean enabled) {
        toolbarIconClickable = enabled;
        // Only enabling attaches a listener. toolbarIcon is assigned only by the user layout, so
        // this expects showUserLobby to have run first.
        if (enabled) {
            toolbarIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LobbyContract.Presenter) getPresenter()).onToolbarIconClicked();
                }
            });
        }
    }

    @Override
    public void showLogoutProgress(boolean show) {
        // Works both ways without effect on repeats: a second show keeps the single dialog, and a
        // hide with nothing up does nothing.
        if (show) {
            if (progressDialog != null) {
                return;
            }
            progressDialog = ProgressDialogs.show(this, R.string.msg_logout_progress);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void showSessionExpiredDialog(boolean show) {
        if (show) {
            if (sessionExpiredDialog != null) {
                return;
            }
            // Cancelable, so the back key or an outside touch also ends in the dismiss listener.
            // OK asks for login with SESSION_EXPIRED, and the dismiss that follows notifies the
            // presenter as well.
            sessionExpiredDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.session_expired_title)
                    .setMessage(R.string.session_expired_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((LobbyContract.Presenter) getPresenter()).onLoginClicked(AuthScreenReferrer.SESSION_EXPIRED);
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The field is cleared before the presenter is notified, so if the
                            // presenter calls showSessionExpiredDialog(true) from there, a new
                            // dialog can open.
                            sessionExpiredDialog = null;
                            ((LobbyContract.Presenter) getPresenter()).onSessionExpiredDismissed();
                        }
                    })
                    .show();
        } else {
            if (sessionExpiredDialog != null) {
                // Dismissing runs the listener above, so the presenter hears
                // onSessionExpiredDismissed on this path too.
                sessionExpiredDialog.dismiss();
            }
        }
    }

    @Override
    public void showSessionExpiredProgress(boolean show) {
        if (show) {
            if (sessionProgressDialog != null) {
                return;
            }
            // No buttons and not cancelable; it stays up until showSessionExpiredProgress(false)
            // dismisses it, and then its listener frees the field.
            sessionProgressDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.session_expired_title)
                    .setMessage(R.string.session_expired_progress)
                    .setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            sessionProgressDialog = null;
                        }
                    })
                    .show();
        } else {
            if (sessionProgressDialog != null) {
                sessionProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the two guest layout buttons registered in showGuestLobby; other ids are
        // ignored.
        switch (view.getId()) {
        case R.id.button_sign_up:
            ((LobbyContract.Presenter) getPresenter()).onSignUpClicked();
            break;
        case R.id.button_log_in:
            // Pass referrer along.
            ((LobbyContract.Presenter) getPresenter()).onLoginClicked(AuthScreenReferrer.LOBBY_TOOLBAR);
            break;
        default:
            break;
        }
    }

    /*===========================================================
     * Activity Callbacks
     *===========================================================*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lobby_activity_menu, menu);
        // Kept so that updateFilterIcon can change the icon later.
        filterMenuItem = menu.findItem(R.id.action_filter_menu_item);
        updateFilterIcon(filterApplied);
        if (filterApplied) {
            // Post the tooltip to the toolbar's message queue.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    showFilterTooltip();
                }
            });
        } else {
            // With no filter applied the tooltip is given up for the rest of the process, because
            // the static flag is never set back to true.
            filterTooltipPending = false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and filter are forwarded to the presenter and reported as handled; other items go
        // to the base class.
        switch (item.getItemId()) {
        case R.id.action_search_menu_item:
            ((LobbyContract.Presenter) getPresenter()).onSearchClicked();
            return true;
        case R.id.action_filter_menu_item:
            ((LobbyContract.Presenter) getPresenter()).onFilterClicked();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void launchGame(String gameId, boolean isMobileGame, String gameName) {
        GameLauncher.launch(this, gameId, isMobileGame, gameName);
    }

    @Override
    protected boolean usesBottomBar() {
        // Declares that this screen shows the bottom bar whose HOME section onCreate selects.
        return true;
    }

    /*===========================================================
     * Utility Methods
     *===========================================================*/

    private void configureToolbar(boolean isUserLobby) {
        // Looked up on every call because setContentView has replaced the previous toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        if (isUserLobby) {
            toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
            toolbarIcon.setImageResource(R.drawable.ic_carddeck_logo);
            toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            // Shows the cached balance, which is null if updateBalance hasn't run since the guest
            // lobby reset it.
            toolbarTitle.setText(balanceText);
            // The user lobby shows the balance in its own TextView, so the action bar's built-in
            // title is turned off in both branches.
            actionBar.setDisplayShowTitleEnabled(false);
            toolbarTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LobbyContract.Presenter) getPresenter()).onToolbarTitleClicked();
                }
            });
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private List<TabEntry> createUserTabs() {
        // Builds new fragments on each call, each wired to this activity as its event listener.
        // List order sets tab positions: All games is 0 and Favorites is 1.
        final AllGamesFragment allGames = new AllGamesFragment();
        allGames.setEventListener(this);
        final FavoritesFragment favorites = new FavoritesFragment();
        favorites.setEventListener(this);
        return Arrays.asList(new TabEntry[]{
                new TabEntry<>(allGames, getString(R.string.tab_all_games)),
                new TabEntry<>(favorites, getString(R.string.tab_favorites))
        });
    }

    private List<TabEntry> createAllGamesTabs() {
        // One-tab variant used while the coupon container is shown.
        final AllGamesFragment allGames = new AllGamesFragment();
        allGames.setEventListener(this);
        return Arrays.asList(new TabEntry[]{
                new TabEntry<>(allGames, getString(R.string.tab_all_games))
        });
    }

    private void showFilterTooltip() {
        // The posted runnable can run after another instance has cleared the static flag, so the
        // flag is checked again here.
        if (!filterTooltipPending) {
            return;
        }
        final int paddingHorz =
                getResources().getInteger(R.integer.filter_tooltip_horizontal_padding);
        final int paddingVert = getResources().getInteger(R.integer.filter_tooltip_vertical_padding);
        Tooltip.Builder.on(this, R.id.action_filter_menu_item)
                .text(String.valueOf(HtmlUtils.fromHtml(getString(R.string.filter_tooltip))))
                .textColor(R.color.text_dark)
                .typeface(Typeface.SANS_SERIF)
                .backgroundColor(R.color.lobby_filter_tooltip)
                .padding(paddingHorz, paddingVert, paddingHorz, paddingVert)
                .onClick(null)
                .show();
        // Cleared after showing, so the tooltip appears once per process.
        filterTooltipPending = false;
    }

    private void updateFilterIcon(boolean filterApplied) {
        if (filterMenuItem != null) {
            // The parameter shadows the field. For example, setFilterApplied(true) gives
            // ic_filter_24dp, and false gives ic_filter_30a_24dp.
            final int icon = filterApplied ? R.drawable.ic_filter_24dp : R.drawable.ic_filter_30a_24dp;
            filterMenuItem.setIcon(icon);
        }
    }

    /**
     * Type of action in deposit/play_free tooltips.
     */
    enum TooltipAction {
        /**
         * CASHIER and PLAY show the action button and send its click to the presenter; NONE hides
         * it.
         */
        CASHIER, PLAY, NONE
    }

    private void showTooltip(final String message, final TooltipAction action) {
        // Used for tooltips that start no game, so gameId is null.
        showTooltipWithAction(null, message, action);
    }

    /**
     * Show tooltip with an action.
     *
     * @param action Action type.
     */
    private void showTooltipWithAction(final String gameId, final String message, final TooltipAction action) {
        // The tooltip anchors to the coupon button, so that view has to be in the current layout.
        final View coupon = findViewById(R.id.coupon_btn);
        if (coupon.getWindowToken() == null) {
            // Not on screen yet (the coupon state can arrive first): shown once it is attached.
            coupon.post(new Runnable() {
                @Override
                public void run() {
                    // The recheck skips this tooltip if another one appeared while it waited.
                    // Calling the same method again posts once more if the view is still detached.
                    if (tooltip == null) {
                        showTooltipWithAction(gameId, message, action);
                    }
                }
            });
            return;
        }
        // Inflated without a parent because the tooltip builder hosts it as a custom view.
        final View tooltipView = getLayoutInflater().inflate(R.layout.tooltip_action_view, null);
        tooltipView.findViewById(R.id.coupon_tooltip_container).setOnClickListener(null);
        ((TextView) tooltipView.findViewById(R.id.tooltip_message)).setText(HtmlUtils.fromHtml(message));
        final Button actionButton = (Button) tooltipView.findViewById(R.id.tooltip_action);
        // Sets the button's label and visibility for the action; NONE is the last case, so it
        // needs no break.
        switch (action) {
        case CASHIER: {
            actionButton.setText(getString(R.string.action_deposit));
            actionButton.setVisibility(View.VISIBLE);
            break;
        }
        case PLAY: {
            actionButton.setText(getString(R.string.action_play));
            actionButton.setVisibility(View.VISIBLE);
            break;
        }
        case NONE: {
            actionButton.setText("");
            actionButton.setVisibility(View.GONE);
        }
        }
        // The close policy comes from an integer resource, and the callback nulls the field when
        // the tooltip reports it was hidden, which lets the next tooltip show.
        tooltip = Tooltip.Builder
                .on(this, coupon)
                .closePolicy(getResources().getInteger(R.integer.lobby_tooltip_close_policy))
                .backgroundColor(R.color.lobby_filter_tooltip)
                .side(Side.TOP)
                .customView(tooltipView)
                .callback(new ViewCallback() {
                    @Override
                    public void onViewShown(View v) {
                        // no op
                    }

                    @Override
                    public void onViewHidden(View v) {
                        tooltip = null;
                    }
                })
                .show();
        // Deposit and play report to the presenter and then hide the current tooltip; a NONE click
        // never arrives, because that button is gone.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (action) {
                case CASHIER:
                    ((LobbyContract.Presenter) getPresenter()).onDepositClicked();
                    tooltip.hide();
                    break;
                case PLAY:
                    ((LobbyContract.Presenter) getPresenter()).onPlayFreeRoundsClicked(gameId);
                    tooltip.hide();
                    break;
                default:
                    break;
                }
            }
        });
    }
}
