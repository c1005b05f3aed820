/*
 * Outgoing registration data, set once by the constructor and serialized by Gson under the
 * capitalized names. Only username and password have getters; the other five fields are reached
 * only through serialization. Arguments are stored as given with no validation, and with default
 * Gson settings null fields are left out of the JSON.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data of a new player sent with a registration.
 */
public class RegistrationDetails {
    @Expose
    @SerializedName("Username")
    private String username;
    @Expose
    @SerializedName("Password")
    private String password;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("FirstName")
    private String firstName;
    @Expose
    @SerializedName("LastName")
    private String lastName;
    @Expose
    @SerializedName("Country")
    private String country;
    @Expose
    @SerializedName("Currency")
    private String currency;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Seven strings in a row, so swapping two arguments, such as country and currency, still
     * compiles and sends the wrong data.
     */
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
