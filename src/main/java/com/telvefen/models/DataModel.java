/*
 * Post record that Gson maps from snake_case JSON keys through @SerializedName. It holds an id,
 * deletion, creation and update times, a title, a media link, a description and a relative-time
 * label. Fields are package-private and exposed through getters.
 */
package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

public class DataModel {

    @SerializedName("id")
    int id;

    @SerializedName("deleted_at")
    String deleted_at;

    @SerializedName("created_at")
    String created_at;

    @SerializedName("updated_at")
    String updated_at;

    @SerializedName("title")
    String title;

    /**
     * The JSON key media_url fills the field img_url, so the JSON name and the Java name differ
     * here.
     */
    @SerializedName("media_url")
    String img_url;

    @SerializedName("description")
    String description;

    @SerializedName("time_ago")
    String time_ago;

    public DataModel(int id, String deleted_at, String created_at, String updated_at, String title, String img_url, String description, String time_ago) {
        this.id = id;
        this.deleted_at = deleted_at;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.title = title;
        this.img_url = img_url;
        this.description = description;
        this.time_ago = time_ago;
    }

    public int getId() {
        return id;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getDescription() {
        return description;
    }

    public String getTime_ago() {
        return time_ago;
    }
}
