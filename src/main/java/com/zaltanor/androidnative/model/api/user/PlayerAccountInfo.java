package com.zaltanor.androidnative.model.api.user;

/**
 * The logged-in player's account.
 */
public class PlayerAccountInfo {
}
