/*
 * Pairs a page's base URL with the names of its query parameters, both read by Gson; the side menu
 * passes a Page to the page URL builder to get the address it opens.
 */
package com.zaltanor.androidnative.model.cdn.pages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A web page of the casino.
 */
public class Page {
    @Expose
    @SerializedName("Url")
    private String url;
    @Expose
    @SerializedName("UrlParams")
    private PageUrlParams urlParams;

    public String getUrl() {
        return url;
    }

    public PageUrlParams getUrlParams() {
        return urlParams;
    }
}
