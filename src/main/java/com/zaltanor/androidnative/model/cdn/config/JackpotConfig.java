package com.zaltanor.androidnative.model.cdn.config;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * Jackpot poll interval in seconds and counter speed in milliseconds; -1 when absent.
 */
public class JackpotConfig {
    @JsonField
    @JsonKey(name = "UpdateInterval")
    private int updateInterval = -1;
    @JsonField
    @JsonKey(name = "TickerInterval")
    private int tickerInterval = -1;

    public int getUpdateInterval() {
        return updateInterval;
    }

    public int getTickerInterval() {
        return tickerInterval;
    }
}
