package com.market.moringsaynew;

import android.app.Application;
import android.content.Context;

/**
 * The app's start: holds the application context for the helpers that have none of their own.
 */
public class ComicApp extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
