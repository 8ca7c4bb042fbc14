/*
 * Each test builds MainActivity against the local Backend from AppTest. It runs the main looper
 * with until and settle until the expected requests and adapters appear, then checks counts that
 * come from the backend's default data. The tests cover loading, the slide timer across pause and
 * resume, search, the login-dependent menu and logout, the messages gate, the update check and
 * cancelling on stop. A test that needs other answers edits backend.data before building the
 * activity.
 */
package com.telvefen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telvefen.activities.LoginActivity;
import com.telvefen.activities.MessagesActivity;
import com.telvefen.activities.NewUpdateActivity;
import com.telvefen.activities.ProfileActivity;
import com.telvefen.activities.SubscriptionsActivity;
import com.telvefen.db.ChatRepository;
import com.telvefen.utilities.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeTest extends AppTest {

    @Test
    public void startLoadsCompaniesSlidesAndGroupsAndAdvancesOneSlideAtATime() throws Exception {
        // setup takes the activity through create, start and resume, which starts its loads.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView companies = activity.findViewById(R.id.rcvServices);
        RecyclerView slides = activity.findViewById(R.id.rvImageSlider);
        RecyclerView groups = activity.findViewById(R.id.rvVertical_sec);
        TabLayout dots = activity.findViewById(R.id.tabIndicator);
        // Waits for every load: the two lists' adapters, at least one group, exactly two slider
        // requests and one version request. This keeps later counts from being read mid-load.
        until(() -> companies.getAdapter() != null && slides.getAdapter() != null && groups.getAdapter().getItemCount() > 0
                && sent("GET /api/smartsliders") == 2 && sent("GET /version.json") == 1);
        // Gives any answer still on its way time to land, so the assertions below do not race a
        // late callback.
        settle();

        assertEquals(4, companies.getAdapter().getItemCount());
        assertEquals(3, slides.getAdapter().getItemCount());
        // One dot per slide, so this matches the 3 slides.
        assertEquals(3, dots.getTabCount());
        assertEquals(2, groups.getAdapter().getItemCount());
        // The served version is this app's own, so no update screen is started.
        assertNull(started(activity, NewUpdateActivity.class)); // the data's version is this one

        // 3000 ms of looper time moves the active dot from 0 to 1, and another 3000 ms moves it to
        // 2: one slide per 3 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, activeDot(dots));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, activeDot(dots));
    }

    @Test
    public void slidesArrivingLateWhilePausedLeaveTheShimmerHiddenAndSlideOnlyAfterResume() throws Exception {
        // Keeps the real slides aside and serves an empty array first.
        JsonElement slides = backend.data.get("sliders");
        backend.data.add("sliders", new JsonArray());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        // Waits for both slider requests against the empty data before changing it.
        until(() -> ((RecyclerView) activity.findViewById(R.id.rcvServices)).getAdapter() != null
                && sent("GET /api/smartsliders") == 2);
        settle();

        // Puts the three slides back, so the next slider request returns them.
        backend.data.add("sliders", slides);
        // The slides reach the screen only after this resume; the last pause means their answer
        // lands while the screen is paused.
        home.pause().resume().pause();
        TabLayout dots = activity.findViewById(R.id.tabIndicator);
        until(() -> dots.getTabCount() == 3);
        // The shimmer is hidden even though the answer arrived while paused.
        assertEquals(View.GONE, activity.findViewById(R.id.shimmerLayout).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        // While paused, no slide advances: after 3000 ms the dot is still at 0.
        assertEquals(0, activeDot(dots));
        // After resuming, the timer runs again and one slide advances in the next 3000 ms.
        home.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, activeDot(dots));
    }

    /**
     * Returns the index of the tab whose custom view background was made from dot_active, or -1 if
     * none was; if several match, the last one wins.
     */
    private static int activeDot(TabLayout dots) {
        int active = -1;
        for (int i = 0; i < dots.getTabCount(); i++) {
            ShadowDrawable dot = shadowOf(dots.getTabAt(i).getCustomView().getBackground());
            if (dot.getCreatedFromResId() == R.drawable.dot_active) active = i;
        }
        return active;
    }

    @Test
    public void imeSearchFiltersBlankSendsNothingAndCloseReloads() throws Exception {
        MainActivity activity = loadedHome();
        RecyclerView companies = activity.findViewById(R.id.rcvServices);
        EditText search = activity.findViewById(R.id.etSearch);
        activity.findViewById(R.id.ivSearch).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearchBar).getVisibility());

        // A whitespace-only query must not send any search request.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(0, sent("GET /api/companies/search"));

        search.setText("BANK");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "BANK" matches 2 of the 4 companies in the default data.
        until(() -> companies.getAdapter().getItemCount() == 2);
        // The query is sent in its uppercase form, exactly as typed.
        assertEquals(1, sent("GET /api/companies/search?query=BANK"));

        activity.findViewById(R.id.ivCloseSearch).performClick();
        // Closing the search reloads the full 4 companies and empties the field.
        until(() -> companies.getAdapter().getItemCount() == 4);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void menuFollowsTheLoginAndLogoutClearsItAndTheChatStore() throws Exception {
        MainActivity activity = loadedHome();
        Menu menu = openMenu(activity);
        // Logged out: only Login is visible, and Profile, Logout and Subscriptions are hidden.
        assertTrue(menu.findItem(R.id.action_login).isVisible());
        assertFalse(menu.findItem(R.id.action_profile).isVisible() || menu.findItem(R.id.action_logout).isVisible()
                || menu.findItem(R.id.action_subscriptions).isVisible());
        menu.performIdentifierAction(R.id.action_login, 0);
        assertNotNull(started(activity, LoginActivity.class));

        // Logs in through PrefManager directly, with no server round trip. The menu is reopened
        // below because visibility reflects the state at the time the menu opens.
        PrefManager prefs = new PrefManager(activity);
        prefs.setLogin(1, true);
        ChatRepository chats = new ChatRepository(activity);
        // Seeds one chat row so the test can check that logout clears the store.
        chats.insertMessage(chats.insertUser("Safari Bank", R.drawable.icon_user), "Hi", 1L, null);
        menu = openMenu(activity);
        assertFalse(menu.findItem(R.id.action_login).isVisible());
        assertTrue(menu.findItem(R.id.action_profile).isVisible() && menu.findItem(R.id.action_logout).isVisible()
                && menu.findItem(R.id.action_subscriptions).isVisible());
        menu.performIdentifierAction(R.id.action_profile, 0);
        assertNotNull(started(activity, ProfileActivity.class));
        menu.performIdentifierAction(R.id.action_subscriptions, 0);
        assertNotNull(started(activity, SubscriptionsActivity.class));

        menu.performIdentifierAction(R.id.action_logout, 0);
        assertFalse(prefs.isLoggedIn());
        // After logout the stored user id reads back as -1.
        assertEquals(-1, prefs.getUserId());
        // The chat store is empty, so there are no latest messages.
        assertEquals(0, new ChatRepository(activity).getLatestMessages().getCount());
    }

    @Test
    public void messagesIconOpensMessagesOnlyWhenLoggedIn() throws Exception {
        MainActivity activity = loadedHome();
        activity.findViewById(R.id.imgVMessage).performClick();
        // Logged out, the icon shows this exact toast and starts nothing.
        assertEquals("You must log in before accessing messages", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity, MessagesActivity.class));

        new PrefManager(activity).setLogin(1, true);
        activity.findViewById(R.id.imgVMessage).performClick();
        assertNotNull(started(activity, MessagesActivity.class));
    }

    @Test
    public void newerVersionOpensTheUpdateScreenWhoseButtonOpensTheApk() throws Exception {
        // Serves a latest_version_code of 2, which is newer than the app's own.
        backend.data.getAsJsonObject("version").addProperty("latest_version_code", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-slot array, so the lambda can hand out the intent it captures.
        Intent[] update = new Intent[1];
        until(() -> (update[0] = started(activity, NewUpdateActivity.class)) != null);
        // The apk URL comes from the backend's data, relative to its base URL.
        assertEquals(backend.url("downloads/telvefen.apk"), update[0].getStringExtra("apk_url"));

        // Starts the update screen with the captured intent, so it reads the same extra.
        NewUpdateActivity screen = Robolectric.buildActivity(NewUpdateActivity.class, update[0]).setup().get();
        screen.findViewById(R.id.btnUpdate).performClick();
        // The button starts an ACTION_VIEW with the apk URL as its data.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(backend.url("downloads/telvefen.apk"), view.getDataString());
    }

    @Test
    public void stoppingCancelsThePendingLoads() throws Exception {
        // Stopped before it is ever resumed, so the loads started in onCreate and onStart are
        // cancelled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().stop().get();
        // The cancelled calls end in this connection-error toast.
        until(() -> "Connection error. Please check your internet and try again.".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // No company answer got through, so the list never got an adapter and the groups section
        // stays hidden.
        assertNull(((RecyclerView) activity.findViewById(R.id.rcvServices)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.rvVertical_sec).getVisibility());
    }

    /**
     * Shared setup: a home screen whose loads have finished and settled.
     */
    private MainActivity loadedHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView companies = activity.findViewById(R.id.rcvServices);
        until(() -> companies.getAdapter() != null && sent("GET /api/smartsliders") == 2);
        settle();
        return activity;
    }

    /**
     * Opens the popup from the menu icon and returns the newest popup's menu; call it again after
     * the login state changes.
     */
    private static Menu openMenu(MainActivity activity) {
        activity.findViewById(R.id.ivMenu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }
}
