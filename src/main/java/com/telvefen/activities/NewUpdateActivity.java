package com.telvefen.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvefen.R;

/**
 * Tells that a newer version is out; the button opens its download URL.
 */
public class NewUpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_update);

        String apkUrl = getIntent().getStringExtra("apk_url");
        findViewById(R.id.btnUpdate).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))));
    }
}
