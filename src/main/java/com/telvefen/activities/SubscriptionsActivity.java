/*
 * Shows the signed-in user's statuses and companies in one RecyclerView through
 * MainServiceAdapter, with a shimmer placeholder while requests run. onCreate starts fetchStatuses
 * and fetchCompanies in parallel, and each fills its list in place, then calls
 * notifyDataSetChanged. A search bar swaps the company list for server search results, and closing
 * it reloads the user's companies. The activity serves as both adapter click listeners: a company
 * click follows that company and refreshes both lists, and a status click opens StatusActivity for
 * that company.
 */
package com.telvefen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telvefen.R;
import com.telvefen.adapters.MainServiceAdapter;
import com.telvefen.adapters.ServiceStatusAdapter;
import com.telvefen.adapters.SubcriptionsAdapter;
import com.telvefen.models.ApiResponse;
import com.telvefen.models.Companies;
import com.telvefen.models.StatusItem;
import com.telvefen.rest.ApiClient;
import com.telvefen.utilities.PrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionsActivity extends AppCompatActivity implements SubcriptionsAdapter.OnCompanyClickListener, ServiceStatusAdapter.OnStatusClickListener {

    ImageView ivBack, ivSearch, ivCloseSearch;
    LinearLayout llSearchBar;
    EditText etSearch;
    ShimmerFrameLayout shimmer;
    RecyclerView recyclerMain;
    MainServiceAdapter mainAdapter;
    /**
     * Both lists are handed to the adapter once in onCreate and are only cleared and refilled
     * afterwards, never reassigned, so the adapter's references keep seeing each update.
     */
    List<StatusItem> statusList = new ArrayList<>();
    List<Companies> companiesList = new ArrayList<>();
    /**
     * Read from PrefManager in onCreate and again on each company click.
     */
    int userID;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscriptions);

        ivBack = findViewById(R.id.ivBack);
        ivSearch = findViewById(R.id.ivSearch);
        ivCloseSearch = findViewById(R.id.ivCloseSearch);
        llSearchBar = findViewById(R.id.llSearchBar);
        etSearch = findViewById(R.id.etSearch);
        recyclerMain = findViewById(R.id.recyclerMain);
        recyclerMain.setLayoutManager(new LinearLayoutManager(this));
        recyclerMain.setNestedScrollingEnabled(true);
        prefManager = new PrefManager(getApplicationContext());
        userID = prefManager.getUserId();
        shimmer = findViewById(R.id.shimmerLayout);
        shimmer.startShimmer();
        // The activity is passed as both the company and the status click listener, which routes
        // taps to onCompanyClick and onStatusClick.
        mainAdapter = new MainServiceAdapter(this, statusList, companiesList, this, this);
        recyclerMain.setAdapter(mainAdapter);

        // The two requests run at the same time and share one shimmer; whichever answers first
        // hides it and shows the list, even if the other is still pending.
        fetchStatuses(userID);
        fetchCompanies();
        setupSearch();

        ivBack.setOnClickListener(v -> {
            finish();
        });


    }




    // Fetch statuses
    private void fetchStatuses(int userId) {
        // Shimmer and list visibility are switched together, so the placeholder and the list are
        // never shown at once.
        shimmer.startShimmer();
        shimmer.setVisibility(View.VISIBLE);
        recyclerMain.setVisibility(View.GONE);

        Call<List<StatusItem>> call = ApiClient.getApiService().getUserStatuses(userId);
        call.enqueue(new Callback<List<StatusItem>>() {
            @Override
            public void onResponse(Call<List<StatusItem>> call, Response<List<StatusItem>> response) {
                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
                recyclerMain.setVisibility(View.VISIBLE);
                // An unsuccessful reply leaves the previous statuses on screen and only shows a
                // toast.
                if (response.isSuccessful() && response.body() != null) {

                    statusList.clear();
                    statusList.addAll(response.body());
                    mainAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SubscriptionsActivity.this, "No statuses found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<StatusItem>> call, Throwable t) {
                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
                recyclerMain.setVisibility(View.VISIBLE);
                Toast.makeText(SubscriptionsActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Fetch companies
    private void fetchCompanies() {
        shimmer.startShimmer();
        shimmer.setVisibility(View.VISIBLE);
        recyclerMain.setVisibility(View.GONE);

        // Uses the userID field rather than a parameter, so it asks for the companies of whichever
        // id was last read from PrefManager.
        Call<List<Companies>> call = ApiClient.getApiService().getCompaniesLoginInUser(userID);
        call.enqueue(new Callback<List<Companies>>() {
            @Override
            public void onResponse(Call<List<Companies>> call, Response<List<Companies>> response) {

                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
                recyclerMain.setVisibility(View.VISIBLE);

                if (response.isSuccessful() && response.body() != null) {
                    companiesList.clear();
                    companiesList.addAll(response.body());
                    // Rebinds every row; the new companies replace the old ones entirely.
                    mainAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SubscriptionsActivity.this, "No companies found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Companies>> call, Throwable t) {
                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
                recyclerMain.setVisibility(View.VISIBLE);
                Toast.makeText(SubscriptionsActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Setup search
    private void setupSearch() {
        ivSearch.setOnClickListener(v -> {
            // Opening search shows the bar, focuses the field and asks for the soft keyboard,
            // hiding the search icon until the bar is closed.
            llSearchBar.setVisibility(View.VISIBLE);
            etSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            ivSearch.setVisibility(View.GONE);
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Fires on the keyboard's search action or a hardware Enter key; event is null for
            // plain IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String query = etSearch.getText().toString().trim();
                // A blank or all-space query sends nothing, but the keyboard is still hidden.
                if (!query.isEmpty()) {
                    searchCompanies(query);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                // Returning true consumes the action, so the editor does not also run its default
                // handling.
                return true;
            }
            return false;
        });

        ivCloseSearch.setOnClickListener(v -> {
            llSearchBar.setVisibility(View.GONE);
            etSearch.setText("");
            ivSearch.setVisibility(View.VISIBLE);
            // Closing search restores the user's own companies in place of the search results.
            fetchCompanies();
        });
    }

    private void searchCompanies(String query) {
        shimmer.startShimmer();

        shimmer.setVisibility(View.VISIBLE);
        recyclerMain.setVisibility(View.GONE);
        // Results replace companiesList; on an unsuccessful reply the previous list stays and no
        // message is shown.
        ApiClient.getApiService().searchCompanies(query).enqueue(new Callback<List<Companies>>() {
            @Override
            public void onResponse(Call<List<Companies>> call, Response<List<Companies>> response) {
                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
                recyclerMain.setVisibility(View.VISIBLE);
                if (response.isSuccessful() && response.body() != null) {
                    companiesList.clear();
                    companiesList.addAll(response.body());
                    mainAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Companies>> call, Throwable t) {
                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
                recyclerMain.setVisibility(View.VISIBLE);
                Toast.makeText(SubscriptionsActivity.this.getApplicationContext(), "Search failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCompanyClick(Companies company) {
        // The company id is sent to the follow call as a string.
        String id = String.valueOf(company.getId());
        // userID is read again here, so the follow uses the id currently stored.
        userID = prefManager.getUserId();
        Toast.makeText(this, "Selected: " + company.getName() + " " + company.getUssdCode(), Toast.LENGTH_SHORT).show();
       
        ApiClient.getApiService().followCompany(userID, id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // After a successful follow, both lists are reloaded, restarting the shimmer,
                    // and the server's message is shown.
                    fetchCompanies();
                    fetchStatuses(userID);
                    Toast.makeText(SubscriptionsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SubscriptionsActivity.this, "Failed to follow company", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A failed follow request only shows a toast; neither list is reloaded.
                Toast.makeText(SubscriptionsActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStatusClick(Companies company) {
        String companyId = String.valueOf(company.getId());
        Log.d("SubscriptionsActivity", companyId);
        Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
        // The key "company_id" and the string type must match what StatusActivity reads with
        // getStringExtra, since a missing extra makes that screen close.
        intent.putExtra("company_id", companyId);
        startActivity(intent);
        Toast.makeText(this, "Selected: " + company.getName() + " " + company.getUssdCode(), Toast.LENGTH_SHORT).show();

    }
}
