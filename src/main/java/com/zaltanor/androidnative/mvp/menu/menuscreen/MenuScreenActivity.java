/*
 * Lists the side-menu entries supplied by MenuPresenter and routes each tap in onEntryClicked.
 * Some entries open a screen directly; others go through the presenter, which answers through the
 * open methods below. Configuration pages open in the web page screen through openPage, and badge
 * counts go into the adapter once setMenuItems has created it. A logged-out state replaces the
 * menu with the log-in screen.
 */
package com.zaltanor.androidnative.mvp.menu.menuscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.enums.CashierType;
import com.zaltanor.androidnative.enums.PromotionBannerLocation;
import com.zaltanor.androidnative.model.cdn.pages.Page;
import com.zaltanor.androidnative.model.cdn.pages.Pages;
import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.promotion.PromotionsActivity;
import com.zaltanor.androidnative.mvp.webpage.WebPageActivity;

import unnamed.AuthNavigator;
import unnamed.BaseActivity;
import unnamed.LoginContract;
import unnamed.MenuAdapter;
import unnamed.MenuContract;
import unnamed.MenuItem;
import unnamed.MenuPresenter;
import unnamed.NavigationContract;
import unnamed.ServiceLocator;

/**
 * The side menu, opened from the bottom bar: one row per entry, with the inbox and message
 * badges; each row opens its screen.
 */
public class MenuScreenActivity extends BaseActivity implements MenuContract.View {

    private ListView list;
    private MenuAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MenuScreenActivity.class));
    }

    @Override
    protected MenuContract.Presenter createPresenter() {
        return new MenuPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_screen);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_title);
        }
        // Marks the menu button as the current section of the bottom bar.
        setBottomBarButton(NavigationContract.Section.MENU);

        list = (ListView) findViewById(R.id.menu_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are matched by their MenuItem id, not by position, so the order of the
                // entries can change freely.
                onEntryClicked(adapter.getItem(position).getId());
            }
        });
    }

    private MenuContract.Presenter presenter() {
        return (MenuContract.Presenter) getPresenter();
    }

    private void onEntryClicked(MenuItem.Id id) {
        switch (id) {
            case PROMOTIONS:
                presenter().onPromotionsClicked();
                break;
            case PROFILE:
                // The Profile page comes from the Pages object, which may be null; Terms and Help
                // below come from their own getters.
                Pages pages = ServiceLocator.getConfigProvider().getPages();
                openPage(pages == null ? null : pages.getProfile(), R.string.tab_profile);
                break;
            case WITHDRAW:
                // Withdraw opens the cashier directly, in withdraw mode.
                CashierActivity.start(this, CashierType.WITHDRAW);
                break;
            case SETTINGS:
                presenter().onSettingsClicked();
                break;
            case HELP:
                presenter().onHelpClicked();
                break;
            case CONTACT_US:
                presenter().onContactClicked();
                break;
            case ABOUT_US:
                presenter().onAboutClicked();
                break;
            case TERMS_AND_CONDITIONS:
                openPage(ServiceLocator.getConfigProvider().getTermsPage(), R.string.terms_conditions_title);
                break;
            case USER_STATUS:
                // The user status entry reports a session change to the presenter instead of
                // opening a screen.
                presenter().onSessionChanged();
                break;
            // Any other id does nothing.
            default:
                break;
        }
    }

    /**
     * Opens a page of the configuration, with its query built for the player, in the web page
     * screen. A page the configuration lacks opens nothing.
     */
    private void openPage(Page page, int titleRes) {
        if (page == null) {
            // Only a warning is logged, naming the page by its title.
            logger.warn("Page missing from the configuration: " + getString(titleRes));
            return;
        }
        // The URL builder fills in the page's query parameters, and the title resource becomes the
        // web page screen's title.
        WebPageActivity.start(this, ServiceLocator.getPageUrlBuilder().buildUrl(page), getString(titleRes));
    }

    @Override
    public void setMenuItems(MenuItem[] items) {
        // Each call builds a new adapter, so badge counts set earlier are not carried over.
        adapter = new MenuAdapter(this, R.layout.view_menu_item, items);
        list.setAdapter(adapter);
    }

    @Override
    public void showBadge(int count) {
        // Counts that arrive before setMenuItems are dropped, since there is no adapter yet.
        if (adapter != null) {
            // The inbox badge is drawn on the Profile row.
            adapter.setNotificationCount(MenuItem.Id.PROFILE, count);
        }
    }

    @Override
    public void showPromotionsBadge(int count) {
        if (adapter != null) {
            adapter.setNotificationCount(MenuItem.Id.PROMOTIONS, count);
        }
    }

    @Override
    public void showLoading() {
        setLoading(true);
    }

    @Override
    public void hideLoading() {
        setLoading(false);
    }

    @Override
    public void openSettings() {
        // Settings opens the language screen.
        openLanguage();
    }

    @Override
    public void openPromotions() {
        // -1 opens the list at the top; the MENU location makes coupons opened from that list use
        // the menu location.
        PromotionsActivity.start(this, -1, PromotionBannerLocation.MENU);
    }

    @Override
    public void openHelp() {
        openPage(ServiceLocator.getConfigProvider().getHelpPage(), R.string.help_title);
    }

    @Override
    public void showHelpScreen() {
        // Same as openHelp.
        openHelp();
    }

    @Override
    public void openContact() {
        ContactUsActivity.start(this);
    }

    @Override
    public void openAbout() {
        AboutUsActivity.start(this);
    }

    /**
     * A guest's log-in entry: the log-in screen opens in place of the menu.
     */
    @Override
    public void showLoggedOutState() {
        AuthNavigator.getInstance().openLogin(this, LoginContract.Origin.LOBBY);
        closeScreen();
    }

    @Override
    public void closeMenu() {
        closeScreen();
    }

    @Override
    protected boolean usesBottomBar() {
        // Unlike the other screens in this document, the menu keeps the bottom bar.
        return true;
    }
}
