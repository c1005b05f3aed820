/*
 * Gson-bound wrapper for the jackpot list; when Jackpots is absent, getJackpots returns null.
 */
package com.zaltanor.androidnative.model.api.game;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The jackpots the server reports.
 */
public class JackpotData {
    @Expose
    @SerializedName("Jackpots")
    private List<Jackpot> jackpots;

    public List<Jackpot> getJackpots() {
        return jackpots;
    }
}
