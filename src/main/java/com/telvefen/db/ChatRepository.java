/*
 * Wraps ChatDatabaseHelper with the reads and writes the chat screens need: adding users and
 * messages, listing each user's newest message with an unread count, loading one user's
 * conversation, and marking or deleting messages. Each method gets its database from the single
 * helper this instance owns. Query methods return open Cursors that the caller has to close, while
 * the delete methods close the database themselves. Message rows need a user row id, which
 * insertUser returns.
 */
package com.telvefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ChatRepository {

    private final ChatDatabaseHelper dbHelper;

    public ChatRepository(Context context) {
        dbHelper = new ChatDatabaseHelper(context);
    }

    // Insert a user if not exists
    public long insertUser(String name, int profileRes) {
        // Looks the name up first and returns the stored id if one is found. For example, calling
        // twice with "Alice" returns the same id both times, and the second call's profileRes is
        // ignored.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Check if user already exists
        Cursor cursor = db.query(
                ChatDatabaseHelper.TABLE_USERS,
                new String[]{ChatDatabaseHelper.COLUMN_USER_ID},
                ChatDatabaseHelper.COLUMN_USER_NAME + "=?",
                new String[]{name},
                null,
                null,
                null
        );

        if (cursor != null && cursor.moveToFirst()) {
            // User exists, return existing ID
            long existingId = cursor.getLong(cursor.getColumnIndexOrThrow(ChatDatabaseHelper.COLUMN_USER_ID));
            cursor.close();
            return existingId;
        }

        if (cursor != null) cursor.close();

        // Insert new user
        ContentValues values = new ContentValues();
        values.put(ChatDatabaseHelper.COLUMN_USER_NAME, name);
        values.put(ChatDatabaseHelper.COLUMN_USER_PROFILE, profileRes);

        // Returns the new row id, or -1 if the insert fails.
        return db.insert(ChatDatabaseHelper.TABLE_USERS, null, values);
    }

    /**
     * Stores the message as unread; a null serverMessageId leaves server_id NULL. A row that
     * repeats an existing user_id, text and timestamp is dropped by the table's ON CONFLICT IGNORE
     * rule.
     */
    public long insertMessage(long userId, String message, long timestamp, Long serverMessageId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(ChatDatabaseHelper.COLUMN_MESSAGE_USER_ID, userId);
        values.put(ChatDatabaseHelper.COLUMN_MESSAGE_TEXT, message);
        values.put(ChatDatabaseHelper.COLUMN_MESSAGE_TIMESTAMP, timestamp);
        values.put(ChatDatabaseHelper.COLUMN_MESSAGE_IS_READ, 0); // mark as unread by default

        if (serverMessageId != null) {
            values.put(ChatDatabaseHelper.COLUMN_MESSAGE_SERVER_ID, serverMessageId);
        }

        return db.insert(ChatDatabaseHelper.TABLE_MESSAGES, null, values);
    }

    // Fetch the latest message for each user, including unread count
    public Cursor getLatestMessages() {
        // The inner JOIN drops users who have no messages, so the cursor has one row per user with
        // at least one message. Each user's newest message is chosen by highest local id, not by
        // timestamp, and the rows are then sorted by that message's timestamp, newest first.
        // Example: a user whose messages have ids 5 and 9 gets the text of id 9, and unreadCount
        // counts all of that user's rows with is_read = 0. Read columns by alias: userId,
        // userName, profileRes, messageText, messageTime, serverId, unreadCount.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String query = "SELECT u." + ChatDatabaseHelper.COLUMN_USER_ID + " AS userId, " +
                "u." + ChatDatabaseHelper.COLUMN_USER_NAME + " AS userName, " +
                "u." + ChatDatabaseHelper.COLUMN_USER_PROFILE + " AS profileRes, " +
                "m." + ChatDatabaseHelper.COLUMN_MESSAGE_TEXT + " AS messageText, " +
                "m." + ChatDatabaseHelper.COLUMN_MESSAGE_TIMESTAMP + " AS messageTime, " +
                "m." + ChatDatabaseHelper.COLUMN_MESSAGE_SERVER_ID + " AS serverId, " +
                "(SELECT COUNT(*) FROM " + ChatDatabaseHelper.TABLE_MESSAGES +
                " WHERE " + ChatDatabaseHelper.COLUMN_MESSAGE_USER_ID + " = u." + ChatDatabaseHelper.COLUMN_USER_ID +
                " AND " + ChatDatabaseHelper.COLUMN_MESSAGE_IS_READ + " = 0) AS unreadCount " +
                "FROM " + ChatDatabaseHelper.TABLE_USERS + " u " +
                "JOIN " + ChatDatabaseHelper.TABLE_MESSAGES + " m ON u." + ChatDatabaseHelper.COLUMN_USER_ID + " = m." + ChatDatabaseHelper.COLUMN_MESSAGE_USER_ID + " " +
                "WHERE m." + ChatDatabaseHelper.COLUMN_MESSAGE_ID + " = (" +
                "   SELECT MAX(" + ChatDatabaseHelper.COLUMN_MESSAGE_ID + ")" +
                "   FROM " + ChatDatabaseHelper.TABLE_MESSAGES +
                "   WHERE " + ChatDatabaseHelper.COLUMN_MESSAGE_USER_ID + " = u." + ChatDatabaseHelper.COLUMN_USER_ID +
                ") " +
                "ORDER BY m." + ChatDatabaseHelper.COLUMN_MESSAGE_TIMESTAMP + " DESC";

        return db.rawQuery(query, null);
    }

    public Cursor getMessagesByUserName(String userName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Matches on the user name rather than the id, so an unknown name gives an empty cursor.
        // Messages come oldest first by timestamp, with columns id, message, timestamp and
        // serverId.
        String query = "SELECT m." + ChatDatabaseHelper.COLUMN_MESSAGE_ID + ", " +
                "m." + ChatDatabaseHelper.COLUMN_MESSAGE_TEXT + ", " +
                "m." + ChatDatabaseHelper.COLUMN_MESSAGE_TIMESTAMP + ", " +
                "m." + ChatDatabaseHelper.COLUMN_MESSAGE_SERVER_ID + " AS serverId " +
                "FROM " + ChatDatabaseHelper.TABLE_MESSAGES + " m " +
                "JOIN " + ChatDatabaseHelper.TABLE_USERS + " u " +
                "ON m." + ChatDatabaseHelper.COLUMN_MESSAGE_USER_ID + " = u." + ChatDatabaseHelper.COLUMN_USER_ID + " " +
                "WHERE u." + ChatDatabaseHelper.COLUMN_USER_NAME + " = ? " +
                "ORDER BY m." + ChatDatabaseHelper.COLUMN_MESSAGE_TIMESTAMP + " ASC";

        return db.rawQuery(query, new String[]{userName});
    }


    /**
     * Sets is_read to 1 on all of this user's messages at once, which brings getUnreadCount for
     * the user to 0 until new unread rows arrive.
     */
    public void markMessagesAsRead(long userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ChatDatabaseHelper.COLUMN_MESSAGE_IS_READ, 1);

        db.update(
                ChatDatabaseHelper.TABLE_MESSAGES,
                values,
                ChatDatabaseHelper.COLUMN_MESSAGE_USER_ID + "=?",
                new String[]{String.valueOf(userId)}
        );
    }

    public int getUnreadCount(long userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM " + ChatDatabaseHelper.TABLE_MESSAGES +
                " WHERE " + ChatDatabaseHelper.COLUMN_MESSAGE_USER_ID + "=? AND " +
                ChatDatabaseHelper.COLUMN_MESSAGE_IS_READ + "=0";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(userId)});
        int count = 0;
        // COUNT(*) without GROUP BY yields exactly one row, so count is 0 when nothing is unread.
        if (cursor.moveToFirst()) count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public void deleteAllMessagesForUser(long userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(
                ChatDatabaseHelper.TABLE_MESSAGES,
                ChatDatabaseHelper.COLUMN_MESSAGE_USER_ID + "=?",
                new String[]{String.valueOf(userId)}
        );
        // Closing here means the next call through dbHelper opens a new handle.
        db.close();
    }

    /**
     * Messages are deleted before users, so no message row is left pointing at a removed user,
     * even when foreign keys are enforced.
     */
    public void deleteAllUsersAndMessages() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Delete all messages
        db.delete(ChatDatabaseHelper.TABLE_MESSAGES, null, null);

        // Delete all users
        db.delete(ChatDatabaseHelper.TABLE_USERS, null, null);

        db.close();
    }

    /**
     * Deletes by local row id, not server id; an id that doesn't exist deletes nothing.
     */
    public void deleteMessageById(long messageId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(ChatDatabaseHelper.TABLE_MESSAGES,
                ChatDatabaseHelper.COLUMN_MESSAGE_ID + "=?",
                new String[]{String.valueOf(messageId)});
        db.close();
    }

}
