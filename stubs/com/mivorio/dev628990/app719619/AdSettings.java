/*
 * Stand-in for the ad service's settings, which this project does not rebuild: only the banner
 * configurations that the screens name.
 */
package com.mivorio.dev628990.app719619;

public final class AdSettings {
    private AdSettings() {
    }

    public enum AdConfig {
        DEFAULT,
        CONTENT
    }
}
