/*
 * Checks when InterstitialHelperBase.showAdThen runs its pending action, using a subclass whose ad
 * state and loaded flag are fixed per instance and whose action only counts its runs. Each test
 * calls show() and then the stop and destroy hooks in some order, and asserts the count after each
 * step. That covers both whether the action runs at the moment its state names and that it never
 * runs a second time.
 */
package com.mivorio.dev628990.app719619;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InterstitialHelperTest {
    /** A helper whose test sets the ad state and whether an ad is loaded. */
    static class Helper extends InterstitialHelperBase {
        final int state;
        final boolean loaded;
        int runs;

        Helper(int state, boolean loaded) {
            this.state = state;
            this.loaded = loaded;
        }

        /**
         * Returns showAdThen's result; the tests expect false with no ad loaded, and true with one
         * loaded in the before-show and after-show states.
         */
        boolean show() {
            return showAdThen(() -> runs++);
        }

        @Override
        protected boolean canShowAd() {
            return loaded;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean isAdClosed() {
            return false;
        }

        @Override
        protected boolean isAdLoaded() {
            return loaded;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean showAd(Activity activity) {
            return false;
        }
    }

    @Test
    public void withNoAdLoadedTheActionRunsAtOnceWhateverTheState() {
        // The constants run from 0 to 3, so the loop covers every state.
        for (int state = InterstitialState.RUN_BEFORE_SHOW; state <= InterstitialState.RUN_ON_STOP_OR_DESTROY; state++) {
            Helper helper = new Helper(state, false);
            assertFalse(helper.show());
            // Stop and destroy after the action has run must not run it again, so the count stays
            // at 1.
            helper.handleStop();
            helper.handleDestroy();
            assertEquals(1, helper.runs);
        }
    }

    @Test
    public void withAnAdLoadedTheActionRunsOnceAtTheMomentItsStateNames() {
        for (int state : new int[]{InterstitialState.RUN_BEFORE_SHOW, InterstitialState.RUN_AFTER_SHOW}) {
            Helper helper = new Helper(state, true);
            assertTrue(helper.show());
            assertEquals(1, helper.runs);
            helper.handleStop();
            helper.handleDestroy();
            assertEquals(1, helper.runs);
        }

        // With RUN_ON_STOP, destroy alone leaves the action waiting; the first stop runs it and a
        // second stop does not run it again.
        Helper onStop = new Helper(InterstitialState.RUN_ON_STOP, true);
        onStop.show();
        onStop.handleDestroy();
        assertEquals(0, onStop.runs);
        onStop.handleStop();
        onStop.handleStop();
        assertEquals(1, onStop.runs);

        // With RUN_ON_STOP_OR_DESTROY, destroy is enough to run it, and a stop after that adds no
        // second run.
        Helper onStopOrDestroy = new Helper(InterstitialState.RUN_ON_STOP_OR_DESTROY, true);
        onStopOrDestroy.show();
        assertEquals(0, onStopOrDestroy.runs);
        onStopOrDestroy.handleDestroy();
        onStopOrDestroy.handleStop();
        assertEquals(1, onStopOrDestroy.runs);
    }
}
