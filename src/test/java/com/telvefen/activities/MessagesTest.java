/*
 * Checks the chats list, which is built from messages synced from the backend and kept in the
 * local ChatRepository store. Each row shows the sender, the newest message, its day label and the
 * unread count. row reads these back as one string so whole rows can be compared. When the refresh
 * fails, rows already stored locally are still listed and a toast reports the failure.
 */
package com.telvefen.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvefen.AppTest;
import com.telvefen.R;
import com.telvefen.db.ChatRepository;
import com.telvefen.utilities.PrefManager;
import com.telvefen.utilities.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MessagesTest extends AppTest {

    /**
     * Marks user 1 as logged in before the activity is built, because the list is loaded during
     * setup.
     */
    private RecyclerView open() {
        new PrefManager(RuntimeEnvironment.getApplication()).setLogin(1, true);
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        return activity.findViewById(R.id.recyclerViewChats);
    }

    /**
     * Clicks the row first, then joins sender, message, day label and unread count with a | after
     * each, for example Maji Water|Meter read.|day label|1|.
     */
    private static String row(RecyclerView list, int position) {
        clickRow(list, position, 0);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tvSender, R.id.tvMessage, R.id.tvDay, R.id.tvUnreadCount}) {
            shown.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return shown.toString();
    }

    /**
     * Parses the server's timestamp format in the default time zone and formats it as the app
     * does, so the expected day labels match on any machine.
     */
    private static String day(String createdAt) throws Exception {
        return TimeUtils.formatDay(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(createdAt).getTime());
    }

    @Test
    public void syncedMessagesAreListedNewestPerSenderWithUnreadCounts() throws Exception {
        RecyclerView list = open();
        until(() -> list.getAdapter().getItemCount() == 2);
        // Two Safari Bank messages are unread, so its count is 2, and only its newest text is
        // shown.
        assertEquals("Safari Bank|Thank you for banking with us.|" + day("2026-12-16T08:15:00") + "|2|", row(list, 0));
        // the message that the server marks deleted is left out
        assertEquals("Jenga Power|Tokens purchased: 24.5 kWh.|" + day("2026-12-14T18:02:00") + "|1|", row(list, 1));
    }

    @Test
    public void storedMessagesStillShowWhenTheRequestFails() throws Exception {
        ChatRepository chats = new ChatRepository(RuntimeEnvironment.getApplication());
        // A message stored before opening, at 1000 ms with server id 9, is the one row expected
        // once the backend is stopped.
        chats.insertMessage(chats.insertUser("Maji Water", R.drawable.icon_user), "Meter read.", 1_000L, 9L);
        backend.stop();
        RecyclerView list = open();
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Could not refresh messages", ShadowToast.getTextOfLatestToast());
        assertEquals("Maji Water|Meter read.|" + TimeUtils.formatDay(1_000L) + "|1|", row(list, 0));
    }
}
