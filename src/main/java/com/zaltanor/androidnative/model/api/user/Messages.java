package com.zaltanor.androidnative.model.api.user;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The count of unread promotion messages.
 */
public class Messages {
    @JsonField
    @JsonKey(name = "Unread")
    private int unread;

    public int getUnread() {
        return unread;
    }
}
