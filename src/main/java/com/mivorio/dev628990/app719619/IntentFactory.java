package com.mivorio.dev628990.app719619;

import android.net.Uri;

/**
 * Builds the URIs that the web page screen hands to other apps. The int that each call passes is
 * opaque; the URI is made from the link alone.
 */
final class IntentFactory {
    private IntentFactory() {
    }

    /** The dial URI for a phone number. */
    static Uri buildUri(String target, int kind) {
        return Uri.fromParts("tel", target, null);
    }

    /** The link in the form another app expects. */
    static Uri normalize(Uri uri, int kind) {
        return toHrefUri(uri);
    }

    /**
     * The link as handed to another app: intent filters match schemes case-sensitively, so the
     * scheme is lower-cased.
     */
    static Uri toHrefUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
