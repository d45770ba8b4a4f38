// Stand-in for com.google.android.gms.maps.UiSettings: the map's gesture switch (maps are served only for AndroidX).
package com.google.android.gms.maps;

/**
 * Whether a drag on the placeholder map pans it; taps reach the listeners either way.
 */
public final class UiSettings {

    boolean mGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mGesturesEnabled = enabled;
    }
}
