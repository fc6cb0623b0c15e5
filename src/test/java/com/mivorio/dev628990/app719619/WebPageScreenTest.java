/*
 * Checks the web page screen: which asset page it loads by default or from an intent extra, how
 * its WebViewClient routes tapped links to screens, apps or toasts, its retry dialog when the main
 * page fails, the refresh item's progress view, and back, download and geolocation handling. Each
 * test starts the screen fresh through an ActivityController, which is kept for recreate and
 * pause. The WebView comes from the screen's webView field and its client from the shadow. tap
 * calls shouldOverrideUrlLoading directly, so true means the screen took the link and false means
 * the WebView loads it itself.
 */
package com.mivorio.dev628990.app719619;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.mivorio.dev628990.app719619.ScreenHelper.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageScreenTest {
    /**
     * Asset pages as the WebView addresses them; an extra gives paths relative to this folder.
     */
    private static final String HOME = "file:///android_asset/Custompage547666/index.html";
    private static final String ABOUT = "file:///android_asset/Custompage547666/about.html";

    private ActivityController<Custompage547666> controller;
    private Custompage547666 activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void startHome() {
        controller = Robolectric.buildActivity(Custompage547666.class).setup();
        activity = controller.get();
        webView = activity.webView;
        // Read after setup, once the screen has installed its client on the WebView.
        client = shadowOf(webView).getWebViewClient();
    }

    private boolean tap(String url) {
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void showsTheDefaultPageAndRestoresItsHistory() throws Exception {
        // Without extras the screen loads index.html.
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        // The home screen is its own parent: no Up arrow.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Opening and closing the asset fails the test if index.html is not packaged.
        activity.getAssets().open("Custompage547666/index.html").close();
        // Two entries with about.html current; after recreate the new screen's WebView must hold
        // the same list.
        shadowOf(webView).pushEntryToHistory(HOME);
        shadowOf(webView).pushEntryToHistory(ABOUT);

        controller.recreate();
        WebBackForwardList history = controller.get().webView.copyBackForwardList();
        assertEquals(2, history.getSize());
        assertEquals(ABOUT, history.getCurrentItem().getUrl());
    }

    @Test
    public void showsTheNavigationPageItIsGiven() {
        Intent intent = new Intent(activity, Custompage547666.class)
                .putExtra("com.mivorio.dev628990.app719619.NAVIGATION_PAGE", "/about.html");
        Custompage547666 page = Robolectric.buildActivity(Custompage547666.class, intent).setup().get();
        assertEquals(ABOUT, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void routesEachLinkToItsScreenOrApp() {
        // The app's own scheme names a screen class; the link opens that screen and starts nothing
        // else.
        assertTrue(tap("mivorio://Gallery118680"));
        assertEquals(Gallery118680.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
        // Web and asset links return false, leaving the WebView to load them in place.
        assertFalse(tap("https://www.example.com/"));
        assertFalse(tap(ABOUT));

        // Each row holds a link, the expected action and the expected data. The tel number comes
        // back with its plus encoded as %2B, and the Spotify scheme comes back lower-cased.
        String[][] routes = {
                {"tel:+15550100", Intent.ACTION_DIAL, "tel:%2B15550100"},
                {"mailto:hello@example.com", Intent.ACTION_VIEW, "mailto:hello@example.com"},
                {"geo:0,0?q=Madrid", Intent.ACTION_VIEW, "geo:0,0?q=Madrid"},
                {"market://details?id=x", Intent.ACTION_VIEW, "market://details?id=x"},
                {"vnd.youtube:abc", Intent.ACTION_VIEW, "vnd.youtube:abc"},
                {"Spotify:track:1", Intent.ACTION_VIEW, "spotify:track:1"},
        };
        for (String[] route : routes) {
            assertTrue(route[0], tap(route[0]));
            Intent intent = nextStarted();
            assertEquals(route[0], route[1], intent.getAction());
            assertEquals(route[2], intent.getDataString());
        }
    }

    @Test
    public void toastsWhenNoAppOrScreenTakesTheLink() {
        // With activity checking on, no activity resolves these links, so each falls back to its
        // own toast message.
        shadowOf(activity.getApplication()).checkActivities(true);
        Object[][] failures = {
                {"tel:123", R.string.dialer_not_available},
                {"mailto:a@example.com", R.string.no_email_clients_configured},
                {"geo:0,0", R.string.no_app_found_to_open_map_location},
                {"market://details?id=x", R.string.no_app_found_to_open_market_link},
                {"vnd.youtube:abc", R.string.no_app_found_to_open_url},
                {"spotify:track:1", R.string.no_app_found_to_open_url},
        };
        for (Object[] failure : failures) {
            assertTrue(tap((String) failure[0]));
            assertEquals(activity.getString((Integer) failure[1]), ShadowToast.getTextOfLatestToast());
        }
        // An unknown screen name under the app's scheme is still handled: it toasts the link and
        // starts nothing.
        assertTrue(tap("mivorio://Nowhere"));
        assertEquals("Failed to open mivorio://Nowhere", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void failedMainPageOffersRetryAndSubResourceFailuresAreQuiet() {
        // The page start marks about.html as the main page, so an error on any other URL, here a
        // stylesheet, shows no dialog.
        client.onPageStarted(webView, ABOUT, null);
        client.onReceivedError(webView, -2, "offline", "https://www.example.com/style.css");
        assertNull(ShadowDialog.getLatestDialog());

        // An error on the main page swaps it for about:blank and shows a dialog whose positive
        // button reloads the failed URL.
        client.onReceivedError(webView, -2, "offline", ABOUT);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ABOUT, shadowOf(webView).getLastLoadedUrl());

        client.onReceivedError(webView, -2, "offline", ABOUT);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // No dialog while the screen is paused.
        controller.pause();
        // Reset so that a dialog from earlier in the test cannot affect the null check below.
        ShadowDialog.reset();
        client.onReceivedError(webView, -2, "offline", ABOUT);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refreshReloadsTheCurrentPageAndShowsProgressWhileItLoads() {
        client.onPageStarted(webView, ABOUT, null);
        // The refresh item carries a progress action view from page start until page finish.
        assertNotNull(activity.refreshItem.getActionView());
        client.onPageFinished(webView, ABOUT);
        assertNull(activity.refreshItem.getActionView());

        // After about:blank is loaded directly, Refresh still loads ABOUT, the page the client
        // last reported.
        webView.loadUrl("about:blank");
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals(ABOUT, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backDownloadsAndLocationRequests() {
        shadowOf(webView).setCanGoBack(true);
        // With history to go back to, Back steps back one page and is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // A download is handed to another app as a VIEW of its URL with the given MIME type.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://www.example.com/a.pdf", "", "", "application/pdf", 10);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("https://www.example.com/a.pdf", view.getDataString());

        // Starts as {false, true}, so the callback must flip both values: the origin must match
        // and the permission must be refused.
        boolean[] answer = {false, true};
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com",
                (origin, allow, retain) -> {
                    answer[0] = "https://www.example.com".equals(origin);
                    answer[1] = allow;
                });
        assertTrue(answer[0]);
        assertFalse(answer[1]);

        // Once the page's renderer is gone, Back leaves the screen.
        client.onRenderProcessGone(webView, null);
        // The full down and up pair is sent through dispatchKeyEvent, as the system delivers a key
        // press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
