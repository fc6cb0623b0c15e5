/*
 * Shows one web page in a WebView inside a toolbar activity, loading a bundled asset page named by
 * the launching intent, else a saved WebView state, else a default address from resources. A
 * custom WebViewClient decides for each navigation whether the WebView loads it or another app is
 * started. It records the page address in currentUrl, which refresh, the connection-error Retry
 * button and error filtering reuse. A custom WebChromeClient answers page geolocation prompts,
 * holding the callback in pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult
 * receives request code 1. Lifecycle methods pause and resume the WebView and cookie syncing and
 * set the resumed flag that decides whether the error dialog may appear.
 */
package com.mivorio.dev628990.app719619;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage547666 extends MivorioActivity {

    /**
     * Both location permissions are always requested together, and onRequestPermissionsResult
     * allows the page only when every returned result is granted.
     */
    private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    WebView webView;
    MenuItem refreshItem;
    /**
     * -1 means not yet resolved; onCreate asks ThemeResolver only while the value is still -1.
     */
    int windowColor = -1;
    /**
     * Last address whose load started, never about:blank. Refresh and Retry reload it, and
     * showConnectionErrorDialog acts only on errors for this address.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; the connection-error dialog is shown only while it
     * is true.
     */
    private boolean resumed;
    private int requestCode = -1;
    /**
     * When true, sms and smsto links go through the general branch of handleUrlLoading and non-web
     * addresses are handed to other apps; when false, sms links use startIntentFromUri and the
     * final about:blank branch applies.
     */
    private boolean useSystemHandlers = true;
    /**
     * Static, so every instance of this activity shares one checker for isParentReachable.
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

    final class CustomWebChromeClient extends WebChromeClient {
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, e.g. an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation off the prompt is denied at once; the third argument false means
            // WebView does not remember the answer, so the next prompt asks again.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
            } else {
                // Both permissions are already held, so the page is allowed without asking the
                // user.
                if (ContextCompat.checkSelfPermission(Custompage547666.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Custompage547666.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored before any dialog or request because the answer arrives later in a
                    // dialog listener or onRequestPermissionsResult; a newer prompt replaces an
                    // older unanswered one.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // An explanation dialog appears first only when the system reports that a
                    // rationale should be shown for either permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage547666.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Custompage547666.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String locationPermissionRequest = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener requestPermissionClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // OK starts the system request with code 1, the code
                                // onRequestPermissionsResult matches; Cancel denies the page at
                                // once.
                                switch (i) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Custompage547666.this, LOCATION_PERMISSIONS, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        // Dismissing the dialog without a button, e.g. with Back, also denies, so
                        // the page's request always gets an answer.
                        DialogInterface.OnCancelListener requestPermissionCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Custompage547666.this)
                                .setMessage(locationPermissionRequest)
                                .setPositiveButton(android.R.string.ok, requestPermissionClickListener)
                                .setNegativeButton(android.R.string.cancel, requestPermissionClickListener);
                                alertBuilder.setOnCancelListener(requestPermissionCancelListener);
                        Dialog alertDialog = alertBuilder.create();

                        alertDialog.show();
                    } else {
                        // No explanation is needed, so the system permission request starts
                        // directly.
                        ActivityCompat.requestPermissions(Custompage547666.this, LOCATION_PERMISSIONS, 1);
                    }
                }
            }
        }
    }

    final class CustomWebViewClient extends WebViewClient {
        /**
         * Last address this client handled or opened; the about:blank branch of handleUrlLoading
         * reloads it or dispatches it again.
         */
        String lastUrl = "";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty address is consumed and nothing loads.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            Uri uri = Uri.parse(url);
            return handleUrlLoading(view, uri);
        }

        /**
         * Newer platforms call this overload; both overloads end in handleUrlLoading.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {
            return handleUrlLoading(view, request.getUrl());
        }

        /**
         * Returns true when an activity started. Any exception shows errorMessage as a toast,
         * unless it is 0, and returns false. Callers in handleUrlLoading still return true, so the
         * WebView never loads these addresses itself.
         */
        private boolean startActivityOrShowError(String intentAction, Uri uri, int errorMessage) {
            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(intentAction, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMessage != 0) {
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        /**
         * Like startActivityOrShowError, but the intent comes from BuildFlags.createIntent with
         * the scheme the link had before normalizing, and failure always shows the no-app message.
         */
        private boolean startIntentFromUri(Uri uri, String originalScheme) {
            lastUrl = uri.toString();

            try {
                Intent intent = BuildFlags.createIntent(uri, originalScheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * The result follows shouldOverrideUrlLoading: true means the app dealt with the address
         * and the WebView must not load it, false lets the WebView load it. App URIs are checked
         * first, then the fixed schemes, then the general branch chosen by useSystemHandlers.
         */
        private boolean handleUrlLoading(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UriClassifier.isAppUri(uri)) {
                if (!BuildFlags.openAppUri(Custompage547666.this, uri)) {
                    String origUrl = UriClassifier.displayString(uri);
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, origUrl), Toast.LENGTH_SHORT)
                            .show();
                }

                // Recorded whether or not the app URI could be opened, and the WebView never loads
                // it.
                lastUrl = uri.toString();
                return true;
            }

            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            if ("tel".equals(scheme)) {
                String origUrl = UriClassifier.getTarget(uri);
                Uri callUri = IntentFactory.buildUri(origUrl, 5432);
                startActivityOrShowError(Intent.ACTION_DIAL, callUri, R.string.dialer_not_available);
                return true;
            } else if (!useSystemHandlers && ("sms".equals(scheme) || "smsto".equals(scheme)) ) {
                Uri hrefUri = IntentFactory.normalize(uri, 5432);
                startIntentFromUri(hrefUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startActivityOrShowError(Intent.ACTION_VIEW, IntentFactory.normalize(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startActivityOrShowError(Intent.ACTION_VIEW, IntentFactory.normalize(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startActivityOrShowError(Intent.ACTION_VIEW, IntentFactory.normalize(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startActivityOrShowError(Intent.ACTION_VIEW, IntentFactory.normalize(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (useSystemHandlers) {
                Uri hrefUri = null;
                String hrefUriString = null;

                try {
                    if (UriClassifier.isWebUrl(uri)) {
                        // Let the web view handle it.
                        lastUrl = url;
                        return false;
                    }

                    hrefUri = IntentFactory.toHrefUri(uri);
                    hrefUriString = hrefUri.toString();

                    try {
                        BuildFlags.openUrl(view.getContext(), hrefUriString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = hrefUriString;
                    return true;
                } catch (Exception e) {
                    String errorMessage;
                    if (UriClassifier.isWebUrl(uri)) {
                        String shortenedUri = UriClassifier.displayString(uri);
                        shortenedUri = UriClassifier.shorten(shortenedUri);
                        errorMessage = getString(R.string.failed_to_open_url, shortenedUri);
                    } else if (hrefUri != null) {
                        errorMessage = getString(R.string.failed_to_open_url, UriClassifier.displayString(hrefUri));
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT)
                                .show();
                        lastUrl = hrefUriString;
                        return true;
                    } else {
                        errorMessage = getString(R.string.failed_to_open_url, UriClassifier.displayString(uri));
                    }

                    lastUrl = url;
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else {
                // Only the internal asset page loads normally here; about:blank is replaced by
                // lastUrl.
                if ("file:///android_asset/webkit/".equals(url)) {
                    return false;
                } else if ("about:blank".equalsIgnoreCase(url)) {
                    // The blank page is swapped for the previous address: a special scheme is
                    // dispatched again through handleUrlLoading, anything else is loaded into the
                    // WebView.
                    uri = Uri.parse(lastUrl);
                    boolean blocked = uri != null && ("mivorio".equals(uri.getScheme()) || "tel".equals(uri.getScheme()) || "mailto".equals(uri.getScheme())
                            || "geo".equals(uri.getScheme()) || "market".equals(uri.getScheme()) || "vnd.youtube".equals(uri.getScheme())
                            || "sms".equals(uri.getScheme()) || "smsto".equals(uri.getScheme()));
                    if (blocked) {
                        handleUrlLoading(view, uri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                } else {
                    lastUrl = url;
                    return false;
                }

                // True so that about:blank itself is never loaded by this navigation.
                return true;
            }
        }

        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that currentUrl keeps the real page after the error
            // handler loads the blank page, letting Retry and refresh return to it.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            // Remembered so onCreateOptionsMenu can show the spinner if the menu is built while a
            // page is still loading.
            pageLoading = true;
            showRefreshing();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.setActionView(refreshItem, null);
            }

            // Cookies are written to storage after each finished page.
            CookieSyncManager.getInstance().sync();

            // Emptying the history when the blank page finishes makes canGoBack false, so Back in
            // onKeyDown leaves the activity instead of stepping back.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        private void showConnectionErrorDialog(final WebView view, String url) {
            // Errors for other addresses are ignored, e.g. with currentUrl set to a page, a
            // failing image on that page returns here and keeps the page shown.
            if (currentUrl == null || !currentUrl.equals(url)) {
                return;
            }

            // The blank page replaces the browser's error page even when the dialog cannot be
            // shown.
            view.loadUrl("about:blank");
            // The dialog is built only while the activity is in the foreground and not closing.
            if (resumed && !isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Custompage547666.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // currentUrl still holds the failed address because onPageStarted skips
                        // about:blank, so Retry loads the page that failed.
                        if (currentUrl != null) {
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {
            // Older callback that supplies the failing address directly.
            showConnectionErrorDialog(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This callback also fires for sub-resources; the address check in
            // showConnectionErrorDialog drops those.
            String url = request.getUrl().toString();
            showConnectionErrorDialog(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead WebView is destroyed and the field set to null, so refresh, Back, state
            // saving and callWebViewMethod skip it. Returning true tells the system the app
            // handled the crash, so the app process is not ended.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Calls a public no-argument WebView method looked up by name through reflection; a missing
     * method, denied access or an exception thrown inside it is ignored. Used to pause and resume
     * the WebView.
     */
    private void callWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                // No such method.
            } catch (IllegalAccessException e) {
                // Illegal Access.
            } catch (InvocationTargetException e) {
                // Invocation Target Exception.
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (windowColor == -1) {
            windowColor = ThemeResolver.resolveWindowColor(this);
        }

        setToolbarTitle(R.string.Custompage547666_activity_title);

        // Must run before CookieSyncManager.getInstance is used in onPageFinished, onPause and
        // onResume.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new CustomWebChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        // Read the navigation page passed with the intent.
        String pageUri = "";
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is null when the intent lacks it; the check before loading treats null
            // like an empty string.
            pageUri = intent.getStringExtra("com.mivorio.dev628990.app719619.NAVIGATION_PAGE");
        }

        webView.setWebViewClient(new CustomWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // Configure the WebView database settings.
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go under the app's private data folder, built from its package name.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // Mixed content and third-party cookies are only configurable from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // zoomEnabled drives five settings together; the built-in zoom stays on while the
        // on-screen zoom buttons are hidden, so zooming is by pinch.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Support file downloads
        webView.setDownloadListener(new DownloadListener() {
            // Each download opens in another app by address and MIME type; if no app handles that
            // pair, the address goes to BuildFlags.openUrl.
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String contentType, long contentLength) {
                Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
                myIntent.setDataAndType(Uri.parse(url), contentType);
                try {
                    Custompage547666.this.startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    BuildFlags.openUrl(webView.getContext(), url);
                }
            }
        });

        if ((pageUri != null) && !pageUri.equals("")) {
            String localFilePath = "file:///android_asset/Custompage547666" + pageUri;
            webView.loadUrl(localFilePath);
        } else {
            // There are no navigation parameters. Restore the instance state if it exists.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                // There is no saved state. Go to the default uri.
                webView.loadUrl(getString(R.string.Custompage547666_webview_content));
            }
        }

        // The ad banner is placed in the layout container below the WebView setup; onDelayedAdLoad
        // fills the same container again.
        LinearLayout coreWebViewLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.loadBanner(Custompage547666.this, coreWebViewLayout, AdSettings.AdConfig.DEFAULT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // The refresh item exists only from here on; if a page is already loading, the spinner
        // replaces it at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            showRefreshing();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.refresh:
                // currentUrl is preferred over reload() because after a connection error the
                // WebView shows about:blank, and reload() would only reload that blank page.
                if (webView != null) {
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView and cookie syncing pause together, and resumed turns false so no error
        // dialog appears while the activity is in the background.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView and cookie syncing restart and resumed becomes true.
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private boolean pageLoading = false;
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only code 1 with a waiting callback is handled here; any other result goes to the
        // superclass.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean allowed = true;
            // An empty result array, as when the request is interrupted, counts as a denial, and a
            // single denial is enough, e.g. granted plus denied gives false.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allowed = false;
                        break;
                    }
                }
            } else {
                allowed = false;
            }

            pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);
            // Cleared so a later result cannot answer an old prompt a second time.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history before leaving the activity; with the view
        // dropped after its renderer died, Back leaves at once.
        if((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected boolean getHandleCustomWindowColor() { return false; }

    /**
     * Swaps the refresh button for a progress view; does nothing before the options menu exists.
     */
    protected final void showRefreshing() {
        if (refreshItem != null) {
            MenuItemCompat.setActionView(refreshItem, R.layout.refresh_progress);
        }
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Custompage547666_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout coreWebViewLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

        AdBanner.loadBanner(Custompage547666.this, coreWebViewLayout, AdSettings.AdConfig.DEFAULT);
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // Skipped after a renderer crash; onCreate restores this state only when the intent names
        // no page.
        if (webView != null) {
            webView.saveState(saveInstanceState);
        }
    }

    @Override
    protected void setContentView() { this.setContentView(R.layout.webview_main); }
}
