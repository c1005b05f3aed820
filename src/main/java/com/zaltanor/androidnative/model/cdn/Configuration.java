/*
 * Gson-bound root of the CDN configuration file, grouping five sections: CDNConfig, GameConfig,
 * JackpotConfig, NativePagesTexts and Pages. Each section is a separate object that is null when
 * its key is missing, so callers must check a section before reading its fields. The getters
 * return the deserialized section objects directly.
 */
package com.zaltanor.androidnative.model.cdn;

import com.zaltanor.androidnative.model.cdn.config.CDNConfig;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;
import com.zaltanor.androidnative.model.cdn.config.JackpotConfig;
import com.zaltanor.androidnative.model.cdn.data.NativePagesTexts;
import com.zaltanor.androidnative.model.cdn.pages.Pages;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The CDN configuration file.
 */
public class Configuration {
    @Expose
    @SerializedName("CDNConfig")
    private CDNConfig cDNConfig;
    @Expose
    @SerializedName("GameConfig")
    private GameConfig gameConfig;
    @Expose
    @SerializedName("JackpotConfig")
    private JackpotConfig jackpotConfig;
    @Expose
    @SerializedName("NativePagesTexts")
    private NativePagesTexts nativePagesTexts;
    @Expose
    @SerializedName("Pages")
    private Pages pages;

    public CDNConfig getCDNConfig() {
        return cDNConfig;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public JackpotConfig getJackpotConfig() {
        return jackpotConfig;
    }

    public NativePagesTexts getNativePagesTexts() {
        return nativePagesTexts;
    }

    public Pages getPages() {
        return pages;
    }
}
