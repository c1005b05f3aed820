package com.zaltanor.androidnative.model.api.skins;

import java.util.List;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The casino skins, one per language.
 */
public class Skins {
    @JsonField
    @JsonKey(name = "Skins")
    private List<Skin> skins;

    public List<Skin> getSkinsList() {
        return skins;
    }
}
