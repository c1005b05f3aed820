package com.zaltanor.androidnative.model.api.user;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * A count of unread messages (inbox or promotion messages).
 */
public class Inbox {
    @JsonField
    @JsonKey(name = "Unread")
    private int unread;

    public int getUnread() {
        return unread;
    }
}
