package com.mivorio.dev628990.app719619;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's switches, and the intent helpers that its screens share.
 */
public final class BuildFlags {
    private BuildFlags() {
    }

    /**
     * Both gallery screens offer set-as-wallpaper while this is false.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * Opens the screen that an app URI names: its host is the class name of a screen in this
     * app's package. Returns false when there is no such screen.
     */
    public static boolean openAppUri(Activity activity, Uri uri) {
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
        if (intent.resolveActivityInfo(activity.getPackageManager(), 0) == null) {
            return false;
        }
        Navigator.navigate(activity, intent);
        return true;
    }

    /**
     * Views the address in another app; throws ActivityNotFoundException when none can.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The intent for an sms: or smsto: link: a message to the link's number.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent(Intent.ACTION_SENDTO, uri);
    }
}
