package com.zaltanor.androidnative.model.api.user;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The logged-in player's account.
 */
public class PlayerAccountInfo {
    @JsonField
    @JsonKey(name = "PID")
    private String pID;
    @JsonField
    @JsonKey(name = "Username")
    private String username;
    @JsonField
    @JsonKey(name = "FirstName")
    private String firstName;
    @JsonField
    @JsonKey(name = "LastName")
    private String lastName;
    @JsonField
    @JsonKey(name = "Email")
    private String email;
    @JsonField
    @JsonKey(name = "Currency")
    private String currency;
    @JsonField
    @JsonKey(name = "Balances")
    private Balances balances;

    public String getPID() {
        return pID;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCurrency() {
        return currency;
    }

    public Balances getBalances() {
        return balances;
    }
}
