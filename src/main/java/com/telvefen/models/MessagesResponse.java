/*
 * Gson wrapper around the list of messages; it is null if the "messages" key is missing.
 */
package com.telvefen.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesResponse  {

    @SerializedName("messages")
    List<ApiMessage> messages;

    public List<ApiMessage> getMessages() {
        return messages;
    }
}
