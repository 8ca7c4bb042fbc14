/*
 * Gson writes this as the sign-up request, with snake_case keys such as phone_no and
 * password_confirmation. Each key's position in the class follows the order of the form.
 */
package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up form in form order, under the keys that the server's field errors use.
 */
public class RegisterBody {

    @SerializedName("username")
    String username;

    /**
     * Named like its key, but the annotation decides the key either way.
     */
    @SerializedName("phone_no")
    String phone_no;

    @SerializedName("email")
    String email;

    @SerializedName("password")
    String password;

    /**
     * Stored as entered; the constructor does not compare it with password.
     */
    @SerializedName("password_confirmation")
    String password_confirmation;

    public RegisterBody(String username, String phone_no, String email, String password, String password_confirmation) {
        this.username = username;
        this.phone_no = phone_no;
        this.email = email;
        this.password = password;
        this.password_confirmation = password_confirmation;
    }
}
