/*
 * Request body that Gson writes for login as an object with "email" and "password" keys;
 * LoginActivity builds it from the form.
 */
package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

public class LoginBody {

    @SerializedName("email")
    String email;

    @SerializedName("password")
    String password;

    public LoginBody(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
