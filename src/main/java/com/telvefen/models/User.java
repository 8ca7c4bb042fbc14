/*
 * Gson model of a user, where the phone_no key maps to phone. LoginActivity stores each of these
 * fields, and ApiMessage uses this type for its sender.
 */
package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * Stays 0 when the key is absent, since it is a primitive int.
     */
    @SerializedName("id")
    int id;

    @SerializedName("username")
    String username;

    @SerializedName("phone_no")
    String phone;

    @SerializedName("email")
    String email;

    @SerializedName("avatar")
    String avatar;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }
}
