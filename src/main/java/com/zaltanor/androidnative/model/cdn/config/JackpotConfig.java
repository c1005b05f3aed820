/*
 * Holds the two jackpot timing values that Gson reads from the configuration JSON, and returns
 * them unchanged through its getters.
 */
package com.zaltanor.androidnative.model.cdn.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Jackpot poll interval in seconds and counter speed in milliseconds; -1 when absent.
 */
public class JackpotConfig {
    /**
     * The -1 initialisers stay in place when a key is absent, because Gson builds this object
     * through its implicit no-argument constructor.
     */
    @Expose
    @SerializedName("UpdateInterval")
    private int updateInterval = -1;
    @Expose
    @SerializedName("TickerInterval")
    private int tickerInterval = -1;

    public int getUpdateInterval() {
        return updateInterval;
    }

    public int getTickerInterval() {
        return tickerInterval;
    }
}
