/*
 * Gson-bound holder for a cashier response: a page URL and a post-data string. Both are null when
 * absent, and no setters exist.
 */
package com.zaltanor.androidnative.model.api.cashier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The cashier page and the form data posted to it.
 */
public class CashierData {
    @Expose
    @SerializedName("Url")
    private String url;
    @Expose
    @SerializedName("PostData")
    private String postData;

    public String getUrl() {
        return url;
    }

    public String getPostData() {
        return postData;
    }
}
