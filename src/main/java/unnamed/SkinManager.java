/*
 * Fetches the casino's skins with a SkinsRequest when the presenter base asks for data. It keeps
 * only the first skin per language whose culture is supported, in server order. It then picks the
 * skin whose localized language name matches the device locale's display language and records that
 * skin's culture name and id. The selection fields are written only on a match, so they otherwise
 * keep their earlier values, and every accessor calls ensureLoaded first.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.skins.Skin;
import com.zaltanor.androidnative.model.api.skins.Skins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Loads all {@link Skin}s and selects the one matching the device's display language.
 */
public class SkinManager extends BaseLobbyPresenter implements SkinSource {

    private final List<Skin> skins = new ArrayList<>();
    private int selectedSkinId = -1;
    private String selectedCultureName;

    public SkinManager(ServiceClient serviceClient) {
        super(serviceClient, true);
    }

    @Override
    protected void requestData() {
        ServiceClient serviceClient = getServiceClient();
        // The request's result arrives in onDataReceived.
        serviceClient.execute(new SkinsRequest(this));
    }

    @Override
    protected void onDataReceived(Object result) {
        // A result of any other type than Skins would throw ClassCastException here.
        loadSkins((Skins) result);
    }

    protected void loadSkins(Skins result) {
        // Cleared first, so a null skin list leaves no skins behind together with the MISSING_DATA
        // error.
        skins.clear();

        List<Skin> skinList = result.getSkinsList();
        if (skinList == null) {
            setError(new ApiResult(ResultCode.MISSING_DATA), false);
            return;
        }

        HashMap<String, Skin> langIndex = new LinkedHashMap<>();
        List<String> supported = Arrays.asList(Languages.SUPPORTED_CULTURES);

        // Unify and filter
        for (Skin skin : skinList) {
            String language = skin.getLanguage();

            // The first skin of a language wins. A skin with an unsupported culture does not claim
            // its language, so a later supported skin of the same language can still be kept.
            if (langIndex.containsKey(language)) {
                continue;
            } else if (!CollectionUtils.contains(supported, skin.getLanguageCultureName()))  {
                continue;
            }

            langIndex.put(language, skin);
        }

        // The LinkedHashMap keeps the skins in server order.
        skins.addAll(langIndex.values());

        // The language name is given in the default locale's own language, for example "Deutsch"
        // on a German device. It is compared case-insensitively with each skin's localized name.
        String language = Locale.getDefault().getDisplayLanguage();
        if (hasLanguage(language)) {
            // The skin's own spelling is fetched because the following lookups compare exactly. A
            // device value of "Deutsch" against a skin's "deutsch" still finds that skin.
            String localizedLanguage = findLocalizedLanguage(language);
            selectedCultureName = findCultureName(localizedLanguage);
            selectedSkinId =  findSkinId(selectedCultureName);
        }

        setLoaded(true);
    }

    @Override
    public List<Skin> getSkins() {
        ensureLoaded();
        return skins;
    }

    @Override
    public int getSelectedSkinId() {
        ensureLoaded();
        return selectedSkinId;
    }

    @Override
    public String getSelectedCulture() {
        ensureLoaded();
        return selectedCultureName;
    }

    /**
     * Only filtered skins are checked. The skin id must match exactly, while the culture name is
     * compared ignoring case.
     */
    @Override
    public boolean isSkinAvailable(int skinId, String cultureName) {
        ensureLoaded();
        for (Skin skin : skins) {
            if (skinId != skin.getSkinId()) {
                continue;
            }

            if (cultureName.equalsIgnoreCase(skin.getLanguageCultureName())) {
                return true;
            }
        }

        return false;
    }

    private boolean hasLanguage(String localized) {
        for (Skin skin : skins) {
            if (localized.equalsIgnoreCase(skin.getLanguageLocalized())) {
                return true;
            }
        }

        return false;
    }

    private String findLocalizedLanguage(String toFind) {
        for (Skin skin : skins) {
            if (toFind.equalsIgnoreCase(skin.getLanguageLocalized())) {
                return skin.getLanguageLocalized();
            }
        }

        return null;
    }

    private String findCultureName(String language) {
        if (skins.isEmpty()) {
            return null;
        }

        for (Skin skin : skins) {
            if (language.equals(skin.getLanguageLocalized())) {
                return skin.getLanguageCultureName();
            }
        }

        return null;
    }

    /**
     * Returns the id of the first skin with this exact culture name, or -1.
     */
    private int findSkinId(String cultureName) {
        if (skins.isEmpty()) {
            return -1;
        }

        for (Skin skin : skins) {
            if (cultureName.equals(skin.getLanguageCultureName())) {
                return skin.getSkinId();
            }
        }

        return -1;
    }
}
