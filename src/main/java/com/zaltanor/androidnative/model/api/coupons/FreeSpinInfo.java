package com.zaltanor.androidnative.model.api.coupons;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The game and spins of a free spin coupon.
 */
public class FreeSpinInfo {
    @JsonField
    @JsonKey(name = "GameId")
    private int gameId;
    @JsonField
    @JsonKey(name = "MachId")
    private int machId;
    @JsonField
    @JsonKey(name = "SpinsNeeded")
    private int spinsNeeded;
    @JsonField
    @JsonKey(name = "GameDescription")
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
