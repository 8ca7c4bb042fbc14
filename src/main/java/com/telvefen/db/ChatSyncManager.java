/*
 * Copies messages from a server response into the local database. For each message that has a
 * sender, it finds or creates the sender's user row and converts the creation time to epoch
 * milliseconds. It then stores the message with its server id, unless the message carries a
 * deletion time. Timestamp parsing falls back to the current time, so a bad timestamp still
 * produces a row.
 */
package com.telvefen.db;

import android.content.Context;

import com.telvefen.R;
import com.telvefen.models.ApiMessage;
import com.telvefen.models.MessagesResponse;
import com.telvefen.models.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatSyncManager {

    private final ChatRepository repository;

    public ChatSyncManager(Context context) {
        repository = new ChatRepository(context);
    }

    /**
     * Save messages fetched from server into local SQLite DB.
     */
    public void saveMessagesToLocal(MessagesResponse response) {
        if (response == null || response.getMessages() == null) return;

        for (ApiMessage apiMessage : response.getMessages()) {
            User sender = apiMessage.getSender();
            // A message row needs a user id, so messages without a sender are skipped; a sender
            // whose username is null is filed under "Unknown".
            if (sender == null) continue;

            // Insert user if missing, otherwise get the existing ID
            long userId = repository.insertUser(
                    sender.getUsername() != null ? sender.getUsername() : "Unknown",
                    R.drawable.icon_user
            );

            // Parse timestamp
            long timestamp = parseTimestamp(apiMessage.getCreatedAt());

            // Only insert non-deleted messages
            if (apiMessage.getDeletedAt() == null) {
                // Deleted messages are skipped after their sender has already been inserted, so a
                // user can exist with no stored message.
                repository.insertMessage(
                        userId,
                        apiMessage.getMessage(),
                        timestamp,
                        (long) apiMessage.getId()
                );
            }
        }
    }

    /**
     * Helper method to parse server timestamp into milliseconds.
     */
    private long parseTimestamp(String createdAt) {
        try {
            // The pattern has no time-zone part, so the text is read in the device's default zone,
            // and parse ignores any trailing text after the seconds. A null createdAt throws, and
            // the exception is caught and falls through to the fallback below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date date = sdf.parse(createdAt);
            if (date != null) return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // fallback if parsing fails
        return System.currentTimeMillis();
    }
}
