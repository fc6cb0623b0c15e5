package com.mivorio.dev628990.app719619;

import android.app.Application;

/**
 * The app's Application; getInstance() gives code without a Context of its own (such as the
 * content providers' messages) the application context.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
