/*
 * Gson-bound wrapper; getSkinsList returns the Skins field directly and may return null.
 */
package com.zaltanor.androidnative.model.api.skins;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The casino skins, one per language.
 */
public class Skins {
    @Expose
    @SerializedName("Skins")
    private List<Skin> skins;

    public List<Skin> getSkinsList() {
        return skins;
    }
}
