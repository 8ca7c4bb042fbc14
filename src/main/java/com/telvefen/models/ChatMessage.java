/*
 * Immutable message record holding the local row id, owning user id, text, timestamp and server
 * id. All values are set once in the constructor and read through getters.
 */
package com.telvefen.models;

public class ChatMessage {
    private final long id;
    private final long userId;
    private final String message;
    private final long timestamp;
    private final long serverId;

    public ChatMessage(long id, long userId, String message, long timestamp, long serverId) {
        this.id = id;
        this.userId = userId;
        this.message = message;
        this.timestamp = timestamp;
        this.serverId = serverId;
    }

    public long getId() { return id; }
    public long getUserId() { return userId; }
    public String getMessage() { return message; }
    public long getTimestamp() { return timestamp; }
    public long getServerId() { return serverId; }
}
