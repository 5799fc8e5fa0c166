// Stand-in for the ad service's listener: only the callback that the apps override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
