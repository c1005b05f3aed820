/*
 * Gson-bound promotion banner: display data (title, text, image URL and text position) plus an
 * action type and an action string. Both enum fields are null when absent or when the server sends
 * an unknown name.
 */
package com.zaltanor.androidnative.model.api.promotions;

import com.zaltanor.androidnative.enums.PromotionActionType;
import com.zaltanor.androidnative.enums.TextPosition;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A promotion banner and the action it starts.
 */
public class Promotion {
    @Expose
    @SerializedName("Id")
    private int id;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Text")
    private String text;
    @Expose
    @SerializedName("ImageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("TextPosition")
    private TextPosition textPosition;
    @Expose
    @SerializedName("ActionType")
    private PromotionActionType actionType;
    /**
     * Kept as raw text; nothing here interprets it according to actionType.
     */
    @Expose
    @SerializedName("Action")
    private String action;
    /**
     * A primitive, so a missing LoggedInOnly reads as false.
     */
    @Expose
    @SerializedName("LoggedInOnly")
    private boolean loggedInOnly;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public TextPosition getTextPosition() {
        return textPosition;
    }

    public PromotionActionType getActionType() {
        return actionType;
    }

    public String getAction() {
        return action;
    }

    public boolean isLoggedInOnly() {
        return loggedInOnly;
    }
}
