/*
 * Gson-bound pre-login settings. A missing AllowAnonymousPlay leaves the primitive false, so an
 * absent key means the same as false. A missing LocaleInfo stays null.
 */
package com.zaltanor.androidnative.model.api.connection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data the server gives before any login: whether guests may play and the default locale.
 */
public class BaseData {
    @Expose
    @SerializedName("AllowAnonymousPlay")
    private boolean allowAnonymousPlay;
    @Expose
    @SerializedName("LocaleInfo")
    private String localeInfo;

    public boolean allowAnonymousPlay() {
        return allowAnonymousPlay;
    }

    public String getLocaleInfo() {
        return localeInfo;
    }
}
