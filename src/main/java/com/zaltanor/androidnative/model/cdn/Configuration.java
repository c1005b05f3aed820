package com.zaltanor.androidnative.model.cdn;

import com.zaltanor.androidnative.model.cdn.config.CDNConfig;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;
import com.zaltanor.androidnative.model.cdn.config.JackpotConfig;
import com.zaltanor.androidnative.model.cdn.data.NativePagesTexts;
import com.zaltanor.androidnative.model.cdn.pages.Pages;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The CDN configuration file.
 */
public class Configuration {
    @JsonField
    @JsonKey(name = "CDNConfig")
    private CDNConfig cDNConfig;
    @JsonField
    @JsonKey(name = "GameConfig")
    private GameConfig gameConfig;
    @JsonField
    @JsonKey(name = "JackpotConfig")
    private JackpotConfig jackpotConfig;
    @JsonField
    @JsonKey(name = "NativePagesTexts")
    private NativePagesTexts nativePagesTexts;
    @JsonField
    @JsonKey(name = "Pages")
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
