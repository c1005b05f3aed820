/*
 * Waits on two groups of Lifecycle models in turn and records in one shared ready set which of
 * them have reported success. BASICS listens to the basic models from the moment the view
 * attaches. When all of them are ready, the skin is applied and MENU begins: it listens to the
 * game store and category repository and refreshes the game store. Data and error callbacks from
 * both groups pass the same phase and failed checks, so late or stale reports are dropped. Once
 * DONE is reached, nothing more is handled.
 */
package com.zaltanor.androidnative.mvp.splash;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ApiResult;
import unnamed.CategoryRepository;
import unnamed.ClientPreference;
import unnamed.ConfigProvider;
import unnamed.ErrorDisplay;
import unnamed.ErrorMessages;
import unnamed.GameStore;
import unnamed.Lifecycle;
import unnamed.MvpView;
import unnamed.PrefStore;
import unnamed.ScreenEvent;
import unnamed.ScreenPresenter;
import unnamed.ServiceClient;
import unnamed.ServiceLocator;
import unnamed.SkinSource;

/**
 * First the server's base data, the configuration, the skins and the lobby components (log-in and
 * sign-up forms) must be ready. Then the skin is
 * chosen (the stored one if the server still has it, else the one of the device language; with
 * none, the language screen opens) and the game menu is asked for again, since the game store
 * reads the skin when it loads. Once the games and their categories have reloaded, the lobby opens.
 * A failure of any of these stops the wait and shows the error with a Retry.
 */
public class SplashPresenter extends ScreenPresenter implements Lifecycle.Listener, SplashContract.Presenter {

    /**
     * The wait runs BASICS, then MENU, then DONE once the lobby or the language screen has been
     * opened.
     */
    private enum Phase {
        BASICS,
        MENU,
        DONE
    }

    private final ServiceClient serviceClient = ServiceLocator.getServiceClient();
    private final ConfigProvider configProvider = ServiceLocator.getConfigProvider();
    private final SkinSource skinSource = ServiceLocator.getSkinSource();
    private final GameStore gameStore = ServiceLocator.getGameStore();
    private final CategoryRepository categories = ServiceLocator.getCategoryRepository();
    private final PrefStore<ClientPreference> preferences = ServiceLocator.getStorage().getPreferences();

    private final List<Lifecycle> basics = Arrays.<Lifecycle>asList(serviceClient, configProvider, skinSource,
            ServiceLocator.getLobbyFormsSource());
    private final List<Lifecycle> menu = Arrays.<Lifecycle>asList(gameStore, categories);
    /**
     * Models that reported success since the last attach. A model leaves the set when it reports a
     * failure.
     */
    private final Set<Lifecycle> ready = new HashSet<>();

    private Phase phase;
    /**
     * Set by the first counted error and cleared by retry. While it is true, successes are still
     * recorded but the phase does not advance, and later errors are not shown.
     */
    private boolean failed;
    /**
     * True while listeners are added in the MENU phase: the game store's report of its old load
     * does not count.
     */
    private boolean ignoreMenuReports;

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.SPLASH.name();
    }

    @Override
    protected void onViewAttached(MvpView view) {
        // Every attach starts again from BASICS with an empty ready set.
        phase = Phase.BASICS;
        failed = false;
        ready.clear();
        ((SplashContract.View) view).showProgress();
        for (Lifecycle model : basics) {
            model.addListener(this);
        }
    }

    @Override
    protected void onViewDetached(MvpView view) {
        // Both groups are detached, because proceed may have added the menu listeners.
        for (Lifecycle model : basics) {
            model.removeListener(this);
        }
        for (Lifecycle model : menu) {
            model.removeListener(this);
        }
    }

    @Override
    public void retry() {
        SplashContract.View view = (SplashContract.View) getView();
        // Does nothing unless an error is showing, so a second tap does not start the loads again.
        if (view == null || !failed) {
            return;
        }
        failed = false;
        view.showProgress();
        // Only basic models that are not ready are reloaded; the ones that succeeded keep their
        // data.
        for (Lifecycle model : basics) {
            if (!ready.contains(model)) {
                model.refresh();
            }
        }
        // In MENU the game store is asked again, as proceed first did.
        if (phase == Phase.MENU) {
            gameStore.refresh();
        }
    }

    @Override
    public void onDataChanged(Lifecycle source, boolean success) {
        // After DONE every report is dropped, so the next screen opens only once.
        if (phase == Phase.DONE) {
            return;
        }
        // A menu report before MENU, or one made while proceed registers the listeners, belongs to
        // an older load and is ignored.
        if (menu.contains(source) && (phase != Phase.MENU || ignoreMenuReports)) {
            return;
        }
        // A failed report only marks the model not ready; it neither shows an error nor advances
        // the phase.
        if (!success) {
            ready.remove(source);
            return;
        }
        ready.add(source);
        // After an error, successes are recorded without advancing. After retry, the next success
        // calls proceed with the ready set already filled.
        if (!failed) {
            proceed();
        }
    }

    @Override
    public void onDataError(Lifecycle source, boolean success, ApiResult result) {
        ErrorDisplay.handle(logger, result);
        // An error with success true, one after DONE, or one while an error is already showing
        // changes nothing here.
        if (phase == Phase.DONE || success || failed) {
            return;
        }
        if (menu.contains(source) && (phase != Phase.MENU || ignoreMenuReports)) {
            return;
        }
        ready.remove(source);
        failed = true;
        SplashContract.View view = (SplashContract.View) getView();
        if (view != null) {
            view.showError(ErrorMessages.from(result));
        }
    }

    private void proceed() {
        SplashContract.View view = (SplashContract.View) getView();
        if (view == null) {
            return;
        }
        // Once all four basic models are ready, the skin is applied. With no skin available, the
        // language screen opens and the splash closes.
        if (phase == Phase.BASICS && ready.containsAll(basics)) {
            if (!applySkin()) {
                phase = Phase.DONE;
                view.openLanguage();
                view.closeScreen();
                return;
            }
            phase = Phase.MENU;
            // The flag is held across addListener, so any report made during registration is
            // ignored. The refresh that follows brings the report that counts.
            ignoreMenuReports = true;
            for (Lifecycle model : menu) {
                model.addListener(this);
            }
            ignoreMenuReports = false;
            gameStore.refresh();
        } else if (phase == Phase.MENU && ready.containsAll(menu)) {
            // DONE is set before openLobby, so any report during or after the opening is dropped.
            phase = Phase.DONE;
            view.openLobby();
        }
    }

    /**
     * Keeps the stored skin if the server still has it, else stores the device language's skin.
     *
     * @return false when there is no skin to use
     */
    private boolean applySkin() {
        // -1 and null mean nothing is stored. The stored pair is kept only when both are set and
        // the skin source still offers them.
        int storedId = preferences.get(ClientPreference.SKIN_ID, -1);
        String storedCulture = preferences.get(ClientPreference.LANGUAGE, (String) null);
        if (storedId != -1 && storedCulture != null && skinSource.isSkinAvailable(storedId, storedCulture)) {
            return true;
        }
        int selectedId = skinSource.getSelectedSkinId();
        // -1 from the skin source means it selected no skin; returning false makes proceed open
        // the language screen.
        if (selectedId == -1) {
            return false;
        }
        preferences.put(ClientPreference.SKIN_ID, selectedId);
        preferences.put(ClientPreference.LANGUAGE, skinSource.getSelectedCulture());
        return true;
    }
}
