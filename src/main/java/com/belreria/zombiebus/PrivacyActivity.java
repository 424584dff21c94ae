package com.belreria.zombiebus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: asks for the privacy agreement once and stores it where SDKInit reads it.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("GamePrefs", Context.MODE_PRIVATE);
        // Once agreed, later launches go straight to the menu.
        if (preferences.getBoolean("privacy_agreed", false)) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.btnAgree).setOnClickListener(v -> {
            preferences.edit().putBoolean("privacy_agreed", true).apply();
            openMain();
        });
        // Without the agreement the app does not go on.
        findViewById(R.id.btnDisagree).setOnClickListener(v -> finish());
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
