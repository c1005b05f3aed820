/*
 * Gson-bound details of a free-spin coupon: a GameId and MachId pair (the same pair of fields Game
 * carries), the spin count and a description. Missing numbers read as 0.
 */
package com.zaltanor.androidnative.model.api.coupons;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The game and spins of a free spin coupon.
 */
public class FreeSpinInfo {
    @Expose
    @SerializedName("GameId")
    private int gameId;
    @Expose
    @SerializedName("MachId")
    private int machId;
    @Expose
    @SerializedName("SpinsNeeded")
    private int spinsNeeded;
    @Expose
    @SerializedName("GameDescription")
    private String gameDescription;

    public int getGameId() {
        return gameId;
    }

    public int getMachId() {
        return machId;
    }

    public int getSpinsNeeded() {
        return spinsNeeded;
    }

    public String getGameDescription() {
        return gameDescription;
    }
}
