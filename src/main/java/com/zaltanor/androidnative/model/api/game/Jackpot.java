package com.zaltanor.androidnative.model.api.game;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The jackpot amount of one game.
 */
public class Jackpot {
    @JsonField
    @JsonKey(name = "GameUniqueId")
    private String gameUniqueId;
    @JsonField
    @JsonKey(name = "Amount")
    private double amount;

    public String getGameUniqueId() {
        return gameUniqueId;
    }

    public double getAmount() {
        return amount;
    }
}
