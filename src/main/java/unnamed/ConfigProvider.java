/*
 * Loads the CDN configuration through ConfigurationRequest and exposes its parts through null-safe
 * getters over the data the base class stores. The page getters go two levels down and return null
 * when either the configuration or its pages are missing. The popular-games cap always has a
 * positive value.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.CDNConfig;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;
import com.zaltanor.androidnative.model.cdn.config.JackpotConfig;
import com.zaltanor.androidnative.model.cdn.data.NativePagesTexts;
import com.zaltanor.androidnative.model.cdn.pages.Page;
import com.zaltanor.androidnative.model.cdn.pages.Pages;

/**
 * The CDN configuration: app settings, game and jackpot configuration, page texts and pages. It is
 * loaded when the model starts and again on {@link #refresh}. Each getter returns null while the
 * configuration, or its part, is missing.
 */
public class ConfigProvider extends BaseLobbyPresenter<Configuration> {

    /**
     * Used while the configuration gives no positive limit.
     */
    static final int DEFAULT_MAX_POPULAR_GAMES = 20;

    public ConfigProvider(ServiceClient serviceClient) {
        super(serviceClient, true);
    }

    @Override
    protected void requestData() {
        // Passes this object as the request's callback, so the configuration reaches the onSuccess
        // and onError it inherits from BaseLobbyPresenter.
        getServiceClient().execute(new ConfigurationRequest(this));
    }

    public CDNConfig getCdnConfig() {
        Configuration data = getData();
        return data == null ? null : data.getCDNConfig();
    }

    public GameConfig getGameConfig() {
        Configuration data = getData();
        return data == null ? null : data.getGameConfig();
    }

    public JackpotConfig getJackpotConfig() {
        Configuration data = getData();
        return data == null ? null : data.getJackpotConfig();
    }

    public NativePagesTexts getNativePagesTexts() {
        Configuration data = getData();
        return data == null ? null : data.getNativePagesTexts();
    }

    public Pages getPages() {
        Configuration data = getData();
        return data == null ? null : data.getPages();
    }

    public Page getHelpPage() {
        Pages pages = getPages();
        return pages == null ? null : pages.getHelp();
    }

    public Page getTermsPage() {
        Pages pages = getPages();
        return pages == null ? null : pages.getTerms();
    }

    /**
     * The cap of the Popular category; never negative.
     */
    public int getMaxPopularGames() {
        CDNConfig config = getCdnConfig();
        // Zero or a negative value is replaced: a configured -5 or 0 gives 20, while 50 is
        // returned as is.
        if (config == null || config.getMaxPopularGames() <= 0) {
            return DEFAULT_MAX_POPULAR_GAMES;
        }
        return config.getMaxPopularGames();
    }
}
