/*
 * Reads feature switches from the CDN configuration. It asks ConfigProvider on every call, so a
 * configuration that arrives later takes effect without a new instance.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.config.CDNConfig;

/**
 * Features the CDN configuration switches on or off.
 */
public class FeatureFlags {
    private final ConfigProvider configProvider;

    public FeatureFlags(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    /**
     * Whether jackpot amounts count up on the tiles; true until the configuration says otherwise.
     */
    public boolean isJackpotAnimationEnabled() {
        CDNConfig config = configProvider.getCdnConfig();
        // A missing configuration counts as enabled, so the animation defaults to on.
        return config == null || config.isJackpotAnimationEnabled();
    }
}
