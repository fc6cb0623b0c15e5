/*
 * Stand-in for the banner ad service, which this project does not rebuild: it shows no ad and
 * reports none loaded.
 */
package com.mivorio.dev628990.app719619;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    /** Would show a banner in the layout; shows none. */
    public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.AdConfig config) {
    }

    /** Would refresh the banner shown; there is none. */
    public static void refresh() {
    }
}
