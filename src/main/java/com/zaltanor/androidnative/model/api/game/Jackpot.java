/*
 * Gson-bound pairing of a game's unique id string with a jackpot amount, held as a double. A
 * missing amount reads as 0.0.
 */
package com.zaltanor.androidnative.model.api.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The jackpot amount of one game.
 */
public class Jackpot {
    @Expose
    @SerializedName("GameUniqueId")
    private String gameUniqueId;
    @Expose
    @SerializedName("Amount")
    private double amount;

    public String getGameUniqueId() {
        return gameUniqueId;
    }

    public double getAmount() {
        return amount;
    }
}
