/*
 * Stand-in for the Fyber SDK, which can't be had here and is not rebuilt: why an interstitial closed, in its result's AD_STATUS.
 */
package com.fyber.ads.interstitials;

public enum InterstitialAdCloseReason {
    ReasonError
}
