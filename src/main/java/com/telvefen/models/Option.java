/*
 * Gson model pairing a code with its display text, both read as strings.
 */
package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

public class Option {

    @SerializedName("code")
    String code;

    @SerializedName("text")
    String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
