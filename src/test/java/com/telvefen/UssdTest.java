/*
 * Drives the home screen's USSD features through Robolectric from what the user would see. Tapping
 * a company row opens a server-driven menu shown as alert dialogs, and each reply goes back
 * through the dialog's positive button. Failed sessions, location-based codes and the dial pad are
 * checked the same way. Each test starts from the activity built in openHome, and the helpers at
 * the bottom find the latest dialog, read its message view and fill its input field. Request
 * counts from sent are compared with the number of taps and replies made.
 */
package com.telvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telvefen.rest.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class UssdTest extends AppTest {

    private MainActivity activity;
    /**
     * Shadow of the activity's location service, kept so tests can switch the GPS provider on or
     * off and feed a fix before tapping a location code.
     */
    private ShadowLocationManager gps;

    @Before
    public void openHome() throws Exception {
        // setup runs the activity through create, start and resume, so its views and the company
        // list exist before any test clicks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView companies = activity.findViewById(R.id.rcvServices);
        // Rows can only be clicked once the list has an adapter, so until is given that condition
        // before any test runs.
        until(() -> companies.getAdapter() != null);
        gps = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void companyTapWalksTheMenuUnderOneSession() throws Exception {
        clickRow(activity.findViewById(R.id.rcvServices), 0, 0); // Safari Bank, *123#
        AlertDialog menu = menuSaying("Welcome to Safari Bank");
        // The first menu lists its options one per line under the greeting, and the check needs
        // both options in this exact order.
        assertTrue(text(menu).contains("1. Check balance\n2. Mini statement"));

        reply(menu, "1");
        AlertDialog pin = menuSaying("Enter your PIN");
        // Reply 1 leads to a PIN prompt whose field takes digits and masks them as a password.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, input(pin).getInputType());
        // Sending 0 from the PIN prompt leads back to the welcome menu, which uses a plain text
        // field again.
        reply(pin, "0");
        AlertDialog back = menuSaying("Welcome to Safari Bank");
        assertEquals(InputType.TYPE_CLASS_TEXT, input(back).getInputType());
        reply(back, "2");
        AlertDialog last = menuSaying("Last deposit");
        assertEquals(null, input(last)); // a terminal node shows OK only
        assertEquals("OK", last.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, last.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Four requests: the opening tap plus the three replies 1, 0 and 2, all within one
        // session.
        assertEquals(4, sent("POST /api/ussd"));
    }

    @Test
    public void failedSessionsSayWhy() throws Exception {
        // Pointing the client at an unknown path on the backend makes the session request come
        // back as a failure, which the app reports with a fixed message.
        ApiClient.ROOT_URL = backend.url("missing/");
        clickRow(activity.findViewById(R.id.rcvServices), 1, 0);
        until(() -> "USSD session failed.".equals(message()));

        // With the backend stopped, the same tap fails before any answer arrives, and the dialog
        // text is prefixed with Network error.
        backend.stop();
        clickRow(activity.findViewById(R.id.rcvServices), 1, 0);
        until(() -> message() != null && message().startsWith("Network error: "));
    }

    @Test
    public void locationCodeSendsWhereThePhoneIs() throws Exception {
        // Location codes need both permissions granted, the GPS provider enabled and a known fix,
        // and this test supplies all three.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-1.2690);
        here.setLongitude(36.8120);
        gps.simulateLocation(here);

        clickRow(activity.findViewById(R.id.rcvServices), 3, 0); // *811#
        AlertDialog answer = menuSaying("Nearest: Safari Bank Westlands, 0.2 km away.");
        assertNotNull(answer);
        // Exactly one request goes to the send endpoint, the one carrying the fix.
        assertEquals(1, sent("POST /api/send-ussd"));
    }

    @Test
    public void locationCodeWithoutPermissionGpsOrFixSendsNothing() throws Exception {
        // Without permission the tap only shows a toast and asks for fine location first.
        clickRow(activity.findViewById(R.id.rcvServices), 3, 0);
        assertEquals("You must grant location permission to use this service.", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permission granted but GPS off, the user is sent to the location settings screen
        // instead.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        clickRow(activity.findViewById(R.id.rcvServices), 3, 0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // With GPS on but no location simulated, the app gives up with a toast, and the zero count
        // shows nothing was sent in any of the three cases.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        clickRow(activity.findViewById(R.id.rcvServices), 3, 0);
        until(() -> "Unable to retrieve location. Try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, sent("POST /api/send-ussd"));
    }

    @Test
    public void dialerKeysDeleteAndCallAndEachSheetStartsEmpty() throws Exception {
        activity.findViewById(R.id.fab_dial).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        press(sheet, R.id.btn4);
        sheet.dismiss(); // leaves "4" unsent

        // Reopening the dial pad must show an empty display, so a digit typed into a dismissed
        // sheet is not kept.
        activity.findViewById(R.id.fab_dial).performClick();
        sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        TextView display = sheet.findViewById(R.id.dialDisplay);
        assertEquals("", display.getText().toString());
        // Star, 4, 5, 6, 6, then delete removes the last 6 and hash closes the code, giving *456#.
        for (int key : new int[]{R.id.btnStar, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn6}) press(sheet, key);
        press(sheet, R.id.btnDelete);
        press(sheet, R.id.btnHash);
        assertEquals("*456#", display.getText().toString());

        // Calling clears the display and starts a session for the typed code, whose menu opens
        // with Jenga Power.
        press(sheet, R.id.btnCall);
        assertEquals("", display.getText().toString());
        menuSaying("Jenga Power");
    }

    private static void press(BottomSheetDialog sheet, int key) {
        sheet.findViewById(key).performClick();
    }

    /**
     * Waits until the newest alert dialog is showing and its message starts with the given text,
     * then returns it; older dialogs, or the loading dialog whose text reads as empty, do not end
     * the wait.
     */
    private AlertDialog menuSaying(String start) throws Exception {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && text(ShadowAlertDialog.getLatestAlertDialog()).startsWith(start));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Gives null when no alert dialog has been shown, and otherwise the message set on the newest
     * dialog as a string.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Types into the dialog's input field and presses its positive button; a dialog without a
     * field fails here with a NullPointerException.
     */
    private static void reply(AlertDialog menu, String text) {
        input(menu).setText(text);
        menu.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * A menu dialog's custom view is either a lone TextView or a group whose first child holds the
     * message.
     */
    private static String text(AlertDialog dialog) {
        View view = shadowOf(dialog).getView();
        View message = view instanceof TextView ? view : ((ViewGroup) view).getChildAt(0);
        return message instanceof TextView ? ((TextView) message).getText().toString() : ""; // "" for the loading dialog
    }

    /**
     * The input field is the second child of the custom view's group; a view that is only a
     * TextView has no field and gives null, which is how a terminal node is recognised.
     */
    private static EditText input(AlertDialog dialog) {
        View view = shadowOf(dialog).getView();
        return view instanceof ViewGroup ? (EditText) ((ViewGroup) view).getChildAt(1) : null;
    }
}
