/*
 * Stand-in for the Fyber SDK, which can't be had here and is not rebuilt: a request always finds an interstitial, answered on the main thread.
 */
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

public class InterstitialRequester {
    private final RequestCallback callback;

    private InterstitialRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }

    public void request(Context context) {
        AdFormat.INTERSTITIAL.answer(callback);
    }
}
