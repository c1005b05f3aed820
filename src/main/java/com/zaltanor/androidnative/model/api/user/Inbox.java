/*
 * Gson-bound unread-message count; a missing Unread field reads as 0.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A count of unread messages (inbox or promotion messages).
 */
public class Inbox {
    @Expose
    @SerializedName("Unread")
    private int unread;

    public int getUnread() {
        return unread;
    }
}
