package com.zaltanor.androidnative.model.api.cashier;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The cashier page and the form data posted to it.
 */
public class CashierData {
    @JsonField
    @JsonKey(name = "Url")
    private String url;
    @JsonField
    @JsonKey(name = "PostData")
    private String postData;

    public String getUrl() {
        return url;
    }

    public String getPostData() {
        return postData;
    }
}
