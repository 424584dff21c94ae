package com.belreria.zombiebus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Menu that opens the feed and the draw screens; the buttons call openFeed/openDraw from the layout.
 */
public class MainActivity extends AppCompatActivity {

    // The ad SDK is set up once per process, not again each time the menu is created.
    static boolean sdkInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (!sdkInitialized) {
            sdkInitialized = true;
            SDKInit.init(getApplicationContext());
        }
    }

    public void openFeed(View view) {
        startActivity(new Intent(this, FeedActivity.class));
    }

    public void openDraw(View view) {
        startActivity(new Intent(this, DrawActivity.class));
    }
}
