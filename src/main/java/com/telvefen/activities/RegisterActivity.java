/*
 * Collects username, phone, email, password and confirmation from the registration form and checks
 * them locally in a fixed order, marking the first failing field and stopping there. When every
 * check passes, registerUser sends them as a RegisterBody through ApiClient's Retrofit service
 * without blocking the screen. A successful reply opens LoginActivity and closes this screen. A
 * rejected reply is parsed for per-field messages, which are shown on the matching inputs. The
 * progress bar is shown when the request starts and hidden in both callbacks.
 */
package com.telvefen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvefen.R;
import com.telvefen.models.RegisterBody;
import com.telvefen.models.RegisterResponse;
import com.telvefen.rest.ApiClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    TextView txtVLinkToLoginScreen;
    AutoCompleteTextView edtUsernameRegister,edtPhoneRegister,edtEmailRegister,edtPasswordRegister,edtCpasswordRegister;
    Button btnRegister;
    ProgressBar progressBarR;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_register);

        // Must run after setContentView and before the listeners below are attached, because the
        // view fields stay null until findViewById has filled them.
        initGui();

        txtVLinkToLoginScreen.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    public void initGui() {
        txtVLinkToLoginScreen = findViewById(R.id.txtVLinkToLoginScreen);
        edtUsernameRegister = findViewById(R.id.edtUsernameRegister);
        edtPhoneRegister = findViewById(R.id.edtPhoneRegister);
        edtEmailRegister = findViewById(R.id.edtEmailRegister);
        edtPasswordRegister = findViewById(R.id.edtPasswordRegister);
        edtCpasswordRegister = findViewById(R.id.edtCpasswordRegister);
        btnRegister = findViewById(R.id.btnRegister);
        progressBarR = findViewById(R.id.progressBarR);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the login link and the register button, so the clicked view's
        // id decides the action; the login link opens LoginActivity without finishing this screen.
        if (v.getId() == R.id.txtVLinkToLoginScreen) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        } else if (v.getId() == R.id.btnRegister) {
            performRegister();
        }
    }

    private void performRegister() {
        // Text is taken as typed, without trimming, so a value made only of spaces passes the
        // empty checks below.
        String username = edtUsernameRegister.getText().toString();
        String phone = edtPhoneRegister.getText().toString();
        String email = edtEmailRegister.getText().toString();
        String password = edtPasswordRegister.getText().toString();
        String passwordConfirmation = edtCpasswordRegister.getText().toString();

        // Basic validation
        if (username.equals("")) {
            // Each check returns right after setting its error, so only the first failing field is
            // flagged per tap; the order is username, phone, email, email format, password, then
            // match.
            edtUsernameRegister.setError("provide surname");
            return;
        }
        if (phone.equals("")) {
            edtPhoneRegister.setError("provide phone number");
            return;
        }
        if (email.equals("")) {
            edtEmailRegister.setError("provide email");
            return;
        }

        // Runs only on a non-empty email; for example "name@" fails here and no request is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            edtEmailRegister.setError("Invalid email address");
            return;
        }

        if (password.equals("")) {
            edtPasswordRegister.setError("provide password");
            return;
        }

        // A non-empty password with an empty confirmation fails here, so the confirmation needs no
        // separate empty check; the mismatch message goes on the password field, not the
        // confirmation field.
        if (!password.equals(passwordConfirmation)) {

            edtPasswordRegister.setError("password not matching");
            return;
        }

        registerUser(username, phone, email, password, passwordConfirmation);
        progressBarR.setVisibility(View.VISIBLE);
    }

    private void registerUser(String username, String phone, String email, String password, String passwordConfirmation) {

        progressBarR.setVisibility(View.VISIBLE);
        RegisterBody request=new RegisterBody(username,phone,email,password,passwordConfirmation);
        // enqueue runs the request in the background, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the callbacks can update views directly.
        Call<RegisterResponse> call = ApiClient.getApiService().registerUser(request);
        call.enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, retrofit2.Response<RegisterResponse> response) {
                progressBarR.setVisibility(View.GONE);
                // Success needs both a 2xx status and a parsed body; a 2xx reply with no body goes
                // to the else branch, where Retrofit's errorBody is null and no message is shown.
                if(response.isSuccessful() && response.body() != null) {
                    Toast.makeText(getApplicationContext(), "Registered Successfully", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                } else {
                    // Handle error response
                    if (response.errorBody() != null) {
                        try {
                            // The error body is read once into a string; the expected shape is
                            // {"errors": {"email": ["msg", ...], ...}}, and a body that is not
                            // JSON throws into the catch below.
                            String errorString = response.errorBody().string();
                            JSONObject errorJson = new JSONObject(errorString);

                            // Check if "errors" object exists
                            if (errorJson.has("errors")) {
                                JSONObject errors = errorJson.getJSONObject("errors");
                                // Display error for each field
                                if (errors.has("username")) {
                                    // Only the first message in each field's array is shown, and
                                    // several fields can be flagged at once, unlike the local
                                    // checks.
                                    edtUsernameRegister.setError(errors.getJSONArray("username").getString(0)); // First error
                                }
                                // The server key here is phone_no, while the other keys match the
                                // local field names.
                                if (errors.has("phone_no")) {
                                    edtPhoneRegister.setError(errors.getJSONArray("phone_no").getString(0));
                                }
                                if (errors.has("email")) {
                                    edtEmailRegister.setError(errors.getJSONArray("email").getString(0));
                                }
                                if (errors.has("password")) {
                                    edtPasswordRegister.setError(errors.getJSONArray("password").getString(0));
                                }
                                if (errors.has("password_confirmation")) {
                                    edtCpasswordRegister.setError(errors.getJSONArray("password_confirmation").getString(0));
                                }
                            } else {
                                // If no "errors" object, show generic message
                                Toast.makeText(getApplicationContext(), "Registration failed. Try again.", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Catches both a failed body read and malformed JSON, so any
                            // unparseable error reply ends in the generic toast.
                            e.printStackTrace();
                            Log.d("RegisterActivity", e.getMessage());
                            Toast.makeText(getApplicationContext(), "Unexpected error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
               // onFailure covers transport failures such as no connection, not HTTP error codes,
               // which arrive in onResponse.
               progressBarR.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Network error. Please try again.", Toast.LENGTH_LONG).show();
            }
        });


    }


    // Helper function to set error on EditText
    private void setErrorOnEditText(AutoCompleteTextView editText, String error) {
        editText.setError(error);
    }


}
