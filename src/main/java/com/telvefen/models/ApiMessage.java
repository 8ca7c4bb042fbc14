/*
 * Gson model of one message from the server: its id, text, and creation and deletion times kept as
 * raw strings, plus the sending User. The annotations map snake_case keys such as created_at onto
 * the camelCase fields.
 */
package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

public class ApiMessage {

    @SerializedName("id")
    int id;

    @SerializedName("message")
    String message;

    @SerializedName("created_at")
    String createdAt;

    /**
     * Gson leaves this null when the key is absent or null in the JSON.
     */
    @SerializedName("deleted_at")
    String deletedAt;

    @SerializedName("sender")
    User sender;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public User getSender() {
        return sender;
    }
}
