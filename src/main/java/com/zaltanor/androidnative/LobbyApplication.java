/*
 * Hands the application object to ServiceLocator.init during process start-up, after the
 * framework's own onCreate, so it runs before any screen.
 */
package com.zaltanor.androidnative;

import android.app.Application;

import unnamed.ServiceLocator;

/**
 * The app: builds its models when the process starts.
 */
public class LobbyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.init(this);
    }
}
