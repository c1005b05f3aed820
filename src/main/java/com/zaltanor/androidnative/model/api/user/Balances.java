/*
 * Gson-bound snapshot of the player's money: balance, bonus, playthrough and withdrawable amounts
 * as doubles, with comp points as an int. Values are stored as received, none is derived from
 * another here, and a missing field reads as 0.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The player's balances.
 */
public class Balances {
    @Expose
    @SerializedName("Balance")
    private double balance;
    @Expose
    @SerializedName("BonusBalance")
    private double bonusBalance;
    /**
     * A whole number, unlike the monetary fields, which are doubles.
     */
    @Expose
    @SerializedName("CompPoints")
    private int compPoints;
    @Expose
    @SerializedName("PlaythroughBalance")
    private double playthroughBalance;
    @Expose
    @SerializedName("WithdrawableBalance")
    private double withdrawableBalance;

    public double getBalance() {
        return balance;
    }

    public double getBonusBalance() {
        return bonusBalance;
    }

    public int getCompPoints() {
        return compPoints;
    }

    public double getPlaythroughBalance() {
        return playthroughBalance;
    }

    public double getWithdrawableBalance() {
        return withdrawableBalance;
    }
}
