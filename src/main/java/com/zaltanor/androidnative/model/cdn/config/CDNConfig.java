package com.zaltanor.androidnative.model.cdn.config;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The app settings of the CDN configuration.
 */
public class CDNConfig {
    @JsonField
    @JsonKey(name = "SaveUsernameEnabled")
    private boolean saveUsernameEnabled;
    @JsonField
    @JsonKey(name = "BalanceClickEnabled")
    private boolean balanceClickEnabled;
    @JsonField
    @JsonKey(name = "MaxPopularGames")
    private int maxPopularGames;
    @JsonField
    @JsonKey(name = "LatestVersion")
    private int latestVersion;
    @JsonField
    @JsonKey(name = "ForcedUpdate")
    private boolean forcedUpdate;
    @JsonField
    @JsonKey(name = "UpdateUrl")
    private String updateUrl;
    @JsonField
    @JsonKey(name = "BrandName")
    private String brandName;
    @JsonField
    @JsonKey(name = "JackpotAnimationEnabled")
    private boolean jackpotAnimationEnabled = true;
    @JsonField
    @JsonKey(name = "AllowMobileData")
    private boolean allowMobileData = true;

    public boolean isSaveUsernameEnabled() {
        return saveUsernameEnabled;
    }

    public boolean isBalanceClickEnabled() {
        return balanceClickEnabled;
    }

    public int getMaxPopularGames() {
        return maxPopularGames;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public boolean isJackpotAnimationEnabled() {
        return jackpotAnimationEnabled;
    }

    public boolean isAllowMobileData() {
        return allowMobileData;
    }
}
