/*
 * Builds page URLs by adding a query to the page's base URL when the page defines URL parameter
 * names. The query pairs those names with the brand name, the default locale and an optional game
 * uid. While the login service reports a logged-in state, it also adds the user's id, currency and
 * session token. Readiness simply follows the enabled flag.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.UserData;
import com.zaltanor.androidnative.model.cdn.pages.Page;
import com.zaltanor.androidnative.model.cdn.pages.PageUrlParams;

import java.util.Locale;

public class PageUrlBuilderImpl extends BaseModel implements PageUrlBuilder {
    private final AuthService loginService;
    private final BrandProvider brandProvider;

    public PageUrlBuilderImpl(final AuthService loginService,
                              final BrandProvider brandProvider) {
        super(loginService);
        this.loginService = loginService;
        this.brandProvider = brandProvider;
    }

    @Override
    public String buildUrl(final Page page) {
        // The single-argument form passes a null game uid.
        return buildUrl(page, null);
    }

    public String buildUrl(final Page page, String gameUid) {
        PageUrlParams params = page.getUrlParams();
        // A page without URL parameters gets its URL back unchanged.
        if (params != null) {
            return page.getUrl() + buildQuery(params, gameUid);
        }
        return page.getUrl();
    }

    @Override
    protected void onEnabledChanged(boolean isEnabled) {
        setReady(isEnabled);
    }

    @Override
    public void onDestroy() {
    }

    private String buildQuery(PageUrlParams params, String gameUid) {
        // Locale.toString gives forms such as en_US for the language parameter.
        String locale = Locale.getDefault().toString();
        UrlBuilder builder = new UrlBuilder();
        // Each addParam pairs a parameter name taken from the page with a value from this app.
        builder.addParam(params.getBrandName(), brandProvider.getBrandName())
                .addParam(params.getLanguage(), locale)
                .addParam(params.getGameId(), gameUid);
        UserData user = getCurrentUser();
        if (user != null) {
            builder.addParam(params.getUserId(), user.getPID())
                    .addParam(params.getCurrency(), user.getCurrency())
                    .addParam(params.getToken(), user.getSessionToken());
        }
        return builder.toString();
    }

    private UserData getCurrentUser() {
        // Returns null unless the login service reports a logged-in state, so no token is added
        // otherwise.
        if (!loginService.isLoggedIn()) {
            return null;
        }
        return loginService.getUserData();
    }
}
