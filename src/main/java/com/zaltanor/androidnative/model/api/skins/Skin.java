package com.zaltanor.androidnative.model.api.skins;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * One skin of the casino: its id and its language.
 */
public class Skin {
    @JsonField
    @JsonKey(name = "SkinId")
    private int skinId;
    @JsonField
    @JsonKey(name = "Language")
    private String language;
    @JsonField
    @JsonKey(name = "LanguageLocalized")
    private String languageLocalized;
    @JsonField
    @JsonKey(name = "LanguageCultureName")
    private String languageCultureName;

    public int getSkinId() {
        return skinId;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageLocalized() {
        return languageLocalized;
    }

    public String getLanguageCultureName() {
        return languageCultureName;
    }
}
