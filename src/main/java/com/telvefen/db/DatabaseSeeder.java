/*
 * Writes sample rows directly by raw table and column names instead of going through
 * ChatRepository: two users, then three messages, two from the first user and one from the second.
 * Each message takes the user id returned by the matching user insert and gets the current time
 * when its put runs.
 */
package com.telvefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseSeeder {

    private final ChatDatabaseHelper dbHelper;

    public DatabaseSeeder(Context context) {
        dbHelper = new ChatDatabaseHelper(context);
    }

    public void seed() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Sample users
        ContentValues user1 = new ContentValues();
        user1.put("name", "Alice Johnson");
        user1.put("profileRes", "alice_profile.png");

        // Gets the new row id, or -1 when the insert fails, for example when the name already
        // exists under the UNIQUE rule; that value is then written as user_id below.
        long userId1 = db.insert("users", null, user1);

        ContentValues user2 = new ContentValues();
        user2.put("name", "Bob Smith");
        user2.put("profileRes", "bob_profile.png");

        long userId2 = db.insert("users", null, user2);

        // Sample messages
        ContentValues msg1 = new ContentValues();
        msg1.put("user_id", userId1);
        msg1.put("message", "Hey, how are you?");
        msg1.put("timestamp", System.currentTimeMillis());
        db.insert("messages", null, msg1);

        ContentValues msg2 = new ContentValues();
        msg2.put("user_id", userId1);
        msg2.put("message", "Don't forget the meeting tomorrow.");
        msg2.put("timestamp", System.currentTimeMillis());
        db.insert("messages", null, msg2);

        ContentValues msg3 = new ContentValues();
        msg3.put("user_id", userId2);
        msg3.put("message", "See you later!");
        msg3.put("timestamp", System.currentTimeMillis());
        db.insert("messages", null, msg3);

        // Closes the helper's database once all five inserts are done.
        db.close();
    }
}
