/*
 * Gson model of a successful login answer; LoginActivity stores the access_token string and the
 * user's fields.
 */
package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("access_token")
    String accessToken;

    @SerializedName("user")
    User user;

    public String getAccessToken() {
        return accessToken;
    }

    public User getUser() {
        return user;
    }
}
