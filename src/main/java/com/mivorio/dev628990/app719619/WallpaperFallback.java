package com.mivorio.dev628990.app719619;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;

/**
 * What the gallery screens fall back on when the set-as chooser can't be used.
 */
final class WallpaperFallback {
    private WallpaperFallback() {
    }

    /**
     * Whether the system set-as chooser is there; before Gingerbread the wallpaper is written
     * directly instead.
     */
    static boolean isNativeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * True when this device does not let apps set the wallpaper, so setting it directly would
     * fail and the user is told instead.
     */
    static boolean isPromptNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    static void showPrompt(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.wallpaper_not_allowed)
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }
}
