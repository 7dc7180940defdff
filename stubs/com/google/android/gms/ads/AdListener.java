/*
 * Stand-in for Google's AdMob SDK, which can't be had here and is not rebuilt: what an ad reports.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
