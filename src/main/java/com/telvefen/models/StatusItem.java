package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of smartstatus/feed/{userId}: a followed company that has statuses.
 */
public class StatusItem {

    @SerializedName("company")
    Companies company;

    public Companies getCompany() {
        return company;
    }
}
