/*
 * Gson-bound holder for one winnings string that the server has already formatted. It is kept as
 * text rather than a number, so no currency formatting happens here.
 */
package com.zaltanor.androidnative.model.api.coupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The winnings of finished free spins.
 */
public class CompletedFreeSpinInfo {
    @Expose
    @SerializedName("FreeSpinWinningsFormatted")
    private String freeSpinWinningsFormatted;

    public String getFreeSpinWinningsFormatted() {
        return freeSpinWinningsFormatted;
    }
}
