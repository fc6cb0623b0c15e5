package com.mivorio.dev628990.app719619;

import android.net.Uri;

/**
 * Tells the kinds of link that the web page screen routes apart, and writes a link as a person
 * reads it.
 */
final class UriClassifier {
    /** Longest address a toast shows whole. */
    static final int MAX_DISPLAY_LENGTH = 40;

    private UriClassifier() {
    }

    /** A link to one of this app's screens, such as mivorio://Gallery118680. */
    static boolean isAppUri(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    /** A page the WebView loads itself: a web address, or a local asset page. */
    static boolean isWebUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme);
    }

    /** The number of a tel: link. */
    static String getTarget(Uri uri) {
        return uri.getSchemeSpecificPart();
    }

    static String displayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** Cuts a long address to MAX_DISPLAY_LENGTH characters, ending in "...". */
    static String shorten(String text) {
        if (text.length() <= MAX_DISPLAY_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_DISPLAY_LENGTH - 3) + "...";
    }
}
