/*
 * Application subclass that adds nothing to the platform's default startup.
 */
package com.belreria.zombiebus;

import android.app.Application;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
