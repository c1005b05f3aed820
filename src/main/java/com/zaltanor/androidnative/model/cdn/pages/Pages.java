package com.zaltanor.androidnative.model.cdn.pages;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The casino's web pages.
 */
public class Pages {
    @JsonField
    @JsonKey(name = "Help")
    private Page help;
    @JsonField
    @JsonKey(name = "Terms")
    private Page terms;
    @JsonField
    @JsonKey(name = "Profile")
    private Page profile;

    public Page getHelp() {
        return help;
    }

    public Page getTerms() {
        return terms;
    }

    public Page getProfile() {
        return profile;
    }
}
