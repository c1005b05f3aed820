package com.zaltanor.androidnative.model.api.promotions;

import com.zaltanor.androidnative.enums.PromotionActionType;
import com.zaltanor.androidnative.enums.TextPosition;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * A promotion banner and the action it starts.
 */
public class Promotion {
    @JsonField
    @JsonKey(name = "Id")
    private int id;
    @JsonField
    @JsonKey(name = "Title")
    private String title;
    @JsonField
    @JsonKey(name = "Text")
    private String text;
    @JsonField
    @JsonKey(name = "ImageUrl")
    private String imageUrl;
    @JsonField
    @JsonKey(name = "TextPosition")
    private TextPosition textPosition;
    @JsonField
    @JsonKey(name = "ActionType")
    private PromotionActionType actionType;
    @JsonField
    @JsonKey(name = "Action")
    private String action;
    @JsonField
    @JsonKey(name = "LoggedInOnly")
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
