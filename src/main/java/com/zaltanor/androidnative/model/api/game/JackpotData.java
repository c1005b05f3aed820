package com.zaltanor.androidnative.model.api.game;

import java.util.List;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The jackpots the server reports.
 */
public class JackpotData {
    @JsonField
    @JsonKey(name = "Jackpots")
    private List<Jackpot> jackpots;

    public List<Jackpot> getJackpots() {
        return jackpots;
    }
}
