/*
 * Stand-in for the Fyber SDK, which can't be had here and is not rebuilt: a request always finds a video, answered on the main thread.
 */
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

public class RewardedVideoRequester {
    private final RequestCallback callback;

    private RewardedVideoRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public RewardedVideoRequester withVirtualCurrencyRequester(VirtualCurrencyRequester requester) {
        return this;
    }

    public RewardedVideoRequester notifyUserOnCompletion(boolean notifyUser) {
        return this;
    }

    public void request(Context context) {
        AdFormat.REWARDED_VIDEO.answer(callback);
    }
}
