package com.zaltanor.androidnative.model.api.coupons;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The winnings of finished free spins.
 */
public class CompletedFreeSpinInfo {
    @JsonField
    @JsonKey(name = "FreeSpinWinningsFormatted")
    private String freeSpinWinningsFormatted;

    public String getFreeSpinWinningsFormatted() {
        return freeSpinWinningsFormatted;
    }
}
