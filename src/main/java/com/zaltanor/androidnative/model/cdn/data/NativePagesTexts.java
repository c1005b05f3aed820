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
    @JsonField
    @JsonKey(name = "PromoExitMessage")
    private String promoExitMessage;

    public String getAboutUs() {
        return aboutUs;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getPromoEntryMessage() {
        return promoEntryMessage;
    }

    public String getPromoExitMessage() {
        return promoExitMessage;
    }
}
