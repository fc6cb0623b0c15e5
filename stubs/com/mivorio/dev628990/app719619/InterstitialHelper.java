/*
 * Stand-in for the interstitial ad service, which this project does not rebuild: it never has an
 * ad loaded and shows none, so showAdThen runs its action at once.
 */
package com.mivorio.dev628990.app719619;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean canShowAd() {
        return false;
    }

    @Override
    protected int getAdState() {
        return InterstitialState.RUN_AFTER_SHOW;
    }

    @Override
    protected boolean isAdClosed() {
        return true;
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }
}
