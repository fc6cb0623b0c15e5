package com.mivorio.dev628990.app719619;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens; every screen change passes the interstitial ad helper first.
 */
public final class Navigator {
    private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    private Navigator() {
    }

    public static void navigate(final Activity activity, final Intent intent) {
        interstitialHelper.showAdThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
