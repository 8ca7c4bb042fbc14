package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group of companies/grouped: a category title and its companies.
 */
public class VerticalModel {

    @SerializedName("title")
    String title;

    @SerializedName("companies")
    List<Companies> companies;

    public String getTitle() {
        return title;
    }

    public List<Companies> getCompanies() {
        return companies;
    }
}
