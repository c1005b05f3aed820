/*
 * Gson-bound wrapper for the promotion list; getPromotions returns null rather than an empty list
 * when the field is absent.
 */
package com.zaltanor.androidnative.model.api.promotions;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The promotions of the casino.
 */
public class Promotions {
    @Expose
    @SerializedName("Promotions")
    private List<Promotion> promotions;

    public List<Promotion> getPromotions() {
        return promotions;
    }
}
