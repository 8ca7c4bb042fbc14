/*
 * Covers the subscriptions screen and the status viewer it opens. SubscriptionsActivity exposes
 * two lists, statusList and companiesList, and the tests wait on their sizes after each action
 * because loading is asynchronous. Searching replaces companiesList with the matches, closing the
 * search reloads it, and failures keep the old list visible. StatusActivity draws one progress bar
 * per status, advances as time passes on the main looper and is driven by taps on its skip and
 * reverse areas.
 */
package com.telvefen.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.telvefen.AppTest;
import com.telvefen.R;
import com.telvefen.models.Companies;
import com.telvefen.utilities.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

public class SubscriptionsTest extends AppTest {

    /**
     * Maps companies to their names, in order, so list contents compare as plain strings.
     */
    private static List<String> names(List<Companies> companies) {
        return companies.stream().map(Companies::getName).collect(Collectors.toList());
    }

    @Test
    public void followingReloadsBothListsAndAStatusOpensItsViewer() throws Exception {
        // Logged in as user 1, the lists start at one status and three companies; without a login
        // the other tests see four companies.
        new PrefManager(RuntimeEnvironment.getApplication()).setLogin(1, true);
        SubscriptionsActivity activity = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        until(() -> activity.statusList.size() == 1 && activity.companiesList.size() == 3);
        RecyclerView main = activity.findViewById(R.id.recyclerMain);

        clickRow(main, 1, 0);
        // Taps the subscribe button on the first item inside row 1's nested list, after which
        // statusList grows by one and companiesList shrinks by one.
        clickRow(main.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerStatus), 0, R.id.btnSubscribe);
        until(() -> activity.statusList.size() == 2 && activity.companiesList.size() == 2);
        assertEquals("You are now following Jenga Power", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Maji Water", "Safari Bank Branches"), names(activity.companiesList));

        clickRow(main, 0, 0);
        // Opening the second status item passes company id 2 to the viewer as a string extra.
        clickRow(main.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerStatus), 1, 0);
        assertEquals("2", started(activity, StatusActivity.class).getStringExtra("company_id"));
    }

    @Test
    public void searchReplacesTheCompaniesAndCloseReloadsThem() throws Exception {
        SubscriptionsActivity activity = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        until(() -> activity.companiesList.size() == 4);
        EditText search = activity.findViewById(R.id.etSearch);
        activity.findViewById(R.id.ivSearch).performClick();
        // A blank query sends nothing; only the maji search is counted, so exactly one search
        // request is made.
        search.setText(" ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.setText("maji");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> activity.companiesList.size() == 1);
        assertEquals(List.of("Maji Water"), names(activity.companiesList));
        assertEquals(1, sent("GET /api/companies/search"));

        // Closing the search hides the bar and reloads all four companies.
        activity.findViewById(R.id.ivCloseSearch).performClick();
        until(() -> activity.companiesList.size() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.llSearchBar).getVisibility());
    }

    @Test
    public void failedSearchAndReloadStillShowTheList() throws Exception {
        SubscriptionsActivity activity = Robolectric.buildActivity(SubscriptionsActivity.class).setup().get();
        until(() -> activity.companiesList.size() == 4);
        View list = activity.findViewById(R.id.recyclerMain);
        // Stopping the backend makes both the search and the later reload fail.
        backend.stop();
        EditText search = activity.findViewById(R.id.etSearch);
        search.setText("maji");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> "Search failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the list stays shown and the shimmer placeholder is hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shimmerLayout).getVisibility());

        activity.findViewById(R.id.ivCloseSearch).performClick();
        until(() -> ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertEquals(View.VISIBLE, list.getVisibility());
        // The failed reload keeps the four companies loaded earlier.
        assertEquals(4, activity.companiesList.size());
    }

    /**
     * Sends a down event and then an up event at the view's origin, which is enough to count as a
     * tap on that side of the viewer.
     */
    private static void tap(StatusActivity activity, int side) {
        View view = activity.findViewById(side);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void statusViewerPlaysEachStoryAndClosesAfterTheLast() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class).putExtra("company_id", "1");
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        LinearLayout bars = activity.findViewById(R.id.progressContainer);
        // Company 1 has two statuses, so two bars are drawn once they load.
        until(() -> bars.getChildCount() == 2);

        // After just over five seconds the first bar is full and the viewer has moved on to the
        // second status.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(100, ((ProgressBar) bars.getChildAt(0)).getProgress());
        // Going back resets the second bar to 0 and replays the first status, whose bar moves
        // again within 2.5 seconds.
        tap(activity, R.id.reverse);
        assertEquals(0, ((ProgressBar) bars.getChildAt(1)).getProgress());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(((ProgressBar) bars.getChildAt(0)).getProgress() > 0);
        // The first skip moves to the second status, and the second skip, past the last one,
        // closes the viewer.
        tap(activity, R.id.skip);
        tap(activity, R.id.skip);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusViewerClosedBeforeItsStatusesArriveStaysClosed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class).putExtra("company_id", "1");
        // The activity is destroyed right after create, before the statuses arrive.
        Robolectric.buildActivity(StatusActivity.class, intent).create().destroy();
        until(() -> sent("GET /api/smartstatus/1") == 1);
        // The late response is handled after destroy, and the test passes as long as that raises
        // nothing.
        settle();
    }

    @Test
    public void statusViewerWithoutACompanyCloses() {
        // Without a company_id extra the viewer shows a toast and finishes at once.
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        assertEquals("Invalid company ID", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
