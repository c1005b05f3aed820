package com.zaltanor.androidnative.model.api.promotions;

import java.util.List;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The promotions of the casino.
 */
public class Promotions {
    @JsonField
    @JsonKey(name = "Promotions")
    private List<Promotion> promotions;

    public List<Promotion> getPromotions() {
        return promotions;
    }
}
