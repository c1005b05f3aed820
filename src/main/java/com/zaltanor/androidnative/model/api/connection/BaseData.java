package com.zaltanor.androidnative.model.api.connection;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * Data the server gives before any login: whether guests may play and the default locale.
 */
public class BaseData {
    @JsonField
    @JsonKey(name = "AllowAnonymousPlay")
    private boolean allowAnonymousPlay;
    @JsonField
    @JsonKey(name = "LocaleInfo")
    private String localeInfo;

    public boolean allowAnonymousPlay() {
        return allowAnonymousPlay;
    }

    public String getLocaleInfo() {
        return localeInfo;
    }
}
