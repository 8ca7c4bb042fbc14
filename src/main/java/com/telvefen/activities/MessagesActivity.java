/*
 * Sets up the list over a field list, then asks the server for the stored user's messages. Both
 * callbacks end by rebuilding the list from the local chat store. On success the body is first
 * handed to ChatSyncManager to be written locally. On failure a toast is shown and only what was
 * stored earlier is listed. showStoredMessages refills the same list object the adapter holds.
 */
package com.telvefen.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvefen.R;
import com.telvefen.adapters.MessagesAdapter;
import com.telvefen.db.ChatRepository;
import com.telvefen.db.ChatSyncManager;
import com.telvefen.models.Message;
import com.telvefen.models.MessagesResponse;
import com.telvefen.rest.ApiClient;
import com.telvefen.utilities.PrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's conversations: messages are synced from the server into the local store, then the
 * newest message of each sender is listed from there, so stored messages show offline too.
 */
public class MessagesActivity extends AppCompatActivity {

    /**
     * The adapter holds this object by reference; it is cleared and refilled in place and never
     * replaced.
     */
    private final List<Message> messages = new ArrayList<>();
    private MessagesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        RecyclerView recyclerView = findViewById(R.id.recyclerViewChats);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessagesAdapter(this, messages);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        // The id saved at login; the messages request is made for this user.
        int userId = new PrefManager(getApplicationContext()).getUserId();
        ApiClient.getApiService().getUserMessages(userId).enqueue(new Callback<MessagesResponse>() {
            @Override
            public void onResponse(Call<MessagesResponse> call, Response<MessagesResponse> response) {
                // The sync is done before the read so that the list below includes what the server
                // just returned.
                new ChatSyncManager(getApplicationContext()).saveMessagesToLocal(response.body());
                showStoredMessages();
            }

            @Override
            public void onFailure(Call<MessagesResponse> call, Throwable t) {
                Toast.makeText(MessagesActivity.this, "Could not refresh messages", Toast.LENGTH_SHORT).show();
                showStoredMessages();
            }
        });
    }

    /**
     * Clears the list first, so repeated calls give a fresh list rather than duplicate rows.
     */
    private void showStoredMessages() {
        messages.clear();
        // Each cursor row holds one sender's newest message under the column names read below.
        // getColumnIndexOrThrow throws if any of those columns is missing.
        Cursor cursor = new ChatRepository(getApplicationContext()).getLatestMessages();
        while (cursor.moveToNext()) {
            messages.add(new Message(
                    cursor.getLong(cursor.getColumnIndexOrThrow("userId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("userName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("messageText")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("messageTime")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("profileRes")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("unreadCount"))));
        }
        // Closing here is fine because each Message was built from values already read out of the
        // cursor.
        cursor.close();
        // A full refresh, because the whole list was rebuilt.
        adapter.notifyDataSetChanged();
    }
}
