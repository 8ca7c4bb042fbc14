/*
 * Exercises registration, login and the profile screen against the test backend. Helpers build
 * each activity, type the values and press its button, and results are read from field errors,
 * toasts, started activities and the stored preferences. Validation runs locally and must send
 * nothing. Server answers decide what the screens show, whether those are field errors, a body
 * that is not JSON or accepted credentials. A successful registration hands over to login, and
 * logging in is what fills PrefManager with the user's details.
 */
package com.telvefen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.telvefen.AppTest;
import com.telvefen.R;
import com.telvefen.rest.ApiClient;
import com.telvefen.utilities.PrefManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Register form fields in the order that the values passed to register fill them; fewer values
     * leave the later fields empty.
     */
    private static final int[] FORM = {R.id.edtUsernameRegister, R.id.edtPhoneRegister, R.id.edtEmailRegister,
            R.id.edtPasswordRegister, R.id.edtCpasswordRegister};

    /**
     * Builds a fresh activity, types each given value into the matching field from FORM and
     * presses register; more than five values would run past FORM and throw.
     */
    private RegisterActivity register(String... values) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        for (int i = 0; i < values.length; i++) ((EditText) activity.findViewById(FORM[i])).setText(values[i]);
        activity.findViewById(R.id.btnRegister).performClick();
        return activity;
    }

    private static CharSequence error(RegisterActivity activity, int field) {
        return ((EditText) activity.findViewById(field)).getError();
    }

    @Test
    public void registerChecksFieldsInFormOrderAndSendsNothing() throws Exception {
        // Each call supplies one more field, so the error lands on the first field still empty or
        // invalid: given only a name, the phone field reports it.
        assertEquals("provide surname", error(register(), R.id.edtUsernameRegister));
        assertEquals("provide phone number", error(register("zawadi"), R.id.edtPhoneRegister));
        assertEquals("provide email", error(register("zawadi", "0700111222"), R.id.edtEmailRegister));
        assertEquals("Invalid email address", error(register("zawadi", "0700111222", "zawadi@"), R.id.edtEmailRegister));
        assertEquals("provide password", error(register("zawadi", "0700111222", "z@example.com"), R.id.edtPasswordRegister));
        // Passwords that differ only in case count as a mismatch; the error goes on the password
        // field and the confirmation field stays clear.
        RegisterActivity mismatch = register("zawadi", "0700111222", "z@example.com", "pass1234", "Pass1234");
        assertEquals("password not matching", error(mismatch, R.id.edtPasswordRegister));
        assertNull(error(mismatch, R.id.edtCpasswordRegister));
        // settle lets pending work finish, so the zero count shows that no failed check reached
        // the server.
        settle();
        assertEquals(0, sent("POST /api/register_telvefen_user"));
    }

    @Test
    public void registerHandsOverToLoginAndTheNewUserCanLogIn() throws Exception {
        RegisterActivity activity = register("zawadi", "0700111222", "z@example.com", "pass1234", "pass1234");
        // Registration finishes its activity on success, so the toast and the started
        // LoginActivity are only checked after that.
        until(activity::isFinishing);
        assertEquals("Registered Successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(started(activity, LoginActivity.class));

        LoginActivity login = login("z@example.com", "pass1234");
        until(login::isFinishing);
        // A new PrefManager reads what login stored, which shows the details were saved and not
        // just held by the activity.
        PrefManager prefs = new PrefManager(login);
        assertTrue(prefs.isLoggedIn());
        assertEquals(2, prefs.getUserId());
        assertEquals("zawadi", prefs.getUsername());
        assertEquals("0700111222", prefs.getPhone());
        assertNotNull(prefs.getAccessToken());
    }

    @Test
    public void registerShowsTheServersFieldErrors() throws Exception {
        RegisterActivity activity = register("amina", "0700111222", "amina@example.com", "pass1234", "pass1234");
        // The server's field errors are applied to the matching inputs; waiting for the email
        // error is enough before both are checked.
        until(() -> error(activity, R.id.edtEmailRegister) != null);
        assertEquals("The username has already been taken.", error(activity, R.id.edtUsernameRegister));
        assertEquals("The email has already been taken.", error(activity, R.id.edtEmailRegister));
        // A field the server did not name keeps no error.
        assertNull(error(activity, R.id.edtPhoneRegister));
    }

    @Test
    public void registerSaysUnexpectedErrorForABodyThatIsNotJson() throws Exception {
        // A local server answers the one request with a 500 and an HTML body, and
        // try-with-resources shuts it down when the test ends.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(500).setBody("<html>Server Error</html>"));
            ApiClient.ROOT_URL = server.url("/api/").toString();
            register("zawadi", "0700111222", "z@example.com", "pass1234", "pass1234");
            // A body that cannot be read as JSON falls back to the generic toast.
            until(() -> "Unexpected error".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    private LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_client_Email)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_client_Password)).setText(password);
        activity.findViewById(R.id.btn_client_Login).performClick();
        return activity;
    }

    @Test
    public void loginChecksFieldsShowsARejectionAndLinksToRegister() throws Exception {
        // The empty email is caught locally and nothing is sent, so the later count of one login
        // request covers only the wrong password.
        LoginActivity empty = login("", "x");
        assertEquals("provide email", ((EditText) empty.findViewById(R.id.edt_client_Email)).getError());

        login("amina@example.com", "wrong");
        until(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, sent("POST /api/login_telvefen_user"));
        // A rejected login leaves the stored state logged out.
        assertEquals(false, new PrefManager(empty).isLoggedIn());

        empty.findViewById(R.id.client_registerScreenTv).performClick();
        assertNotNull(started(empty, RegisterActivity.class));
    }

    @Test
    public void profileShowsTheStoredUser() {
        // Stores the user directly, with an empty fourth value, so the profile screen can read it
        // without any request.
        new PrefManager(RuntimeEnvironment.getApplication()).saveUserDetails("amina", "0712345678", "amina@example.com", "");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("amina", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        assertEquals("0712345678", ((TextView) profile.findViewById(R.id.tvuserPhone)).getText().toString());
        assertEquals("amina@example.com", ((TextView) profile.findViewById(R.id.tvEmail)).getText().toString());
        // The back arrow only finishes the activity.
        profile.findViewById(R.id.ivBack).performClick();
        assertTrue(profile.isFinishing());
    }
}
