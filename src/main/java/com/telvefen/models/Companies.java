/*
 * Gson model of a company: an id, a display name and its ussd_code string. The company lists,
 * status entries and groups all use it.
 */
package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

public class Companies {

    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("ussd_code")
    String ussdCode;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUssdCode() {
        return ussdCode;
    }
}
