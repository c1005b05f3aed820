package com.zaltanor.androidnative.model.cdn.data;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * Texts of the app's own pages.
 */
public class NativePagesTexts {
    @JsonField
    @JsonKey(name = "AboutUs")
    private String aboutUs;
    @JsonField
    @JsonKey(name = "ContactUs")
    private String contactUs;
    @JsonField
    @JsonKey(name = "PromoEntryMessage")
    private String promoEntryMessage;

    public String getAboutUs() {
        return aboutUs;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getPromoEntryMessage() {
        return promoEntryMessage;
    }
}
