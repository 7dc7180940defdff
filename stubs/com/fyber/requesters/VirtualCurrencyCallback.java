/*
 * Stand-in for the Fyber SDK, which can't be had here and is not rebuilt: what the currency server answers.
 */
package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

public interface VirtualCurrencyCallback {
    void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse);

    void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse);

    void onRequestError(RequestError requestError);
}
