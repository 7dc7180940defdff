/*
 * Drives the static ad entry points of Cocos2dxMyActivity (rewarded video, interstitials and the
 * banner) and checks the SharedPreferences flags they leave for the game. Each test launches the
 * app through AppTestBase and runs posted main-thread work with idle before reading flags.
 */
package com.galvotor.zokuwives;

import static com.galvotor.zokuwives.Cocos2dxMyActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.ads.AdFormat;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.currency.VirtualCurrencyErrorResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTestBase {

    /**
     * Absent keys read as false.
     */
    private static boolean flag(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * Simulates the video screen returning under its request code with the given
     * ENGAGEMENT_STATUS.
     */
    private void videoResult(String engagementStatus) {
        activity.onActivityResult(FYBER_MOVIE_ADS_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", engagementStatus));
    }

    @Test
    public void rewardedVideoPlaysAndItsCloseSetsTheFlags() {
        launch();
        requestRewardedVideo();
        idle();
        assertTrue(flag(KEY_IS_LOADED_PLAY_MOVIE_AD));

        // Playing starts the video screen for a result and writes the button flag false; the
        // default of true in the read below proves the write happened.
        playingVideoAd();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FYBER_MOVIE_ADS_REQUEST_CODE, started.requestCode);
        assertFalse(prefs().getBoolean(KEY_IS_ENABLE_BUTTON_MOVIE_AD, true));

        // A finished video sets the coin flag, clears the loaded flag, keeps the button off and
        // drops the stored intentVideo.
        videoResult("CLOSE_FINISHED");
        assertTrue(flag(KEY_IS_GET_COIN_MOVIE_AD));
        assertFalse(flag(KEY_IS_LOADED_PLAY_MOVIE_AD));
        assertFalse(prefs().getBoolean(KEY_IS_ENABLE_BUTTON_MOVIE_AD, true));
        assertNull(intentVideo);

        // An aborted video only re-enables the button.
        videoResult("CLOSE_ABORTED");
        assertTrue(flag(KEY_IS_ENABLE_BUTTON_MOVIE_AD));

        requestRewardedVideo();
        idle();
        playingVideoAd();
        // A cancelled result with no data also re-enables the button and clears intentVideo.
        activity.onActivityResult(FYBER_MOVIE_ADS_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertTrue(flag(KEY_IS_ENABLE_BUTTON_MOVIE_AD));
        assertNull(intentVideo);
    }

    @Test
    public void noVideoOrCurrencyErrorResetsTheFlags() {
        launch();
        requestRewardedVideo();
        idle();
        // With no ad available the loaded flag is cleared and intentVideo stays null, so
        // playingVideoAd below starts nothing and leaves the button enabled.
        activity.onAdNotAvailable(AdFormat.REWARDED_VIDEO);
        assertFalse(flag(KEY_IS_LOADED_PLAY_MOVIE_AD));
        assertNull(intentVideo);
        playingVideoAd();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(flag(KEY_IS_ENABLE_BUTTON_MOVIE_AD));

        // Sets the flags as if a video were loaded, so the reset by onError is visible.
        activity.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, true);
        activity.setSharedPreferencesIsBool(KEY_IS_ENABLE_BUTTON_MOVIE_AD, false);
        activity.onError(new VirtualCurrencyErrorResponse("server down"));
        assertFalse(flag(KEY_IS_LOADED_PLAY_MOVIE_AD));
        assertTrue(flag(KEY_IS_ENABLE_BUTTON_MOVIE_AD));
    }

    @Test
    public void fyberInterstitialLaunchesOnceAndItsCloseSetsTheFlags() {
        launch();
        requestInterstitial();
        idle();
        assertTrue(flag(KEY_IS_LOADED_SHOW_INTERSTISIAL_AD));

        launchInterstitial();
        // Launching clears intentInterstitial and the loaded flag, so one load shows the
        // interstitial at most once.
        assertEquals(FYBER_INTERSTITIOAL_ADS_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(intentInterstitial);
        assertFalse(flag(KEY_IS_LOADED_SHOW_INTERSTISIAL_AD));

        // Even an error close sets both closing flags.
        activity.onActivityResult(FYBER_INTERSTITIOAL_ADS_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("AD_STATUS", InterstitialAdCloseReason.ReasonError));
        assertTrue(flag(IS_SHOW_INTERSTISIAL_KEY));
        assertTrue(flag(IS_CLOSE_ADMOB_INTERSTISIAL_KEY));
    }

    @Test
    public void bannerHidesAndShowsAndNoneOnceRemoveAdsIsBought() {
        launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the second child of the content view, after the game view.
        View banner = content.getChildAt(1);
        hideAdmobBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        showAdmobBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Once remove-ads is bought, show no longer reveals the banner and callAdmobBanner adds no
        // second one.
        activity.setSharedPreferencesIsBool("is_buy_of_remove_ads_key", true);
        hideAdmobBanner();
        showAdmobBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        callAdmobBanner();
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void admobInterstitialLoadsShowsAndItsCloseSetsTheFlags() {
        launch();
        callAdmobInterstitial();
        idle();
        showAdmobInterstitial();
        // The interstitial appears as a Dialog here; dismissing it and idling fires the close that
        // sets both flags.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle();
        assertTrue(flag(IS_SHOW_INTERSTISIAL_KEY));
        assertTrue(flag(IS_CLOSE_ADMOB_INTERSTISIAL_KEY));

        activity.setSharedPreferencesIsBool("is_buy_of_remove_ads_key", true);
        callAdmobInterstitial();
        idle();
        showAdmobInterstitial();
        // With remove-ads bought no new dialog is shown, so the count stays at the first one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
