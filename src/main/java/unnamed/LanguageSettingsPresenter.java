/*
 * Lists the languages offered by the available skins and applies the one the user picks. Skins
 * come from the skin source, which is subscribed only while a view is attached. Each skin gives a
 * label, its localized language name or else its plain language name, and the label for the stored
 * culture name is moved to the top and preselected. Picking a label maps it back to a skin id and
 * a culture name, which are stored as client preferences. A background thread commits them and
 * refreshes the service client and the config provider before success is reported on the main
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.zaltanor.androidnative.model.api.skins.Skin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageSettingsPresenter extends ScreenPresenter implements Lifecycle.Listener,
        LanguageContract.Presenter {
    private final SkinSource skinsManager;
    private final PrefStore<ClientPreference> preferences;
    /**
     * Keys are the same labels the view shows and passes back to selectLanguage.
     */
    private Map<String, Integer> skinIdsByLanguage = new HashMap<>();
    private final List<Skin> skins = new ArrayList<>();
    private final List<String> languageNames = new ArrayList<>();
    /**
     * Culture name from the stored LANGUAGE preference, or null when none is stored. It changes as
     * soon as a new choice is stored, before the commit finishes.
     */
    private String currentLanguage;
    /**
     * The label shown as selected, or null when the stored language matches no skin.
     */
    private String preselectedLanguage;
    /**
     * Non-null only while a finished commit waits to be reported to a view; only its presence is
     * checked.
     */
    private String appliedLanguage;
    /**
     * Set once the first usable skin list arrives; until then showLanguages shows loading.
     */
    private boolean loaded;

    public LanguageSettingsPresenter() {
        skinsManager = ServiceLocator.getSkinSource();
        preferences = ServiceLocator.getStorage().getPreferences();
        currentLanguage = preferences.get(ClientPreference.LANGUAGE, (String) null);
    }

    @Override
    protected void onViewAttached(MvpView view) {
        onAttached((LanguageContract.View) view);
    }

    protected void onAttached(LanguageContract.View view) {
        // A commit that finished while detached is reported on the next attach, once.
        if (appliedLanguage != null) {
            view.onSettingsApplied();
            appliedLanguage = null;
        }

        skinsManager.addListener(this);
    }

    @Override
    protected void onViewDetached(MvpView view) {
        onDetached((LanguageContract.View) view);
    }

    protected void onDetached(LanguageContract.View view) {
        skinsManager.removeListener(this);
    }

    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return ScreenEvent.ScreenName.LANGUAGE_SETTINGS.name();
    }

    @Override
    public void onStart() {
        // With no stored language, the base start is skipped entirely.
        if (currentLanguage == null) {
            return;
        }

        super.onStart();
    }

    @Override
    public void onDataChanged(Lifecycle lifecycle, boolean success) {
        if (lifecycle != skinsManager || !success) {
            return;
        }

        // Both lists are cleared before the check, so a later null or empty result leaves them
        // empty while loaded keeps its earlier value.
        skins.clear();
        languageNames.clear();

        List<Skin> list = skinsManager.getSkins();
        if (list == null || list.isEmpty()) {
            logger.error("Skins list is empty");
            return;
        }
        skins.addAll(list);

        if (skins.isEmpty()) {
            logger.error("Skins list is empty");
            return;
        }

        languageNames.addAll(buildLanguageList(skins));
        loaded = true;

        showLanguages();
    }

    @Override
    public void onDataError(Lifecycle lifecycle, boolean success, ApiResult result) {
        // The attached view is cast to ErrorView to show the failure, whichever source reported
        // it.
        ErrorViews.show((ErrorView) getView(), result);
    }

    @Override
    public void selectLanguage(final String language) {
        final LanguageContract.View view = (LanguageContract.View) getView();
        if (view == null) {
            return;
        }

        // A null label means no choice was made and is reported as nothing changed.
        if (language == null) {
            view.onNothingChanged();
            return;
        }

        // The skin id comes from the label map. The culture name comes from the first skin whose
        // localized or plain language equals the label.
        final Integer skinId = skinIdsByLanguage.get(language);
        final String cultureName = findCultureName(language);
        // A label that no loaded skin knows, or an empty skin list, ends in a MISSING_DATA error
        // with nothing stored.
        if (cultureName == null) {
            view.showError(new ApiResult(ResultCode.MISSING_DATA));
            return;
        } else if (currentLanguage != null && currentLanguage.equals(cultureName)) {
            // Language unchanged
            view.onNothingChanged();
            return;
        }

        // Store the selected skin and language
        preferences.put(ClientPreference.SKIN_ID, skinId.intValue());
        preferences.put(ClientPreference.LANGUAGE, cultureName);
        // Updated before the commit runs, so picking the same label again while the commit is in
        // flight reports nothing changed.
        currentLanguage = cultureName;

        view.setLoading(true);

        // Commit the preferences off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                preferences.commit();
                // The server's texts follow the language: asked again before the splash reloads the menu.
                ServiceLocator.getServiceClient().refresh();
                ServiceLocator.getConfigProvider().refresh();

                // Reported on the UI thread once the commit completes; without a view it is kept
                // for the next attach.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up again on the main thread, because the view may have detached
                        // while the commit ran.
                        LanguageContract.View view = (LanguageContract.View) getView();
                        if (view != null) {
                            view.onSettingsApplied();
                        } else {
                            appliedLanguage = cultureName;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A label that repeats stays in the list twice, and the map keeps the skin id of the first skin
     * with that label, whose culture name findCultureName returns.
     */
    private List<String> buildLanguageList(List<Skin> skins) {
        // Cleared first so that labels from an earlier skin list do not remain.
        skinIdsByLanguage.clear();
        List<String> languages = new ArrayList<>();

        for (Skin skin : skins) {
            // For example, a skin with the localized name "Deutsch" gives "Deutsch" as both label
            // and key. A skin with an empty localized name and language "English" gives "English"
            // for both.
            String language = skin.getLanguageLocalized();
            String key;
            if (StringUtils.isEmpty(language)) {
                language = key = skin.getLanguage();
            } else {
                key = language;
            }

            languages.add(language);
            if (!skinIdsByLanguage.containsKey(key)) {
                skinIdsByLanguage.put(key, skin.getSkinId());
            }
        }

        moveCurrentToTop(languages);

        return languages;
    }

    private void moveCurrentToTop(List<String> languages) {
        // With no stored language, or one that matches no skin's culture name, the order stays as
        // built and nothing is preselected.
        if (currentLanguage == null) {
            preselectedLanguage = null;
            return;
        } else if (!hasSkinForCulture(currentLanguage)) {
            preselectedLanguage = null;
            return;
        }

        // For example, a stored culture name matching the skin labelled "Deutsch" turns [English,
        // Deutsch] into [Deutsch, English] with "Deutsch" preselected. remove drops only the first
        // occurrence, so a repeated label keeps its other copy.
        String preselected = findLocalizedName(currentLanguage);
        if (!StringUtils.isEmpty(preselected)) {
            languages.remove(preselected);
            languages.add(0, preselected);

            preselectedLanguage = preselected;
        } else {
            preselectedLanguage = null;
        }
    }

    private boolean hasSkinForCulture(String cultureName) {
        for (Skin skin : skins) {
            if (cultureName.equals(skin.getLanguageCultureName())) {
                return true;
            }
        }
        return false;
    }

    private void showLanguages() {
        LanguageContract.View view = (LanguageContract.View) getView();
        if (view == null) {
            return;
        }

        if (!loaded) {
            view.setLoading(true);
        } else if (languageNames.isEmpty()) {
            view.showError(new ApiResult(ResultCode.MISSING_DATA));
        } else {
            view.setLoading(false);
            view.showLanguages(languageNames, preselectedLanguage);
        }
    }

    private String findCultureName(String language) {
        if (skins.isEmpty()) {
            return null;
        }

        // Each skin is checked against its localized name, then its plain language, and the first
        // matching skin's culture name wins.
        for (Skin skin : skins) {
            if (language.equals(skin.getLanguageLocalized())
                    || language.equals(skin.getLanguage())) {
                return skin.getLanguageCultureName();
            }
        }
        return null;
    }

    private String findLocalizedName(String cultureName) {
        // Applies the same localized-or-plain rule as buildLanguageList, so the returned name is a
        // label that can be found and moved in the list.
        for (Skin skin : skins) {
            if (cultureName.equals(skin.getLanguageCultureName())) {
                String language = skin.getLanguageLocalized();
                if (!StringUtils.isEmpty(language)) {
                    return language;
                } else {
                    return skin.getLanguage();
                }
            }
        }
        return null;
    }
}
