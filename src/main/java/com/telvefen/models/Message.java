/*
 * Mutable summary of one conversation for a list row: user id, sender name, newest message text, a
 * Long held as day, an avatar resource id and an unread count. Every field has both a getter and a
 * setter.
 */
package com.telvefen.models;

public class Message {

    /**
     * Boxed Long, so userId and day can be null, unlike the int fields.
     */
    private Long userId;
    private String sender;
    private String newestMessage;
    private Long day;
    private int profileRes;

    private int unreadCount;

    public Message(Long userId, String sender, String newestMessage, Long day, int profileRes, int unreadCount) {
        this.userId = userId;
        this.sender = sender;
        this.newestMessage = newestMessage;
        this.day = day;
        this.profileRes = profileRes;
        this.unreadCount = unreadCount;
    }

    // Getters
    public Long getUserId() { return userId; }
    public String getSender() { return sender; }
    public String getNewestMessage() { return newestMessage; }
    public Long getDay() { return day; }
    public int getProfileRes() { return profileRes; }
    public int getUnreadCount() { return unreadCount; }

    // Setters
    public void setUserId(Long userId) { this.userId = userId; }
    public void setSender(String sender) { this.sender = sender; }
    public void setNewestMessage(String newestMessage) { this.newestMessage = newestMessage; }
    public void setDay(Long day) { this.day = day; }
    public void setProfileRes(int profileRes) { this.profileRes = profileRes; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
}
