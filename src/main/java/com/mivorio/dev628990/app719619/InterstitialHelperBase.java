/*
 * Base for interstitial ad helpers: subclasses supply loading, showing and the ad state, while the
 * base holds one pending action and decides when to run it. showAdThen stores the action and runs
 * it at once for RUN_BEFORE_SHOW, for RUN_AFTER_SHOW or when no ad is loaded; otherwise handleStop
 * or handleDestroy runs it, depending on the state. Static fields carry audio state shared by all
 * helpers, and the receiver records the current audio item when playback reports Paused while a
 * restore is awaited.
 */
package com.mivorio.dev628990.app719619;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    /**
     * These static fields are shared by every helper instance.
     */
    static AudioItem currentAudio;
    static boolean awaitingAudioRestore;
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    /**
     * Holds one action only; a later showAdThen replaces one that has not run yet.
     */
    private Runnable pendingAction;
    boolean enabled = true;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    AudioPlayer.PlaybackState state = AudioPlayer.PlaybackState.valueOf(intent.getStringExtra(""));
                    switch (state) {
                        case Paused:
                            // Only the first Paused report after the flag is set is recorded;
                            // clearing the flag makes later reports leave currentAudio alone.
                            if (InterstitialHelperBase.awaitingAudioRestore) {
                                InterstitialHelperBase.currentAudio = (AudioItem) intent.getParcelableExtra("");
                                InterstitialHelperBase.awaitingAudioRestore = false;
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    protected abstract boolean canShowAd();

    protected abstract int getAdState();

    protected abstract boolean isAdClosed();

    protected abstract boolean isAdLoaded();

    protected abstract void loadAd();

    protected abstract boolean showAd(Activity activity);

    /**
     * Clearing the action before running it ensures it runs at most once, even when several
     * triggers fire or it throws, and keeps any action that it queues itself.
     */
    private void runPendingAction() {
        Runnable action = this.pendingAction;
        if (action != null) {
            this.pendingAction = null;
            action.run();
        }
    }

    public String getPlacementKey() {
        return "developer_forgot_about_this_one";
    }

    public final boolean showAdThen(Runnable onAdClosed) {
        // Replaces any earlier action that has not yet run.
        this.pendingAction = onAdClosed;
        if (getAdState() == InterstitialState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdBanner.refresh();
        }
        // The return value reports whether an ad was loaded, not whether the action ran.
        boolean success = isAdLoaded();
        // Example: with no ad loaded the action runs here; if RUN_BEFORE_SHOW already ran it,
        // runPendingAction does nothing but the banner is refreshed a second time.
        if (!success || getAdState() == InterstitialState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdBanner.refresh();
        }
        return success;
    }

    protected final void handleStop() {
        // Stop runs the action for both stop states, while destroy runs it only for
        // RUN_ON_STOP_OR_DESTROY.
        if (getAdState() == InterstitialState.RUN_ON_STOP || getAdState() == InterstitialState.RUN_ON_STOP_OR_DESTROY) {
            runPendingAction();
        }
        // The banner is refreshed whatever the state.
        AdBanner.refresh();
    }

    protected final void handleDestroy() {
        if (getAdState() == InterstitialState.RUN_ON_STOP_OR_DESTROY) {
            runPendingAction();
        }
        AdBanner.refresh();
    }
}
