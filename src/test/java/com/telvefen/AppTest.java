package com.telvefen;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvefen.backend.Backend;
import com.telvefen.rest.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Each test gets a fresh backend stand-in, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        ApiClient.BASE_URL = backend.url("");
        ApiClient.ROOT_URL = backend.url("api/");
        MainActivity.UPDATE_URL = backend.url("version.json");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where the app's network callbacks arrive, until the condition holds. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets any answer still on its way arrive. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }

    protected long sent(String request) {
        return backend.requests.stream().filter(r -> r.startsWith(request)).count();
    }

    /** The first activity started (not yet taken) whose intent names the given class, or null. */
    protected static Intent started(Activity activity, Class<?> cls) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
        }
        return null;
    }

    /** Lays the list out so its rows exist, then clicks the row at the position (or the view in it). */
    protected static void clickRow(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }
}
