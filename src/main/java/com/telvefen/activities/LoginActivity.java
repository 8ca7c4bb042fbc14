/*
 * Reads the email and password fields and blocks the request if either is empty. Otherwise it
 * sends them as a LoginBody through the shared API service, with the progress bar visible until
 * one of the two callbacks hides it. A successful response with a body writes everything the rest
 * of the app reads into PrefManager. Any other HTTP answer shows the server's "message" text when
 * it can be read, or a generic text if not. A transport failure shows a network text.
 */
package com.telvefen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvefen.R;
import com.telvefen.models.LoginBody;
import com.telvefen.models.LoginResponse;
import com.telvefen.models.User;
import com.telvefen.rest.ApiClient;
import com.telvefen.utilities.PrefManager;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen. On success the login, the user's details and the token are stored and the screen
 * closes, back to the home screen.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Bound in onCreate; performLogin reads them, so it only works after onCreate has run.
     */
    EditText edtClientEmail, edtClientPassword;
    Button btnClientLogin;
    ProgressBar clientProgressBar;
    TextView clientRegisterScreenTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtClientEmail = findViewById(R.id.edt_client_Email);
        edtClientPassword = findViewById(R.id.edt_client_Password);
        btnClientLogin = findViewById(R.id.btn_client_Login);
        clientProgressBar = findViewById(R.id.client_progressBar);
        clientRegisterScreenTv = findViewById(R.id.client_registerScreenTv);

        // Tapping this button is the only way performLogin is reached.
        btnClientLogin.setOnClickListener(v -> performLogin());
        clientRegisterScreenTv.setOnClickListener(v ->
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class)));
    }

    private void performLogin() {
        // The email is trimmed but the password is not, so a blank email such as "  " fails the
        // empty check while spaces in a password are sent as typed.
        String email = edtClientEmail.getText().toString().trim();
        String password = edtClientPassword.getText().toString();

        // Checks run in order and stop at the first empty field, so with both empty only the email
        // field gets an error, and no request is sent.
        if (email.isEmpty()) {
            edtClientEmail.setError("provide email");
            return;
        }
        if (password.isEmpty()) {
            edtClientPassword.setError("provide password");
            return;
        }

        // Shown before the call is queued; each callback hides it again, so it is cleared on
        // success, HTTP error and transport failure alike.
        clientProgressBar.setVisibility(View.VISIBLE);
        ApiClient.getApiService().loginUser(new LoginBody(email, password)).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                clientProgressBar.setVisibility(View.GONE);
                // A 2xx answer whose body is null takes the error branch too, so the user is never
                // treated as logged in without the response data.
                if (response.isSuccessful() && response.body() != null) {
                    User user = response.body().getUser();
                    PrefManager prefManager = new PrefManager(getApplicationContext());
                    // Stores the login flag together with the user id; the home screen's menu and
                    // messages icon check this state.
                    prefManager.setLogin(user.getId(), true);
                    prefManager.saveUserDetails(user.getUsername(), user.getPhone(), user.getEmail(), user.getAvatar());
                    prefManager.setAccessToken(response.body().getAccessToken());
                    Toast.makeText(getApplicationContext(), "Logged in successfully", Toast.LENGTH_SHORT).show();
                    // Closes this screen and returns to whatever screen started it.
                    finish();
                } else {
                    // The default text stays if the error body is missing or is not JSON, or if it
                    // has no "message" key. Any exception there is printed and swallowed.
                    String message = "Login failed. Try again.";
                    try {
                        // Expects an object such as {"message":"Invalid credentials"} and shows
                        // only that string.
                        message = new JSONObject(response.errorBody().string()).getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Retrofit calls this for transport errors with no HTTP response; HTTP error codes
                // arrive in onResponse instead.
                clientProgressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Network error. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
