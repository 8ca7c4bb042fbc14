package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    int id;

    @SerializedName("username")
    String username;

    @SerializedName("phone_no")
    String phone_no;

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

    public String getPhone_no() {
        return phone_no;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }
}
