/*
 * Tests the local store and two utilities on Robolectric, without the app's backend.
 * ChatRepository holds users looked up by name and messages tied to a user id. Its
 * getLatestMessages returns one row per user with an unread count, and rows turns any cursor into
 * strings so results compare as lists. The seeders fill and clear the same store,
 * TimeUtils.formatDay picks a label for a timestamp, and PrefManager keeps the login and location
 * across instances until logout.
 */
package com.telvefen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.telvefen.R;
import com.telvefen.utilities.PrefManager;
import com.telvefen.utilities.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each method, so each test gets its own repository on
     * the application context.
     */
    private final ChatRepository chats = new ChatRepository(context);

    /** Each row of the cursor as its columns joined by "|", then closed. */
    private static List<String> rows(Cursor cursor, String... columns) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            // A | goes only between columns, and a column missing from the cursor throws instead
            // of reading as null.
            for (String column : columns) row.append(row.length() > 0 ? "|" : "").append(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            rows.add(row.toString());
        }
        // Closing the cursor here lets callers pass a query result straight in.
        cursor.close();
        return rows;
    }

    private List<String> latest() {
        return rows(chats.getLatestMessages(), "userName", "messageText", "unreadCount");
    }

    @Test
    public void usersAreFoundByNameAndRepeatedMessagesIgnored() {
        long bank = chats.insertUser("Safari Bank", R.drawable.icon_user);
        // A known name returns the existing id, whatever icon is passed.
        assertEquals(bank, chats.insertUser("Safari Bank", 0));
        chats.insertMessage(bank, "Statement ready", 100L, 1L);
        // The same message with the same time and server id is stored once, while a later time and
        // id make a second row.
        chats.insertMessage(bank, "Statement ready", 100L, 1L);
        chats.insertMessage(bank, "Statement ready", 200L, 2L);
        assertEquals(List.of("Statement ready|100|1", "Statement ready|200|2"),
                rows(chats.getMessagesByUserName("Safari Bank"), "message", "timestamp", "serverId"));
    }

    @Test
    public void latestIsOnePerUserWithUnreadCountsAndMarkReadClearsThem() {
        long bank = chats.insertUser("Safari Bank", R.drawable.icon_user);
        long power = chats.insertUser("Jenga Power", R.drawable.icon_user);
        chats.insertMessage(bank, "Second", 300L, null);
        chats.insertMessage(bank, "First", 100L, null);
        chats.insertMessage(power, "Tokens", 200L, null);
        // the newest stored per user, newest time first
        assertEquals(List.of("Jenga Power|Tokens|1", "Safari Bank|First|2"), latest());
        // One user's messages come back by time, oldest first, whatever order they were inserted
        // in.
        assertEquals(List.of("First", "Second"), rows(chats.getMessagesByUserName("Safari Bank"), "message"));

        // Marking messages read clears only that user's unread count.
        chats.markMessagesAsRead(bank);
        assertEquals(0, chats.getUnreadCount(bank));
        assertEquals(1, chats.getUnreadCount(power));
    }

    @Test
    public void deletesByIdByUserAndAll() {
        long bank = chats.insertUser("Safari Bank", R.drawable.icon_user);
        long power = chats.insertUser("Jenga Power", R.drawable.icon_user);
        long first = chats.insertMessage(bank, "First", 100L, null);
        chats.insertMessage(bank, "Second", 200L, null);
        chats.insertMessage(power, "Tokens", 300L, null);

        chats.deleteMessageById(first);
        assertEquals(List.of("Second"), rows(chats.getMessagesByUserName("Safari Bank"), "message"));
        // A user whose messages are all deleted drops out of the latest list.
        chats.deleteAllMessagesForUser(power);
        assertEquals(List.of("Safari Bank|Second|1"), latest());
        chats.deleteAllUsersAndMessages();
        assertEquals(List.of(), latest());
        assertEquals(3, chats.insertUser("Maji Water", 0)); // the users went too
    }

    @Test
    public void seedersFillTheStoreAndClearEmptiesIt() {
        new DatabaseSeeder(context).seed();
        List<String> seeded = latest();
        seeded.sort(null); // seeded in the same millisecond or not
        assertEquals(List.of("Alice Johnson|Don't forget the meeting tomorrow.|2", "Bob Smith|See you later!|1"), seeded);

        // Running ChatSeeder after DatabaseSeeder leaves Alice Johnson at id 1, and John Doe
        // resolves to id 3, because insertUser returns the stored id for a known name.
        ChatSeeder seeder = new ChatSeeder(context);
        seeder.seed();
        assertEquals(1, chats.insertUser("Alice Johnson", 0));
        assertEquals(3, chats.insertUser("John Doe", 0));
        // clear leaves no messages behind.
        seeder.clear();
        assertEquals(List.of(), latest());
    }

    @Test
    public void formatDayGivesTimeTodayYesterdayOrDate() {
        Calendar day = Calendar.getInstance();
        // At 10:31 today the label is the time in 24-hour form, one day earlier gives Yesterday,
        // and an older date gives the month and day.
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 31);
        assertEquals("10:31", TimeUtils.formatDay(day.getTimeInMillis()));
        day.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("Yesterday", TimeUtils.formatDay(day.getTimeInMillis()));
        day.set(2025, Calendar.JUNE, 20);
        assertEquals("Jun 20", TimeUtils.formatDay(day.getTimeInMillis()));
    }

    @Test
    public void prefManagerKeepsTheLoginUntilLogout() {
        PrefManager prefs = new PrefManager(context);
        prefs.setLogin(7, true);
        prefs.setAccessToken("token");
        // The first argument is read back as the latitude, and with a null name the stored
        // location name comes out as Nairobi.
        prefs.saveLocation(36.817223, -1.286389, null);
        // A second PrefManager sees the value, so it is persisted and not kept in the instance.
        assertEquals(36.817223, new PrefManager(context).getLatitude(), 0.00001);
        assertEquals("Nairobi", prefs.getLocationName());

        // After logout the defaults return: logged out, user id -1, no token and latitude -1.
        prefs.logout();
        PrefManager after = new PrefManager(context);
        assertEquals(false, after.isLoggedIn());
        assertEquals(-1, after.getUserId());
        assertNull(after.getAccessToken());
        assertEquals(-1, after.getLatitude(), 0);
    }
}
