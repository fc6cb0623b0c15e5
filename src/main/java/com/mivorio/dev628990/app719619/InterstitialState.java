package com.mivorio.dev628990.app719619;

/**
 * When InterstitialHelperBase runs its pending action, as getAdState() reports it.
 */
public final class InterstitialState {
    /** Before the ad is shown. */
    public static final int RUN_BEFORE_SHOW = 0;
    /** Right after the ad is shown. */
    public static final int RUN_AFTER_SHOW = 1;
    /** When the screen showing the ad stops. */
    public static final int RUN_ON_STOP = 2;
    /** When the screen stops, or at the latest when it is destroyed. */
    public static final int RUN_ON_STOP_OR_DESTROY = 3;

    private InterstitialState() {
    }
}
