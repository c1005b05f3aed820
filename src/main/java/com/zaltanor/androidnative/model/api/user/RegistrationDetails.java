package com.zaltanor.androidnative.model.api.user;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The data of a new player sent with a registration.
 */
public class RegistrationDetails {
    @JsonField
    @JsonKey(name = "Username")
    private String username;
    @JsonField
    @JsonKey(name = "Password")
    private String password;
    @JsonField
    @JsonKey(name = "Email")
    private String email;
    @JsonField
    @JsonKey(name = "FirstName")
    private String firstName;
    @JsonField
    @JsonKey(name = "LastName")
    private String lastName;
    @JsonField
    @JsonKey(name = "Country")
    private String country;
    @JsonField
    @JsonKey(name = "Currency")
    private String currency;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public RegistrationDetails(String username, String password, String email, String firstName,
                               String lastName, String country, String currency) {
        this.username = username;
        this.password = password;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.country = country;
        this.currency = currency;
    }
}
