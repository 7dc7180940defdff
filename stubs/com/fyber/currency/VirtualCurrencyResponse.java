/*
 * Stand-in for the Fyber SDK, which can't be had here and is not rebuilt: the currency server's answer to a reward.
 */
package com.fyber.currency;

public class VirtualCurrencyResponse {
}
