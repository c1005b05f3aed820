/*
 * Depends on ConfigProvider through the base constructor and mirrors its enabled state as
 * readiness. It reads the current CDN configuration on every call rather than caching it.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.config.CDNConfig;

/**
 * Download settings from the CDN configuration; ready while the configuration is.
 */
public class SettingsProvider extends BaseModel {
    private final ConfigProvider configProvider;

    public SettingsProvider(ConfigProvider configProvider) {
        super(configProvider);
        this.configProvider = configProvider;
    }

    @Override
    protected void onEnabledChanged(boolean isEnabled) {
        setReady(isEnabled);
    }

    /**
     * Whether downloads may use mobile data; true until the configuration says otherwise.
     */
    public boolean allowsMobileData() {
        CDNConfig config = configProvider.getCdnConfig();
        // A missing configuration counts as permission. A config is therefore required before
        // mobile data can be forbidden.
        return config == null || config.isAllowMobileData();
    }
}
