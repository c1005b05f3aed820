package com.zaltanor.androidnative.model.api.user;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The player's balances.
 */
public class Balances {
    @JsonField
    @JsonKey(name = "Balance")
    private double balance;
    @JsonField
    @JsonKey(name = "BonusBalance")
    private double bonusBalance;
    @JsonField
    @JsonKey(name = "CompPoints")
    private int compPoints;
    @JsonField
    @JsonKey(name = "PlaythroughBalance")
    private double playthroughBalance;
    @JsonField
    @JsonKey(name = "WithdrawableBalance")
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
