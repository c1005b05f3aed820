/*
 * Gson-bound description of one skin: a numeric skin id and three strings for its language (a
 * name, a localized name and a culture name). A missing id reads as 0 and missing strings as null.
 */
package com.zaltanor.androidnative.model.api.skins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One skin of the casino: its id and its language.
 */
public class Skin {
    @Expose
    @SerializedName("SkinId")
    private int skinId;
    @Expose
    @SerializedName("Language")
    private String language;
    @Expose
    @SerializedName("LanguageLocalized")
    private String languageLocalized;
    /**
     * Held as the raw string; no Locale is built from it here.
     */
    @Expose
    @SerializedName("LanguageCultureName")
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
