/*
 * Groups the Help, Terms and Profile page definitions read by Gson; any of them is null when the
 * configuration leaves it out, so the side menu checks for null before it opens one.
 */
package com.zaltanor.androidnative.model.cdn.pages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The casino's web pages.
 */
public class Pages {
    @Expose
    @SerializedName("Help")
    private Page help;
    @Expose
    @SerializedName("Terms")
    private Page terms;
    @Expose
    @SerializedName("Profile")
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
