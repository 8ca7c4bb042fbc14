/*
 * Plays a company's statuses full-screen as timed stories. fetchStatuses loads the list for the
 * company_id extra, and setupProgressBars builds one bar per item. startStory shows an item's
 * image while an animator fills its bar over five seconds; when it finishes, onNext moves counter
 * on or closes the screen after the last item. Short taps on the reverse and skip areas step back
 * or forward, while holding either area pauses the animator until release.
 */
package com.telvefen.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.telvefen.R;
import com.telvefen.models.DataModel;
import com.telvefen.rest.ApiClient;
import com.telvefen.utilities.PrefManager;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusActivity extends AppCompatActivity {
    private GifImageView image;

    private ObjectAnimator animator;
    private LinearLayout progressContainer;
    /**
     * Bars are kept in story order, so index i here matches index i in dataModelList.
     */
    private List<ProgressBar> progressBars = new ArrayList<>();
    private int counter = 0;
    private List<DataModel> dataModelList;
    private int storyCount = 0;
    private long pressTime = 0L;
    /**
     * Longest press, in milliseconds, still treated as a tap; longer holds only pause and then
     * resume the story.
     */
    private final long limit = 500L;
    private final long STORY_DURATION = 5000L; // 5 seconds per story
    private String companyId;
    private PrefManager prefManager;
    private int userID;
    private String BASE_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide system bars for full-screen experience
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status);

        // Ensure action bar is hidden
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        prefManager = new PrefManager(getApplicationContext());
        userID = prefManager.getUserId();
       BASE_URL= ApiClient.getBASE_URL();
        // Get company_id from intent
        companyId = getIntent().getStringExtra("company_id");
        // The id arrives as a string extra; without it there is nothing to fetch, so the screen
        // closes before any views are bound.
        if (companyId == null) {
            Toast.makeText(this, "Invalid company ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Log.d("StatusActivity", "Received company_id: " + companyId+", userID: "+userID);

        progressContainer = findViewById(R.id.progressContainer);
        image = findViewById(R.id.image);

        // Touch handling is wired before the reply arrives; until then storyCount is 0, so a tap
        // on skip closes the screen and a tap on reverse does nothing.
        fetchStatuses();
        setupTouchViews();
    }

    private void setupProgressBars(int count) {
        progressContainer.removeAllViews();
        progressBars.clear();
        for (int i = 0; i < count; i++) {
            ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            // Zero width with weight 1 gives every bar an equal share of the container; for
            // example, four stories get a quarter each, less the 4-pixel side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(4, 0, 4, 0);
            progressBar.setLayoutParams(params);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.purple_500)));
            progressBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.darker_gray));
            progressContainer.addView(progressBar);
            progressBars.add(progressBar);
        }
    }

    private void startStory(int index) {
        // Out-of-range indexes are ignored, which also covers an empty reply: fetchStatuses calls
        // this with 0 and nothing plays.
        if (dataModelList == null || index < 0 || index >= dataModelList.size()) return;

        loadImage(index);
        // Cancelling the previous animator before starting a new one keeps two bars from running
        // at once; the old listener's own cancelled flag stops its end callback from advancing
        // again.
        if (animator != null) animator.cancel();
        progressBars.get(index).setProgress(0);

        // Animates the bar's progress property from 0 to its max of 100 over STORY_DURATION.
        animator = ObjectAnimator.ofInt(progressBars.get(index), "progress", 0, 100);
        animator.setDuration(STORY_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            // cancel() also triggers onAnimationEnd; only a finished story advances
            private boolean cancelled = false;

            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                progressBars.get(index).setProgress(100);
                onNext();
            }
            @Override public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
            @Override public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    private void loadImage(int index) {
        DataModel dataModel = dataModelList.get(index);
        String imageUrl = dataModel.getImg_url();
        // A null img_url shows the bundled gload drawable; otherwise img_url is used as a path
        // appended to ApiClient's base URL, so it must not repeat that prefix. The bg placeholder
        // shows while Glide loads.
        Glide.with(this)
                .load(imageUrl != null ? ApiClient.getBASE_URL()+imageUrl : R.drawable.gload)
                .placeholder(R.drawable.bg)
                .into(image);
    }

    private void onNext() {
        // With storyCount 3 and counter 2, the test 3 < 3 fails and the screen finishes instead of
        // indexing past the last story.
        if (counter + 1 < storyCount) {
            counter++;
            startStory(counter);
        } else {
            finish();
        }
    }

    private void onPrev() {
        if (counter - 1 >= 0) {
            // Both the current and the previous bar are reset so the previous story replays from
            // empty; at counter 0 a reverse tap is ignored.
            if (animator != null) animator.cancel();
            progressBars.get(counter).setProgress(0);
            counter--;
            progressBars.get(counter).setProgress(0);
            startStory(counter);
        }
    }

    private void setupTouchViews() {
        View reverse = findViewById(R.id.reverse);
        View skip = findViewById(R.id.skip);

        View.OnTouchListener onTouchListener = (v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pausing on every press gives hold-to-pause; the time until ACTION_UP decides
                    // whether the press also counts as a tap.
                    pressTime = System.currentTimeMillis();
                    if (animator != null) animator.pause();
                    return true;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    if (animator != null) animator.resume();
                    // For example, a 300 ms press steps one story, while a 900 ms press only
                    // pauses and resumes.
                    if ((now - pressTime) < limit) {
                        if (v.getId() == R.id.reverse) onPrev();
                        else if (v.getId() == R.id.skip) onNext();
                    }
                    return true;
            }
            return false;
        };

        if (reverse != null) reverse.setOnTouchListener(onTouchListener);
        if (skip != null) skip.setOnTouchListener(onTouchListener);
    }

    private void fetchStatuses() {
        Call<List<DataModel>> call = ApiClient.getApiService().getStatus(companyId);
        call.enqueue(new Callback<List<DataModel>>() {
            @Override
            public void onResponse(Call<List<DataModel>> call, Response<List<DataModel>> response) {
                // A screen closed before the answer plays nothing.
                if (isDestroyed()) return;
                // The list is kept as returned and counter restarts at 0, so the bars, the indexes
                // and storyCount all describe the same reply.
                if (response.isSuccessful() && response.body() != null) {
                    dataModelList = response.body();
                    storyCount = dataModelList.size();
                    counter = 0;
                    setupProgressBars(storyCount);
                    startStory(counter);

                } else {
                    Toast.makeText(StatusActivity.this, "No data", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<List<DataModel>> call, Throwable t) {
                Toast.makeText(StatusActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the running story; the cancel sets its listener's flag, so no onNext or finish
        // runs after destruction.
        if (animator != null) animator.cancel();
        super.onDestroy();
    }
}
