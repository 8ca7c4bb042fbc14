/*
 * Seeds three fixed users with the same icon through ChatRepository; its name lookup stops
 * repeated seeding from adding duplicates. clear wipes all messages through a separate helper and
 * leaves the users in place.
 */
package com.telvefen.db;

import android.content.Context;

import com.telvefen.R;

public class ChatSeeder {

    private final ChatRepository repository;
    public ChatDatabaseHelper dbHelper;

    public ChatSeeder(Context context) {
        repository = new ChatRepository(context);
        dbHelper = new ChatDatabaseHelper(context);
    }

    public void seed() {
        // Insert all users
        repository.insertUser("John Doe", R.drawable.icon_user);
        repository.insertUser("Alice Johnson", R.drawable.icon_user);
        repository.insertUser("Boss", R.drawable.icon_user);
    }

    public void clear() {
        dbHelper.deleteAllMessages();
    }
}
