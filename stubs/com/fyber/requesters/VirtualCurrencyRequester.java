/*
 * Stand-in for the Fyber SDK, which can't be had here and is not rebuilt: asks the currency server for a reward.
 */
package com.fyber.requesters;

public class VirtualCurrencyRequester {
    private VirtualCurrencyRequester() {
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester();
    }

    public VirtualCurrencyRequester notifyUserOnReward(boolean notifyUser) {
        return this;
    }
}
