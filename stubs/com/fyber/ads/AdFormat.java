/*
 * Stand-in for the Fyber SDK, which can't be had here and is not rebuilt: the ad formats, and the one an ad's Intent carries.
 */
package com.fyber.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.requesters.RequestCallback;

public enum AdFormat {
    OFFER_WALL, REWARDED_VIDEO, INTERSTITIAL;

    private static final String EXTRA_AD_FORMAT = "AD_FORMAT";

    /** Answers a request on the main thread with the Intent that shows an ad of this format. */
    public void answer(final RequestCallback callback) {
        final Intent intent = new Intent("com.fyber.ads.SHOW").putExtra(EXTRA_AD_FORMAT, name());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onAdAvailable(intent);
            }
        });
    }

    public static AdFormat fromIntent(Intent intent) {
        return valueOf(intent.getStringExtra(EXTRA_AD_FORMAT));
    }
}
