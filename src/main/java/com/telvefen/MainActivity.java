/*
 * Runs the app's main screen, which loads three server lists (services in a horizontal row,
 * vertical sections, and an auto-scrolling image slider) and lets the user start menu sessions
 * against the server. A session starts from a company tap or from the dialer sheet.
 * startUSSDSession makes a session id, sendUSSDRequest posts each step, attaching a location fix
 * for codes starting "*8", and showUSSDMenu shows the reply and sends the user's answer with the
 * same session id until a terminal node arrives. One shimmer view and one loading dialog are
 * shared by all loaders and requests. onResume reloads empty sections and restarts the slider,
 * onPause stops the slider, and onStop cancels the held calls.
 */
package com.telvefen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.telvefen.activities.LoginActivity;
import com.telvefen.activities.MessagesActivity;
import com.telvefen.activities.NewUpdateActivity;
import com.telvefen.activities.ProfileActivity;
import com.telvefen.activities.SubscriptionsActivity;
import com.telvefen.adapters.CompaniesAdapter;
import com.telvefen.adapters.HorizontalSliderAdapter;
import com.telvefen.adapters.VerticalRecyclerViewAdapter;
import com.telvefen.db.ChatRepository;
import com.telvefen.models.Companies;
import com.telvefen.models.DataModel;
import com.telvefen.models.Option;
import com.telvefen.models.USSDMenu;
import com.telvefen.models.VerticalModel;
import com.telvefen.rest.ApiClient;
import com.telvefen.utilities.PrefManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the company click listener for every CompaniesAdapter it creates, so taps
 * come back to onCompanyClick.
 */
public class MainActivity extends AppCompatActivity implements CompaniesAdapter.OnCompanyClickListener {
CompaniesAdapter cadapter;
FloatingActionButton fab;
ImageView ivMenu;
PrefManager prefManager;
List<Companies> companies;
EditText etSearch;
private TabLayout tabLayout;
/**
 * Built on first use by showLoading and reused for every later request; only hideLoading dismisses
 * it.
 */
private AlertDialog loadingDialog;
/**
 * Points at the display of the most recently opened dialer sheet; each new sheet rebinds it.
 */
private TextView dialDisplay;
/**
 * The code typed in the open dialer sheet. Each new sheet starts it empty, and the call button
 * clears it.
 */
private final StringBuilder dialedCode = new StringBuilder();
private RecyclerView rvImageSlider, rvVertical,rcvServices;
private TextView txtV_services, txtV_messages;
private ArrayList<VerticalModel> verticalList = new ArrayList<>();
ShimmerFrameLayout shimmer;
private VerticalRecyclerViewAdapter verticalAdapter;
private ArrayList<Integer> sliderImages = new ArrayList<>();
private HorizontalSliderAdapter sliderAdapter;
/**
 * Created on the activity's thread, so the slider runnable and the pause and resume calls all run
 * on the UI thread.
 */
private Handler sliderHandler = new Handler();
/**
 * Set only by a successful slider answer; onResume and onPause post and remove whatever this holds
 * at that moment.
 */
private Runnable sliderRunnable;
/**
 * Read and written by both the auto-slide runnable and the manual scroll listener, so the next
 * tick continues from the slide the user left on.
 */
private int currentSliderPosition = 0;
/**
 * Only these two calls are kept, so only the company and vertical requests can be cancelled in
 * onStop.
 */
private Call<List<Companies>> companyCall;
private Call<List<VerticalModel>> verticalCall;
private USSDMenu currentMenuNode;
private String currentSessionId;
LinearLayout llSearchBar;
ImageView ivSearch,ivCloseSearch,imgVMessage;
/**
 * Used by both permission request sites, so onRequestPermissionsResult handles them the same way.
 */
private static final int LOCATION_PERMISSION_REQUEST = 100;
/** Where checkForUpdate reads the latest version; a run or test may point it elsewhere. */
public static String UPDATE_URL = "https://updates.example/version.json";
private FusedLocationProviderClient fusedLocationClient;
private final Handler handler = new Handler();
/**
 * Receives one fix from getCurrentLocation; (0.0, 0.0) is the value it passes when GPS is off, no
 * location is returned or the lookup fails.
 */
interface LocationCallback {
    void onLocationReceived(double latitude, double longitude);
}

/**
 * The location client must exist before checkLocationPermissionsAndFetch, and prefManager and
 * every view must be bound before the loaders run, because their callbacks use these fields.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Either asks for both location permissions or, if they are already held, checks that GPS is
    // on; it does not fetch a location here.
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    checkLocationPermissionsAndFetch();




    prefManager = new PrefManager(getApplicationContext());
    // The device's Android ID becomes the identifier sent with every session request through
    // prefManager.
    String androidId = Settings.Secure.getString(
            getContentResolver(), Settings.Secure.ANDROID_ID);
    prefManager.setUserIdentifier(androidId);

    rvImageSlider = findViewById(R.id.rvImageSlider);
    ivSearch = findViewById(R.id.ivSearch);
    llSearchBar = findViewById(R.id.llSearchBar);
    etSearch = findViewById(R.id.etSearch);
    ivCloseSearch = findViewById(R.id.ivCloseSearch);
    shimmer = findViewById(R.id.shimmerLayout);
    txtV_services = findViewById(R.id.txtV_services);

    rvVertical = findViewById(R.id.rvVertical_sec);
    rcvServices = findViewById(R.id.rcvServices);
    tabLayout = findViewById(R.id.tabIndicator);
    imgVMessage = findViewById(R.id.imgVMessage);
    fab = findViewById(R.id.fab_dial);
    ivMenu = findViewById(R.id.ivMenu);

    // The shimmer is shown before any request starts, so the screen has a placeholder until the
    // first answer arrives.
    shimmer.startShimmer();
    shimmer.setVisibility(View.VISIBLE);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    rcvServices.setLayoutManager(layoutManager);

    // Runs on its own thread and does not block the loaders that follow.
    checkForUpdate();
    fetchCompanies();
    // One shimmer view is shared by the company and vertical loaders. Whichever callback finishes
    // first, or a slider answer, hides it for both.
    showShimmer(true);
    getSlidderData();
    // The vertical adapter has to exist before loadVerticalData's callback calls
    // notifyDataSetChanged on it.
    setupVerticalRecyclerView();
    loadVerticalData();

    // Messages open only for a logged-in user; anyone else gets a toast and stays here.
    imgVMessage.setOnClickListener(holder -> {
        if (prefManager.isLoggedIn()){

            startActivity(new Intent(getApplicationContext(), MessagesActivity.class));
        }else {
            Toast.makeText(getApplicationContext(), "You must log in before accessing messages", Toast.LENGTH_SHORT).show();
        }
    });



    //*****************DIALER *****************//
    fab.setOnClickListener(view -> showDialerBottomSheet());
   //*********POPUP MENU ***************//
    ivMenu.setOnClickListener(view -> showPopupMenu());



    // Opening search swaps the search icon for the bar and raises the keyboard on the text field.
    ivSearch.setOnClickListener(v -> {
        llSearchBar.setVisibility(View.VISIBLE);
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        ivSearch.setVisibility(View.GONE);
    });

    // Handles both the keyboard's search action and a hardware Enter key; either one consumes the
    // event by returning true.
    etSearch.setOnEditorActionListener((v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            String query = etSearch.getText().toString().trim();

            // An empty or blank query starts no search, but the keyboard is still hidden below.
            if (!query.isEmpty()) {
                searchCompanies(query);
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

            return true;
        }
        return false;
    });

    // Closing search clears the text and reloads the full company list from the server, replacing
    // any search results.
    ivCloseSearch.setOnClickListener(v -> {
        llSearchBar.setVisibility(View.GONE);
        etSearch.setText("");
        ivSearch.setVisibility(View.VISIBLE);
        fetchCompanies();
    });
}

    /**
     * Builds one tab per slide, each holding a 12 by 12 pixel view with 8 pixels of margin on each
     * side, and marks the first as active; a count of 0 leaves the indicator empty.
     */
    private void setupDots(int count) {
        tabLayout.removeAllTabs();

        for (int i = 0; i < count; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            params.setMargins(8, 0, 8, 0);
            dot.setLayoutParams(params);

            // First dot is active
            dot.setBackgroundResource(i == 0 ? R.drawable.dot_active : R.drawable.dot_inactive);

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(dot);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Repaints every dot so that only the one at index is active; an index outside the tab range
     * leaves every dot inactive.
     */
    private void selectDot(int index) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View dot = tab.getCustomView();
            if (dot != null) {
                dot.setBackgroundResource(i == index ? R.drawable.dot_active : R.drawable.dot_inactive);
            }
        }
    }

    /**
     * Binds the adapter once to verticalList; loadVerticalData later changes that same list in
     * place instead of replacing the adapter.
     */
    private void setupVerticalRecyclerView() {
        rvVertical.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        verticalAdapter = new VerticalRecyclerViewAdapter(this, verticalList);
        rvVertical.setAdapter(verticalAdapter);

    }

    /**
     * The list is replaced only when the body is non-empty. An empty, failed or non-2xx response
     * leaves verticalList empty, so onResume retries.
     */
    private void loadVerticalData() {
        showShimmer(true);
        // The list stays hidden until a non-empty answer arrives, so a stale or empty list is
        // never shown while loading.
        rvVertical.setVisibility(View.GONE);

        // The call is kept in verticalCall so onStop can cancel it.
        Call<List<VerticalModel>> call = verticalCall = ApiClient.getApiService().getCompanyData();

        call.enqueue(new Callback<List<VerticalModel>>() {
            @Override
            public void onResponse(Call<List<VerticalModel>> call, Response<List<VerticalModel>> response) {
                List<VerticalModel> models = response.body();

                // The shimmer is hidden on every answer, including an empty or non-2xx one, in
                // which case rvVertical stays hidden.
                showShimmer(false);

                if (models != null && !models.isEmpty()) {
                    rvVertical.setVisibility(View.VISIBLE);
                    verticalList.clear();
                    verticalList.addAll(models);
                    verticalAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<VerticalModel>> call, Throwable t) {
                showShimmer(false);
                rvVertical.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A section is reloaded only when it has no data yet. This includes the first resume straight
     * after onCreate, while the first requests may still be pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the auto-slide that onPause removed; the first tick comes 3000 ms after
        // resuming.
        sliderHandler.postDelayed(sliderRunnable, 3000);
        if (cadapter == null || cadapter.getItemCount() == 0) {
            fetchCompanies();
        }
        if (verticalList.isEmpty()) {
            loadVerticalData();
        }
        if (sliderAdapter == null || sliderAdapter.getItemCount() == 0) {
            getSlidderData();
        }
    }

    /**
     * Stops the auto-slide so it does not scroll while the screen is not in front; onResume posts
     * it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sliderHandler.removeCallbacks(sliderRunnable);
    }

    /**
     * Only the company and vertical calls are held in fields, so slider and search requests still
     * in flight are not cancelled here.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (companyCall != null) {
            companyCall.cancel();
        }

        if (verticalCall != null) {
            verticalCall.cancel();
        }

    }


    /**
     * Hides the services title and shows the shimmer, then replaces the company adapter with a new
     * one built from the answer. A non-2xx answer or a null body gives a "No companies found"
     * toast and leaves the old adapter in place.
     */
    private void fetchCompanies() {
        txtV_services.setVisibility(View.GONE);
        showShimmer(true);
        // Kept in companyCall so onStop can cancel it; a later fetch overwrites the reference.
        Call<List<Companies>> call = companyCall = ApiClient.getApiService().getCompanies();

        call.enqueue(new Callback<List<Companies>>() {
            @Override
            public void onResponse(Call<List<Companies>> call, Response<List<Companies>> response) {
                showShimmer(false);

                // Both conditions are needed: a 2xx answer can still carry a null body.
                if (response.isSuccessful() && response.body() != null) {
                    companies = response.body();
                    txtV_services.setVisibility(View.VISIBLE);
                    shimmer.setVisibility(View.GONE);
                    // Update the RecyclerView with the list of companies
                    cadapter = new CompaniesAdapter(MainActivity.this, companies, MainActivity.this);
                    rcvServices.setAdapter(cadapter);
                } else {
                    Toast.makeText(MainActivity.this, "No companies found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Companies>> call, Throwable t) {
                showShimmer(false);
                Toast.makeText(MainActivity.this, "Connection error. Please check your internet and try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    // This method is called when a company item is clicked
    @Override
    public void onCompanyClick(Companies company) {
        // The company's code starts a new session exactly as if it had been typed into the dialer.
        Toast.makeText(this, "Selected: " + company.getName() +" "+company.getUssdCode(), Toast.LENGTH_SHORT).show();
        startUSSDSession(company.getUssdCode());
    }
    /**
     * The dialog has a transparent window and cannot be cancelled by the user, so every request
     * path must call hideLoading when it ends.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_ussd_loading, null);
            builder.setView(layout);
            builder.setCancelable(false);
            loadingDialog = builder.create();
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        loadingDialog.show();
    }

    /**
     * Safe to call when the dialog was never built or is already hidden; it then does nothing.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each call makes a fresh random session id, and showUSSDMenu passes it on to every later step
     * of this session.
     */
    private void startUSSDSession(String shortcode) {
        String sessionId = UUID.randomUUID().toString();
        currentSessionId = sessionId; // Store it in a class-level variable

        String identifier = prefManager.getUserIdentifier();
        sendUSSDRequest(sessionId, identifier, shortcode);

    }

    /**
     * Shows one step of a session. The dialog gets an input field and Send and Cancel buttons only
     * when the node is not terminal and has at least one option; otherwise it shows only an OK
     * button that ends the session.
     */
    private void showUSSDMenu(USSDMenu menuNode, String sessionId, String identifier) {
        currentMenuNode = menuNode;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Create a styled TextView for the response message
        TextView messageView = new TextView(this);
        messageView.setPadding(50, 20, 50, 10);
        messageView.setTextSize(16);
        messageView.setTextColor(Color.BLACK);
        messageView.setTypeface(Typeface.DEFAULT);

        // Combine response message with options
        StringBuilder fullMessage = new StringBuilder(menuNode.getResponse());

        if (!menuNode.isTerminal() && menuNode.getOptions() != null && !menuNode.getOptions().isEmpty()) {
            fullMessage.append("\n\n");
            for (Option opt : menuNode.getOptions()) {
                fullMessage.append(opt.getCode()).append(". ").append(opt.getText()).append("\n");
            }
        }

        messageView.setText(fullMessage.toString());

        // Web addresses, email addresses and phone numbers in the text become tappable; the
        // movement method set next is what makes those links react to taps.
        Linkify.addLinks(messageView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        if (!menuNode.isTerminal() && menuNode.getOptions() != null && !menuNode.getOptions().isEmpty()) {
            // Dynamic behavior for input prompts
            final EditText input = new EditText(this);

            // The field type comes from keywords in the lowercased response text; matching is by
            // substring, so "pin" inside a longer word also picks the numeric field.
            String responseLower = menuNode.getResponse().toLowerCase();

            if (responseLower.contains("enter your password")
                    || responseLower.contains("enter your current password")
                    || responseLower.contains("enter your new password")
                    || responseLower.contains("pin")
                    || responseLower.contains("passcode")) {

                // "pin" or "passcode" wins over the password phrases and gives a masked numeric
                // field; the password phrases alone give a masked text field. Both use the
                // lowercased response as the hint.
                if (responseLower.contains("pin") || responseLower.contains("passcode")) {
                    input.setHint(menuNode.getResponse().toLowerCase());
                    input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    input.setHint(menuNode.getResponse().toLowerCase());
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            } else {
                input.setHint("Enter option number");
                input.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // Style input field
            input.setTextColor(Color.BLACK);
            input.setHintTextColor(Color.GRAY);

            input.getBackground().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);

            // Sets the cursor drawable through a private TextView field by reflection; if the
            // field can't be found or set, the exception is printed and the default cursor stays.
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(input, R.drawable.cursor_blue);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(messageView);
            layout.addView(input);

            builder.setView(layout);

            // A blank answer sends nothing, and the dialog still closes; a non-blank answer is
            // sent with this step's session id and identifier.
            builder.setPositiveButton("Send", (dialog, which) -> {
                String userInput = input.getText().toString().trim();
                if (!userInput.isEmpty()) {
                    sendUSSDRequest(sessionId, identifier, userInput);
                }
            });

            builder.setNegativeButton("Cancel", (dialog, which) -> {});
        } else {
            builder.setView(messageView);
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        }

        AlertDialog dialog = builder.create();
        // The dialog's buttons exist only once it is shown, so their colour is set from the show
        // listener.
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
        });
        dialog.show();
    }



    /**
     * Sends one session step and shows the reply through showUSSDMenu, or shows an error through
     * showMessage. showLoading runs first, so every branch below, including the early returns,
     * calls hideLoading.
     */
    private void sendUSSDRequest(String sessionId, String identifier, String userInput) {
        showLoading();

        String ussdCodeToCheck = userInput.trim();

        // Only input whose trimmed form begins with "*8" takes the location path; option numbers
        // typed in later steps, such as "1", go through the plain request.
        if (ussdCodeToCheck.startsWith("*8")) {
            // Both fine and coarse permissions are needed here, so the permission check inside
            // getCurrentLocation always passes and its callback is always reached.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Check if GPS is enabled
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // With GPS off, the settings screen opens and nothing is sent; the user has to
                // start the code again after turning it on.
                if (!isGpsEnabled) {
                    hideLoading();
                    Toast.makeText(this, "Please enable GPS to continue.", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    return;
                }

                getCurrentLocation((lat, lon) -> {
                    // (0.0, 0.0) is how getCurrentLocation reports no fix, so the request is
                    // dropped instead of being sent with that position.
                    if (lat == 0.0 && lon == 0.0) {
                        hideLoading();
                        // If location is still (0.0, 0.0), don't proceed
                        Toast.makeText(this, "Unable to retrieve location. Try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Log.d("USSDLocation", "Sending USSD with lat=" + lat + " lon=" + lon);

                    Call<USSDMenu> call = ApiClient.getApiService().sendUSSDWithLocation(sessionId, identifier, userInput, lat, lon);

                    call.enqueue(new Callback<USSDMenu>() {
                        @Override
                        public void onResponse(Call<USSDMenu> call, Response<USSDMenu> response) {
                            hideLoading();
                            if (response.isSuccessful() && response.body() != null) {
                                USSDMenu menuNode = response.body();
                                showUSSDMenu(menuNode, sessionId, identifier);
                            } else {
                                showMessage("USSD session failed.");
                            }
                        }

                        @Override
                        public void onFailure(Call<USSDMenu> call, Throwable t) {
                            hideLoading();
                            showMessage("Network error: " + t.getMessage());
                        }
                    });
                });

            } else {
                // The permission dialog is shown, but a later grant does not resend this request;
                // onRequestPermissionsResult only checks GPS.
                hideLoading();
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, LOCATION_PERMISSION_REQUEST);

                Toast.makeText(this, "You must grant location permission to use this service.", Toast.LENGTH_LONG).show();
            }
        } else {
            Log.d("USSD", "Sending USSD without location");

            // Codes without the "*8" prefix are sent without any location.
            Call<USSDMenu> call = ApiClient.getApiService().sendUSSD(sessionId, identifier, userInput);

            call.enqueue(new Callback<USSDMenu>() {
                @Override
                public void onResponse(Call<USSDMenu> call, Response<USSDMenu> response) {
                    hideLoading();
                    if (response.isSuccessful() && response.body() != null) {
                        USSDMenu menuNode = response.body();
                        showUSSDMenu(menuNode, sessionId, identifier);
                    } else {
                        showMessage("USSD session failed.");
                    }
                }

                @Override
                public void onFailure(Call<USSDMenu> call, Throwable t) {
                    hideLoading();
                    showMessage("Network error: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Used for failed steps and network errors; its dialog has no input, so the session ends
     * there.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("USSD Response");
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Each call builds a new sheet and clears dialedCode, so digits from an earlier sheet never
     * carry over.
     */
    private void showDialerBottomSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.TransparentBottomSheetDialog);
        View view = getLayoutInflater().inflate(R.layout.layout_dialer_bottomsheet, null);
        dialog.setContentView(view);
        dialog.show();

        dialedCode.setLength(0);
        dialDisplay = view.findViewById(R.id.dialDisplay);

        int[] buttons = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,
                R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btnStar, R.id.btnHash};

        for (int id : buttons) {
            Button b = view.findViewById(id);
            b.setOnClickListener(v -> {
                // Only the first line of the button label is used, so a label like "2" over "ABC"
                // adds just "2"; star and hash keys add their own symbols the same way.
                String digit = b.getText().toString().split("\n")[0];
                dialedCode.append(digit);
                dialDisplay.setText(dialedCode.toString());
            });
        }

        ImageView btnDelete = view.findViewById(R.id.btnDelete);
        // Pressing delete on an empty code does nothing.
        btnDelete.setOnClickListener(v -> {
            if (dialedCode.length() > 0) {
                dialedCode.deleteCharAt(dialedCode.length() - 1);
                dialDisplay.setText(dialedCode.toString());
            }
        });

        Button btnCall = view.findViewById(R.id.btnCall);
        // The code is read before the buffer and display are cleared, then starts a new session;
        // an empty code is still passed on.
        btnCall.setOnClickListener(v -> {
            String code = dialedCode.toString();
            dialedCode.setLength(0);
            dialDisplay.setText("");
            startUSSDSession(code);
        });
    }


    /**
     * Menu items are shown or hidden from the login state read each time the menu opens; the exit
     * item's visibility is not changed.
     */
    private void showPopupMenu() {
        PrefManager prefManager = new PrefManager(this);
        boolean isLoggedIn = prefManager.isLoggedIn();
        PopupMenu popupMenu = new PopupMenu(this, ivMenu);
        popupMenu.getMenuInflater().inflate(R.menu.menu_options, popupMenu.getMenu());
        MenuItem login = popupMenu.getMenu().findItem(R.id.action_login);
        MenuItem profile = popupMenu.getMenu().findItem(R.id.action_profile);
        MenuItem logout = popupMenu.getMenu().findItem(R.id.action_logout);
        MenuItem subscriptions = popupMenu.getMenu().findItem(R.id.action_subscriptions);

        if (isLoggedIn) {
            login.setVisible(false);
            profile.setVisible(true);
            logout.setVisible(true);
            subscriptions.setVisible(true);
        } else {
            login.setVisible(true);
            profile.setVisible(false);
            logout.setVisible(false);
            subscriptions.setVisible(false);
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.action_login) {            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                return true;
            }if (id == R.id.action_profile) {
                startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
                return true;
            }if (id == R.id.action_subscriptions) {
                startActivity(new Intent(getApplicationContext(), SubscriptionsActivity.class));
                return true;
            }
            else if (id == R.id.action_logout) {
                // Logging out clears the saved login and deletes all stored chat users and
                // messages, then stays on this screen.
                new PrefManager(this).logout();
               ChatRepository chatRepository = new ChatRepository(getApplicationContext());
               chatRepository.deleteAllUsersAndMessages();
                Toast.makeText(this, "Logged out successfully", Toast.LENGTH_SHORT).show();
                return true;
            }else if (id == R.id.action_exit) {
                // Finishes every activity in this task and then ends the process.
                finishAffinity(); // Close all activities
                System.exit(0);   // Terminate the app
                return true;
            }

            return false;
        });

        popupMenu.show();
    }

    /**
     * The search call is not kept in a field, so onStop does not cancel it. Results reuse the
     * existing adapter through updateData when there is one, and only otherwise create and attach
     * a new adapter.
     */
    private void searchCompanies(String query) {
        txtV_services.setVisibility(View.GONE);
        Call<List<Companies>> call = ApiClient.getApiService().searchCompanies(query);
        call.enqueue(new Callback<List<Companies>>() {
            @Override
            public void onResponse(@NonNull Call<List<Companies>> call, @NonNull Response<List<Companies>> response) {
                // A non-2xx answer or a null body is dropped without a message, and the services
                // title stays hidden.
                if (response.isSuccessful() && response.body() != null) {
                    companies = response.body();
                    txtV_services.setVisibility(View.VISIBLE);
                    if (cadapter == null) {
                        cadapter = new CompaniesAdapter(MainActivity.this, companies, MainActivity.this);
                        rcvServices.setAdapter(cadapter);
                    } else {
                        cadapter.updateData(companies);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Companies>> call, @NonNull Throwable t) {
                Toast.makeText(MainActivity.this.getApplicationContext(), "Search failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * On success it replaces the slider adapter, rebuilds one dot per slide, hides the shared
     * shimmer and schedules the auto-slide every 3000 ms, which onResume starts if the answer
     * arrives while paused. A failure or empty body leaves the old slider untouched.
     */
    public void getSlidderData() {
        Call<List<DataModel>> call = ApiClient.getApiService().getSliders();
        call.enqueue(new Callback<List<DataModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<DataModel>> call, @NonNull Response<List<DataModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<DataModel> sliderList = response.body();
                    showShimmer(false);
                    // A new layout manager is made on each answer; the scroll listener below reads
                    // positions from this same instance.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, RecyclerView.HORIZONTAL, false);
                    rvImageSlider.setLayoutManager(layoutManager);
                    rvImageSlider.setHasFixedSize(true);
                    sliderAdapter = new HorizontalSliderAdapter(MainActivity.this, sliderList);
                    rvImageSlider.setAdapter(sliderAdapter);
                    setupDots(sliderList.size());
                    selectDot(0);

                    // Auto-slide runnable; the one an earlier answer posted stops first
                    sliderHandler.removeCallbacks(sliderRunnable);
                    sliderRunnable = new Runnable() {
                        @Override
                        public void run() {
                            currentSliderPosition++;
                            // The position wraps to the start: with 3 slides the ticks show 0, 1,
                            // 2, 0, 1, and so on.
                            if (currentSliderPosition >= sliderList.size()) {
                                currentSliderPosition = 0;
                            }
                            rvImageSlider.smoothScrollToPosition(currentSliderPosition);
                            selectDot(currentSliderPosition);
                            sliderHandler.postDelayed(this, 3000);
                        }
                    };

                    // An answer that arrives while paused leaves the first tick to onResume.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        sliderHandler.postDelayed(sliderRunnable, 3000);
                    }

                    // Sync with manual scroll; the listener an earlier answer added goes first
                    rvImageSlider.clearOnScrollListeners();
                    rvImageSlider.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            // Manual scrolling moves currentSliderPosition and the active dot to
                            // the first visible slide; NO_POSITION, which the layout manager gives
                            // when nothing is laid out, is skipped.
                            int firstVisible = layoutManager.findFirstVisibleItemPosition();
                            if (firstVisible != RecyclerView.NO_POSITION) {
                                currentSliderPosition = firstVisible;
                                selectDot(firstVisible);
                            }
                        }
                    });

                } else {
                    Toast.makeText(MainActivity.this, "No sliders found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<DataModel>> call, @NonNull Throwable t) {
                Toast.makeText(MainActivity.this, "Slider Error: No internet connection. Try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Returns the installed build's version code, or 0 if the package can't be found, so any
     * positive latest version then counts as newer.
     */
    public int getCurrentVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Reads the version document on a background thread and opens NewUpdateActivity with the
     * "apk_url" extra when "latest_version_code" is greater than the installed one. A network
     * error, a non-2xx answer, bad JSON or a missing key is printed and ends the check without an
     * update.
     */
    private void checkForUpdate() {
        new Thread(() -> {
            try {
                URL url = new URL(UPDATE_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();

                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder response = new StringBuilder();
                String line;
                // Lines are joined without separators; JSON parses the same without line breaks.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                conn.disconnect();

                JSONObject json = new JSONObject(response.toString());
                int latestVersionCode = json.getInt("latest_version_code");
                String apkUrl = json.getString("apk_url");

                int currentVersionCode = getCurrentVersionCode(this);

                if (latestVersionCode > currentVersionCode) {
                    // The update screen is started from the UI thread, not the worker thread.
                    runOnUiThread(() -> {
                        Intent intent = new Intent(this, NewUpdateActivity.class);
                        intent.putExtra("apk_url", apkUrl);
                        startActivity(intent);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Does nothing before the shimmer view is bound; otherwise it starts and shows, or stops and
     * hides, the one shimmer shared by all loaders.
     */
    private void showShimmer(boolean show) {

        if (shimmer == null) return;

        if (show) {
            shimmer.startShimmer();
            shimmer.setVisibility(View.VISIBLE);
        } else {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Gets one high-accuracy fix and reports it through the callback. With neither permission
     * held, it asks for permissions and never calls the callback; with GPS off, no fix or a failed
     * lookup, it reports (0.0, 0.0).
     */
    private void getCurrentLocation(LocationCallback callback) {
        // Check if permissions are granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkLocationPermissionsAndFetch();
            return;
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGpsEnabled) {
            Toast.makeText(this, "Please enable GPS to get accurate location.", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            callback.onLocationReceived(0.0, 0.0);  // Return 0.0, 0.0 if GPS is not enabled
            return;
        }

        // Get current location using FusedLocationProviderClient
        fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();

                        Log.d("LocationDebug", "Latitude: " + latitude + ", Longitude: " + longitude);
                        Toast.makeText(this, "Lat: " + latitude + " | Lon: " + longitude, Toast.LENGTH_SHORT).show();

                        callback.onLocationReceived(latitude, longitude);
                    } else {
                        Log.e("LocationDebug", "Location is null");
                        callback.onLocationReceived(0.0, 0.0);
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e("LocationDebug", "Failed to get location: " + e.getMessage());
                    callback.onLocationReceived(0.0, 0.0);
                });
    }

    /**
     * Asks for both location permissions if either one is missing; the answer arrives in
     * onRequestPermissionsResult. With both held, it checks that GPS is on.
     */
    private void checkLocationPermissionsAndFetch() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST);
        } else {
            checkIfLocationIsEnabled();
        }
    }

    /**
     * Only the GPS provider is checked; when it is off, the user gets a toast and the location
     * settings screen.
     */
    private void checkIfLocationIsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGpsEnabled) {
            Toast.makeText(this, "Please enable GPS to continue", Toast.LENGTH_LONG).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Both requests list fine location first, so grantResults[0] is the fine-location result. An
     * empty result, which comes when the request is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkIfLocationIsEnabled();
            } else {
                Toast.makeText(this, "Location permission is required to fetch your location.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
