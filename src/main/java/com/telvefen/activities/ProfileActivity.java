/*
 * Copies the name, phone and email that were saved at login from PrefManager into three text
 * views, and the back icon finishes the screen. The values are read once in onCreate, so later
 * changes show only when the screen is opened again.
 */
package com.telvefen.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvefen.R;
import com.telvefen.utilities.PrefManager;

/**
 * Shows the logged-in user's stored details.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        PrefManager prefManager = new PrefManager(getApplicationContext());
        ((TextView) findViewById(R.id.tvName)).setText(prefManager.getUsername());
        ((TextView) findViewById(R.id.tvuserPhone)).setText(prefManager.getPhone());
        ((TextView) findViewById(R.id.tvEmail)).setText(prefManager.getEmail());
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }
}
