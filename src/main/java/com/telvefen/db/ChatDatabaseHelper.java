/*
 * Defines the local SQLite schema for chat data. A users table is keyed by an autoincrement id and
 * requires unique names. A messages table holds rows that each point at a user and carry text, a
 * timestamp, a read flag and an optional server id. SQLiteOpenHelper runs onCreate for a new
 * database file and onUpgrade when the stored version is lower than DATABASE_VERSION. Other
 * classes open the database through this helper and name tables and columns through its public
 * constants.
 */
package com.telvefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "chat_app.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on devices that hold an older file;
     * onUpgrade only acts when the old version is below 6.
     */
    private static final int DATABASE_VERSION = 7;

    public static final String TABLE_USERS = "users";
    public static final String TABLE_MESSAGES = "messages";

    // Users columns
    public static final String COLUMN_USER_ID = "id";
    public static final String COLUMN_USER_NAME = "name";
    /**
     * Declared INTEGER; ChatRepository stores an int resource id here.
     */
    public static final String COLUMN_USER_PROFILE = "profileRes";

    // Messages columns
    public static final String COLUMN_MESSAGE_ID = "id";

    /**
     * Nullable INTEGER; it stays NULL when insertMessage gets no server id.
     */
    public static final String COLUMN_MESSAGE_SERVER_ID = "server_id";
    public static final String COLUMN_MESSAGE_USER_ID = "user_id";
    public static final String COLUMN_MESSAGE_TEXT = "message";
    public static final String COLUMN_MESSAGE_TIMESTAMP = "timestamp";
    public static final String COLUMN_MESSAGE_IS_READ = "is_read";

    public ChatDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_USERS = "CREATE TABLE " + TABLE_USERS + " ("
                + COLUMN_USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_USER_NAME + " TEXT NOT NULL UNIQUE, "
                + COLUMN_USER_PROFILE + " INTEGER"
                + ");";

        // With the table-level UNIQUE ... ON CONFLICT IGNORE, a plain insert that repeats an
        // existing user, text and timestamp is skipped instead of failing. So saving the same
        // synced message twice leaves one row, as long as its parsed timestamp is the same both
        // times.
        String CREATE_MESSAGES = "CREATE TABLE " + TABLE_MESSAGES + " ("
                + COLUMN_MESSAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_MESSAGE_SERVER_ID + " INTEGER, "
                + COLUMN_MESSAGE_USER_ID + " INTEGER NOT NULL, "
                + COLUMN_MESSAGE_TEXT + " TEXT NOT NULL, "
                + COLUMN_MESSAGE_TIMESTAMP + " INTEGER, "
                + COLUMN_MESSAGE_IS_READ + " INTEGER DEFAULT 0, "
                + "FOREIGN KEY(" + COLUMN_MESSAGE_USER_ID + ") REFERENCES " + TABLE_USERS + "(" + COLUMN_USER_ID + "), "
                + "UNIQUE(" + COLUMN_MESSAGE_USER_ID + ", " + COLUMN_MESSAGE_TEXT + ", " + COLUMN_MESSAGE_TIMESTAMP + ") ON CONFLICT IGNORE"
                + ");";


        db.execSQL(CREATE_USERS);
        db.execSQL(CREATE_MESSAGES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases created before version 6 lack server_id, so it is added as a nullable column.
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE " + TABLE_MESSAGES + " ADD COLUMN " + COLUMN_MESSAGE_SERVER_ID + " INTEGER");
        }
    }

    /**
     * Removes every message row but keeps users, then closes the handle; a later
     * getWritableDatabase call reopens it.
     */
    public void deleteAllMessages() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_MESSAGES, null, null);
        db.close();
    }
}
