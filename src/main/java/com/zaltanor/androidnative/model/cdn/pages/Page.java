package com.zaltanor.androidnative.model.cdn.pages;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * A web page of the casino.
 */
public class Page {
    @JsonField
    @JsonKey(name = "Url")
    private String url;
    @JsonField
    @JsonKey(name = "UrlParams")
    private PageUrlParams urlParams;

    public String getUrl() {
        return url;
    }

    public PageUrlParams getUrlParams() {
        return urlParams;
    }
}
