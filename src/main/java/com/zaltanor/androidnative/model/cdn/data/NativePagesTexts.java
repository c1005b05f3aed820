/*
 * Carries the About us, Contact us and promotion-entry texts that Gson reads from the
 * configuration JSON; each getter returns null when its key is missing.
 */
package com.zaltanor.androidnative.model.cdn.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts of the app's own pages.
 */
public class NativePagesTexts {
    @Expose
    @SerializedName("AboutUs")
    private String aboutUs;
    @Expose
    @SerializedName("ContactUs")
    private String contactUs;
    @Expose
    @SerializedName("PromoEntryMessage")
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
