/*
 * Gson-bound app settings: feature switches, a popular-games limit, version and update data, and
 * the brand name. Gson builds the object through the implicit no-arg constructor, so initializers
 * survive absent keys. jackpotAnimationEnabled and allowMobileData therefore default to true, the
 * other flags to false, numbers to 0 and strings to null.
 */
package com.zaltanor.androidnative.model.cdn.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app settings of the CDN configuration.
 */
public class CDNConfig {
    @Expose
    @SerializedName("SaveUsernameEnabled")
    private boolean saveUsernameEnabled;
    @Expose
    @SerializedName("BalanceClickEnabled")
    private boolean balanceClickEnabled;
    /**
     * Reads 0 when absent; nothing here caps or validates it.
     */
    @Expose
    @SerializedName("MaxPopularGames")
    private int maxPopularGames;
    /**
     * An int, so only whole version numbers fit; a missing value reads as 0.
     */
    @Expose
    @SerializedName("LatestVersion")
    private int latestVersion;
    @Expose
    @SerializedName("ForcedUpdate")
    private boolean forcedUpdate;
    /**
     * Null when absent, even if forcedUpdate is true; the two are not checked against each other
     * here.
     */
    @Expose
    @SerializedName("UpdateUrl")
    private String updateUrl;
    @Expose
    @SerializedName("BrandName")
    private String brandName;
    @Expose
    @SerializedName("JackpotAnimationEnabled")
    private boolean jackpotAnimationEnabled = true;
    @Expose
    @SerializedName("AllowMobileData")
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
