package com.mivorio.dev628990.app719619;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.TypedValue;

/**
 * Reads a screen's theme.
 */
final class ThemeResolver {
    private ThemeResolver() {
    }

    /**
     * The screen's theme resource id, or 0 when the screen is not declared.
     */
    static int resolve(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The theme's window background colour, or transparent when the background is not a colour.
     */
    static int resolveWindowColor(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.TRANSPARENT;
    }
}
