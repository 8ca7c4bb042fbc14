// The app's host here: Android itself is Robolectric. This starts the backend stand-in, points the app
// at it, grants the location permissions as a user would, launches the launcher activity that the
// manifest declares, prints what the home screen shows once loaded and writes target/home.png.
// Run it with: mvn -B -ntp test -Dtest=Start
package com.telvefen;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvefen.backend.Backend;
import com.telvefen.rest.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        ApiClient.BASE_URL = backend.url("");
        ApiClient.ROOT_URL = backend.url("api/");
        MainActivity.UPDATE_URL = backend.url("version.json");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        RecyclerView companies = home.findViewById(R.id.rcvServices);
        RecyclerView groups = home.findViewById(R.id.rvVertical_sec);
        TabLayout dots = home.findViewById(R.id.tabIndicator);
        long end = System.currentTimeMillis() + 20_000;
        while (companies.getAdapter() == null || dots.getTabCount() == 0 || groups.getAdapter().getItemCount() == 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the home screen did not load from " + backend.url(""));
            // On a device the main thread runs posted callbacks by itself; here the main looper
            // has to be idled by hand, so the app's queued network callbacks run and the lists and
            // slider can fill before the check repeats.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }

        View screen = home.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        System.out.println("Home screen of " + home.getComponentName().getClassName() + " against " + backend.url(""));
        System.out.println("Companies: " + texts(companies, R.id.tvCompanyName));
        System.out.println("Slides: " + dots.getTabCount());
        System.out.println("Groups: " + texts(groups, R.id.tvTitle));

        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        backend.stop();
    }

    private static String texts(RecyclerView list, int id) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(i > 0 ? ", " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return shown.toString();
    }
}
