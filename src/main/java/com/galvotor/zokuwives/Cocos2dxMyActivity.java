/*
 * Hosts a Cocos2d-x game and gives it static entry points for ads, in-app billing, sharing and
 * local notifications. Most results go back to the game as flags and counters in the
 * "Cocos2dxPrefsFile" SharedPreferences file, and are not returned to the caller. onCreate must
 * run first, because it sets the static `my` and `sContext` that almost every static method uses.
 * For Fyber ads, a request method starts the flow and onAdAvailable or onAdNotAvailable stores the
 * ad intent and sets a loaded flag. A play or launch method then starts that intent, and
 * onActivityResult clears the intent and updates the flags. Billing follows the same split:
 * startSetup queries inventory, and a purchase comes back through onActivityResult to the
 * IabHelper listeners.
 */
package com.galvotor.zokuwives;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.fyber.utils.FyberLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galvotor.zokuwives.InAppPurchaseStudy.util.IabBroadcastReceiver;
import com.galvotor.zokuwives.InAppPurchaseStudy.util.IabHelper;
import com.galvotor.zokuwives.InAppPurchaseStudy.util.IabResult;
import com.galvotor.zokuwives.InAppPurchaseStudy.util.Inventory;
import com.galvotor.zokuwives.InAppPurchaseStudy.util.Purchase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Acts as the Fyber request callback, the Fyber virtual-currency callback and the billing
 * broadcast listener, so one object receives the results of every ad and purchase request.
 */
public abstract class Cocos2dxMyActivity extends Cocos2dxActivity implements RequestCallback, VirtualCurrencyCallback, IabBroadcastReceiver.IabBroadcastListener {
	/**
	 * Returned by getRequestCode for each Fyber ad format; nothing else in this class reads these
	 * three codes.
	 */
	final static int OFFER_WALL_REQUEST_CODE = 1;
	final static int REWARDED_VIDEO_REQUEST_CODE = 2;
	final static int INTERSTITIAL_REQUEST_CODE = 3;
	/**
	 * These two codes are the ones passed to startActivityForResult for the video and the
	 * interstitial, and onActivityResult matches on them to update the movie and interstitial
	 * flags.
	 */
	final static int FYBER_MOVIE_ADS_REQUEST_CODE = 1234;
	final static int FYBER_INTERSTITIOAL_ADS_REQUEST_CODE = 5678;

	private static final String LOG_TAG = "interstitial";

	/**
	 * Application context used for resources, the package manager and the AdView; it is set in
	 * onCreate, and every static method that uses it depends on that.
	 */
	private static Context sContext;

	/**
	 * The most recently created instance. Every static entry point dereferences it, so none of
	 * them may be called before onCreate.
	 */
	static Cocos2dxMyActivity my;
    public static final String MY_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    public static final String KEY_IS_ENABLE_BUTTON_MOVIE_AD = "key_is_enable_button_movie_ad";
    public static final String KEY_PLAY_MOVIE_AD_TIME = "key_play_movie_ad_time";
    public static final String IS_CLOSE_ADMOB_INTERSTISIAL_KEY = "is_close_admob_interstitial_key";

    public static final String KEY_IS_LOADED_PLAY_MOVIE_AD = "key_is_loaded_play_movie_ad";
    public static final String KEY_IS_LOADED_SHOW_INTERSTISIAL_AD = "key_is_loaded_show_interstisial_ad";


    public static final String KEY_IS_GET_COIN_MOVIE_AD = "key_is_get_coin_movie_ad";

    public static final String IS_SHOW_INTERSTISIAL_KEY = "is_show_interstisial_key";


    /**
     * Created by callAdmobInterstitial and shown later by showAdmobInterstitial; it stays null
     * while the remove-ads flag is set.
     */
    private static InterstitialAd interstitial = null;
    /**
     * Set by onAdAvailable when a Fyber interstitial is ready, and consumed by launchInterstitial.
     */
    public static Intent intentInterstitial = null;
    /**
     * Set by onAdAvailable when a rewarded video is ready; cleared by onAdNotAvailable and by
     * onActivityResult after the video returns.
     */
    public static Intent intentVideo = null;


    public static final String PRODUCT_ID_REMOVE_ADS = "com.galvotor.zokuwives.removeads";
    public static final String PRODUCT_ID_OF1 = "com.galvotor.zokuwives.wifeplus1";
    public static final String PRODUCT_ID_OF2 = "com.galvotor.zokuwives.wifeplus2";
    public static final String PRODUCT_ID_OF6 = "com.galvotor.zokuwives.wifeplus6";
    public static final String PRODUCT_ID_OF10 = "com.galvotor.zokuwives.wifeplus10";
    public static final String PRODUCT_ID_OF20 = "com.galvotor.zokuwives.wifeplus20";
    /**
     * Created in onCreate and set to null in onDestroy. Each billing listener returns early when
     * it is null, so callbacks that arrive after destruction do nothing.
     */
    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Request code for the purchase flow; onActivityResult forwards results with this code to
     * mHelper.handleActivityResult.
     */
    static final int RC_REQUEST = 10000;

    /**
     * Set by tweet and facebook. Only the SHARE_TYPE_TWITTER branch of onActivityResult reads it,
     * to decide whether to add a ts_count_key point.
     */
    boolean isGetTg = false;
    /**
     * Set by tweet and read by setSharedPreferencesShareCommonImageId after a successful share.
     */
    String imagePath = null;

    /**
     * Used as request codes for the share intents so that onActivityResult can tell which share
     * returned.
     */
    public static final int SHARE_TYPE_TWITTER = 0;
    public static final int SHARE_TYPE_FACEBOOK = 1;
    public static final int SHARE_TYPE_LINE = 2;

    @Override
	protected void onCreate ( Bundle savedInstanceState ) {
		// The static fields are set before billing setup starts, because the setup callback builds
		// the broadcast receiver with `my`.
		super.onCreate( savedInstanceState );
		
        sContext = getApplicationContext();

        my = this;

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {

                // mHelper is null when the activity was destroyed before the asynchronous setup
                // finished.
                if (mHelper == null) return;

                // If setup fails, no receiver is registered and no inventory is queried, so prices
                // and owned items are not restored during this session.
                if (result.isFailure()) {
                    return;
                }

                // Register for broadcasts about updated purchases once IabHelper is set up,
                // before the first inventory query.
                mBroadcastReceiver = new IabBroadcastReceiver(my);
                // Receives purchase updates made outside the app; IabBroadcastReceiver passes them
                // to receivedBroadcast.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                // Listing every SKU makes the inventory include SkuDetails, which
                // mGotInventoryListener needs to store localized prices.
                ArrayList<String> additionalSkuList = new ArrayList<String>();
                additionalSkuList.add(PRODUCT_ID_OF1);
                additionalSkuList.add(PRODUCT_ID_OF2);
                additionalSkuList.add(PRODUCT_ID_OF6);
                additionalSkuList.add(PRODUCT_ID_OF10);
                additionalSkuList.add(PRODUCT_ID_OF20);
                additionalSkuList.add(PRODUCT_ID_REMOVE_ADS);
                try {
                    // Throws if another asynchronous IabHelper operation is running; the exception
                    // is only printed, so this first query is skipped.
                    mHelper.queryInventoryAsync(additionalSkuList, mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });

        // The banner and Fyber start right away and do not wait for billing. Until the inventory
        // query sets is_buy_of_remove_ads_key, both rely on whatever flag was saved earlier.
        callAdmobBanner();

        callFyberSDK();
	}

	/**
	 * Starts the Fyber SDK unless remove-ads has been bought. It returns true only when start()
	 * completed without an IllegalArgumentException. onCreate, onResume and each Fyber request
	 * method call it, so start() can run many times in a session.
	 */
	static boolean callFyberSDK(){
        boolean is_start_fyberSDK = false;
        SharedPreferences pref = my.getSharedPreferences("Cocos2dxPrefsFile", my.MODE_PRIVATE);

        // 購入済みの場合
        if ( pref.getBoolean("is_buy_of_remove_ads_key", false ) == true ) {

        } else {

            try {
                Fyber
                        .with("YOUR_FYBER_APP_ID", my)
                        .withSecurityToken("YOUR_FYBER_SECURITY_TOKEN")
                        .start();
                // Set only after start() returns, so a throwing start leaves the result false and
                // the request methods do nothing.
                is_start_fyberSDK = true;
            } catch (IllegalArgumentException e) {
                Log.d("Fyber", e.getLocalizedMessage());
            }
        }

        return is_start_fyberSDK;

    }

    /**
     * Asks Fyber for a rewarded video and passes `my` as the callback. Availability arrives in
     * onAdAvailable or onAdNotAvailable, and the reward result arrives in onSuccess or onError.
     */
    public static void requestRewardedVideo() {

        Log.d("Fyber", "requestRewardedVideo()" );

        if ( callFyberSDK() ) {

            try {
                // The requester is built and started on the UI thread; runOnUiThread only posts
                // the Runnable from the game thread.
                my.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RewardedVideoRequester requester = RewardedVideoRequester.create(my);
                        // notifyUserOnCompletion(false) and notifyUserOnReward(false) stop Fyber
                        // from showing its own messages, so the game reacts only through the
                        // preference flags.
                        requester.withVirtualCurrencyRequester(my.getVirtualCurrencyRequester()).notifyUserOnCompletion(false).request(my);
                    }
                });
            } catch (ExceptionInInitializerError e) {
                Log.e("Fyber", "RewardedVideoRequesterError");
                e.getCause().printStackTrace();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Plays the stored video. If none is stored, it marks the video as not loaded and re-enables
     * the button flag, so the game goes back to a state where it can request again.
     */
    public static void playingVideoAd() {

        if ( intentVideo != null ) {
            my.startActivityForResult(intentVideo, FYBER_MOVIE_ADS_REQUEST_CODE);
            // intentVideo is kept here. onActivityResult clears it when the video returns, and
            // onAdNotAvailable clears it when no video is available. The button flag is turned off
            // while the video plays.
            my.setSharedPreferencesIsBool(KEY_IS_ENABLE_BUTTON_MOVIE_AD, false);

        } else {
            // Same pair of values that onError and the aborted and error branches of
            // onActivityResult write.
            my.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, false);
            my.setSharedPreferencesIsBool(KEY_IS_ENABLE_BUTTON_MOVIE_AD, true);
        }
    }


    @Override
    public void onRequestError(RequestError requestError) {
        Log.e("Fyber", "onRequestError");
        Log.e("Fyber", "request error: " + requestError.getDescription());
    }

    @Override
    public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {
        Log.d("Fyber", "onSuccess");
    }

    /**
     * A virtual-currency server error resets the video flags to not loaded with the button
     * enabled, the same state as an aborted video.
     */
    @Override
    public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse) {
        Log.e("Fyber", "onError");

        Log.d("", "Virtual Currency Server error received - " + virtualCurrencyErrorResponse.getErrorMessage() );

        my.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, false);
        my.setSharedPreferencesIsBool(KEY_IS_ENABLE_BUTTON_MOVIE_AD, true);

    }

    /**
     * Creates a new requester for each video request, with Fyber's own reward notification turned
     * off.
     */
    private VirtualCurrencyRequester getVirtualCurrencyRequester() {
        return VirtualCurrencyRequester.create(this).notifyUserOnReward(false);
    }


    // ############################# フェリーインタースティシャル ############################

    public static void requestInterstitial() {

        // Asks Fyber for an interstitial; when one is ready, onAdAvailable stores it in
        // intentInterstitial for launchInterstitial.
        Log.d("Fyber", "requestInterstitial()" );

        if ( callFyberSDK() ) {

            try {
            my.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterstitialRequester.create(my).request(my);
                }
            });
            } catch (Exception e)  {

            }
        }
    }

    /**
     * Shows a stored Fyber interstitial once. The intent is set to null after it starts, so
     * another request is needed before the next show. The loaded flag is cleared in both branches.
     */
    public static void launchInterstitial() {

        Log.d("Fyber", "launchInterstitial()" );

        if ( intentInterstitial != null ) {
            my.startActivityForResult(intentInterstitial, FYBER_INTERSTITIOAL_ADS_REQUEST_CODE);
            my.setSharedPreferencesIsBool(KEY_IS_LOADED_SHOW_INTERSTISIAL_AD, false);
            intentInterstitial = null;
        } else {
            my.setSharedPreferencesIsBool(KEY_IS_LOADED_SHOW_INTERSTISIAL_AD, false);
        }
    }


    @Override
    public void onAdAvailable(Intent intent) {
        // Called when a RewardedVideo, OfferWall or Interstitial ad is available

        AdFormat adFormat = AdFormat.fromIntent(intent);
        // The stored intent and the loaded flag are set together, so the game can rely on the flag
        // to know that playingVideoAd or launchInterstitial has something to start.
        switch (adFormat) {
            case REWARDED_VIDEO:
                my.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, true);
                intentVideo = intent;

                Log.d("Fyber", "onAdAvailable rewardedVideo" );

                break;

            case INTERSTITIAL:
                my.setSharedPreferencesIsBool(KEY_IS_LOADED_SHOW_INTERSTISIAL_AD, true);
                intentInterstitial = intent;

                Log.d("Fyber", "onAdAvailable intentInterstitial" );

                break;
        }
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat) {
        Log.e("Fyber", "onAdNotAvailable");
        Log.e("Fyber", "No ads available for the ad format: " + adFormat);

        switch (adFormat) {
            case REWARDED_VIDEO:
                my.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, false);
                intentVideo =  null;
                break;

            case INTERSTITIAL:
                my.setSharedPreferencesIsBool(KEY_IS_LOADED_SHOW_INTERSTISIAL_AD, false);
                intentInterstitial = null;
                break;
        }
    }

    /**
     * Maps each Fyber ad format to one of this class's request codes; any other format returns MC
     * (-1).
     */
    public int getRequestCode(AdFormat adFormat) {
        switch (adFormat) {
            case OFFER_WALL:
                return OFFER_WALL_REQUEST_CODE;
            case REWARDED_VIDEO:
                return REWARDED_VIDEO_REQUEST_CODE;
            case INTERSTITIAL:
                return INTERSTITIAL_REQUEST_CODE;
            default:
                return MC;
        }
    }


    //############# Admob Banner ################
    private static AdView adView;
    public static LinearLayout linearLayout, linearLayout2;


    /**
     * These equal the values of ViewGroup.LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT (-2);
     * getRequestCode also uses MC as its fallback code.
     */
    static final int MC = -1;
    static final int WC = -2;

    /**
     * Builds and loads an AdMob banner on the UI thread and lays it over the Cocos2d-x view. It
     * does nothing when remove-ads is bought. Each call creates a new AdView and points adView at
     * it.
     */
    public static void callAdmobBanner(){

        my.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 購入済みの場合
                if ( my.getSharedPreferences("Cocos2dxPrefsFile", my.MODE_PRIVATE ).getBoolean("is_buy_of_remove_ads_key", false ) == true ) {

                } else {

                    adView = new AdView(sContext);
                    // 広告のサイズ
                    adView.setAdSize(AdSize.BANNER);
                    // 広告ID
                    adView.setAdUnitId(MY_AD_UNIT_ID);

                    FrameLayout.LayoutParams adParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Places the banner at the bottom center of the screen.
                    adParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    // A transparent background lets the game show through while the ad is still
                    // loading.
                    adView.setBackgroundColor(Color.TRANSPARENT);
                    // addContentView adds the banner on top of the existing content and does not
                    // replace the game view.
                    my.addContentView(adView, adParams);
                }
            }
        });
    }

    /**
     * Shows the banner again only when it exists and remove-ads has not been bought, so a purchase
     * keeps it hidden.
     */
    public static void showAdmobBanner(){

        my.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if ( adView != null && my.getSharedPreferences("Cocos2dxPrefsFile", my.MODE_PRIVATE ).getBoolean("is_buy_of_remove_ads_key", false ) == false ) {
                    adView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * INVISIBLE hides the banner but keeps its place in the layout, so showAdmobBanner can bring
     * it back without a new load.
     */
    public static void hideAdmobBanner(){

        my.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if ( adView != null){
                    adView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

	/**
	 * Creates a new AdMob interstitial on each call and starts loading it, unless remove-ads is
	 * bought. showAdmobInterstitial shows it later, once loading has finished.
	 */
	public static void callAdmobInterstitial(){

        my.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 購入済みの場合
                if ( my.getSharedPreferences("Cocos2dxPrefsFile", my.MODE_PRIVATE ).getBoolean("is_buy_of_remove_ads_key", false ) == true ) {

                } else {

                    interstitial = new InterstitialAd(my);
                    interstitial.setAdUnitId(MY_AD_UNIT_ID);
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Load failures are only logged, so the interstitial stays unloaded
                            // and showAdmobInterstitial skips it.
                            Log.d(LOG_TAG, "onAdFailedToLoad: " + getErrorReason(errorCode));
                        }

                        @Override
                        public void onAdClosed() {
                            // A closed AdMob interstitial sets the same flags as a Fyber close.
                            my.setSharedPreferencesIsBool(IS_SHOW_INTERSTISIAL_KEY, true);
                            // Both flags are set to true when the ad closes, the same as after a
                            // successful Fyber interstitial in onActivityResult.
                            my.setSharedPreferencesIsBool(IS_CLOSE_ADMOB_INTERSTISIAL_KEY, true);
                        }
                    });
                    interstitial.loadAd(new AdRequest.Builder().build());
                }
            }
        });
	}

    public static void showAdmobInterstitial(){

        my.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // show() is called only after loading has finished; a call made too early does
                // nothing.
                if ( interstitial != null && interstitial.isLoaded() ) {
                    interstitial.show();
                }
            }
        });
    }

    /**
     * Turns an AdMob error code into a short text for the log; any other code gives an empty
     * string.
     */
    private static String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }


    // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Restores billing state after each inventory query: stores localized prices, consumes any
        // owned single item and credits owned packs once. It also sets the remove-ads flag and
        // hides the banner.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {

                return;
            }

            // 通貨のローカライズに対応

            SharedPreferences prefPrice = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE );
            // All prices go through one editor and are written by a single commit after the
            // checks, so the game sees either every price found or none.
            SharedPreferences.Editor editorPrice = prefPrice.edit();

            if ( inventory != null ) {
                // of
                if (inventory.getSkuDetails(PRODUCT_ID_OF1) != null) {
                    // The keys are numbered by position: OF1 maps to set 1, OF2 to 2, OF6 to 3,
                    // OF10 to 4 and OF20 to 5. A SKU missing from the store details leaves its old
                    // stored price.
                    editorPrice.putString("price_locale_item_set_1_key", inventory.getSkuDetails( PRODUCT_ID_OF1 ).getPrice());
                }
                if (inventory.getSkuDetails(PRODUCT_ID_OF2) != null) {
                    editorPrice.putString("price_locale_item_set_2_key", inventory.getSkuDetails( PRODUCT_ID_OF2 ).getPrice());
                }
                if (inventory.getSkuDetails(PRODUCT_ID_OF6) != null) {
                    editorPrice.putString("price_locale_item_set_3_key", inventory.getSkuDetails( PRODUCT_ID_OF6 ).getPrice());
                }
                if (inventory.getSkuDetails(PRODUCT_ID_OF10) != null) {
                    editorPrice.putString("price_locale_item_set_4_key", inventory.getSkuDetails( PRODUCT_ID_OF10 ).getPrice());
                }
                if (inventory.getSkuDetails(PRODUCT_ID_OF20) != null) {
                    editorPrice.putString("price_locale_item_set_5_key", inventory.getSkuDetails( PRODUCT_ID_OF20 ).getPrice());
                }

                // 広告削除
                if (inventory.getSkuDetails(PRODUCT_ID_REMOVE_ADS) != null) {
                    editorPrice.putString("price_locale_item_remove_ads_key", inventory.getSkuDetails( PRODUCT_ID_REMOVE_ADS ).getPrice());
                }

                editorPrice.commit();
            }


            // OF1 is a consumable. An owned one is consumed so it can be bought again, and no
            // count is added here because mPurchaseFinishedListener already added 1.
            Purchase premiumPurchase = inventory.getPurchase(PRODUCT_ID_OF1);
            if (premiumPurchase != null) {

                // 1の場合は消費する
                try {
                    mHelper.consumeAsync(inventory.getPurchase( PRODUCT_ID_OF1 ), mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    // When another async billing operation is running, the rest of the restore is
                    // skipped and waits for the next query.
                    return;
                }
            }

            SharedPreferences pref = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);

            // Each pack adds its count only once. Two flags guard it: a boolean stored under the
            // SKU itself and is_buy_of_set_N_key. For example, owning OF6 with both flags false
            // turns an of_count_key of "3" into "9" and sets is_buy_of_set_6_key, so the next
            // query skips it.
            if (inventory.getPurchase(PRODUCT_ID_OF2) != null) {
                if ( pref.getBoolean(PRODUCT_ID_OF2, false) == true ) {
                } else {
                    if ( pref.getBoolean("is_buy_of_set_2_key", false) == true ) {
                    } else {
                        setSharedPreferencesPlusCount( "of_count_key", 2);
                        setSharedPreferencesIsBool("is_buy_of_set_2_key", true);
                    }
                }
            }
            if (inventory.getPurchase(PRODUCT_ID_OF6) != null) {
                if ( pref.getBoolean(PRODUCT_ID_OF6, false) == true ) {
                } else {
                    if ( pref.getBoolean("is_buy_of_set_6_key", false) == true ) {
                    } else {
                        setSharedPreferencesPlusCount( "of_count_key", 6);
                        setSharedPreferencesIsBool("is_buy_of_set_6_key", true);
                    }
                }
            }
            if (inventory.getPurchase(PRODUCT_ID_OF10) != null) {
                if ( pref.getBoolean(PRODUCT_ID_OF10, false) == true ) {
                } else {
                    if ( pref.getBoolean("is_buy_of_set_10_key", false) == true ) {
                    } else {
                        setSharedPreferencesPlusCount( "of_count_key", 10);
                        setSharedPreferencesIsBool("is_buy_of_set_10_key", true);
                    }
                }
            }
            if (inventory.getPurchase(PRODUCT_ID_OF20) != null) {
                if ( pref.getBoolean(PRODUCT_ID_OF20, false) == true ) {
                } else {
                    if ( pref.getBoolean("is_buy_of_set_20_key", false) == true ) {
                    } else {
                        setSharedPreferencesPlusCount( "of_count_key", 20);
                        setSharedPreferencesIsBool("is_buy_of_set_20_key", true);
                    }
                }
            }

            // 広告削除
            if (inventory.getPurchase(PRODUCT_ID_REMOVE_ADS) != null) {
                // Restores remove-ads on a device that has no saved flag, then hides the current
                // banner.
                if ( pref.getBoolean(PRODUCT_ID_REMOVE_ADS, false) == true ) {
                } else {
                    setSharedPreferencesIsBool("is_buy_of_remove_ads_key", true);
                    hideAdmobBanner();
                }
            }

            return;
        }
    };

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Applies a finished purchase. It adds the pack's count to of_count_key, sets the matching
        // bought flag and shows the thank-you dialog. A failed or cancelled purchase returns
        // without changing anything.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            }

            if (purchase.getSku().equals(PRODUCT_ID_OF1)) {

                // The single item is credited before it is consumed. If consumeAsync throws, the
                // count stays added and only the dialog is skipped.
                setSharedPreferencesPlusCount("of_count_key"
                        , 1);

                // 1の場合は消費する
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    return;
                }
                buyOfDialog();
            }
            else if (purchase.getSku().equals(PRODUCT_ID_OF2)) {
                setSharedPreferencesPlusCount( "of_count_key", 2);
                // This is the same flag that mGotInventoryListener checks, so a later inventory
                // query does not credit this pack again.
                setSharedPreferencesIsBool("is_buy_of_set_2_key", true);
                buyOfDialog();
            }
            else if (purchase.getSku().equals(PRODUCT_ID_OF6)) {
                setSharedPreferencesPlusCount( "of_count_key", 6);
                setSharedPreferencesIsBool("is_buy_of_set_6_key", true);
                buyOfDialog();
            }
            else if (purchase.getSku().equals(PRODUCT_ID_OF10)) {
                setSharedPreferencesPlusCount( "of_count_key", 10);
                setSharedPreferencesIsBool("is_buy_of_set_10_key", true);
                buyOfDialog();
            }
            else if (purchase.getSku().equals(PRODUCT_ID_OF20)) {
                setSharedPreferencesPlusCount( "of_count_key", 20);
                setSharedPreferencesIsBool("is_buy_of_set_20_key", true);
                buyOfDialog();
            }
            else if (purchase.getSku().equals(PRODUCT_ID_REMOVE_ADS)) {
                // Only the flag is set here; callAdmobBanner, showAdmobBanner,
                // callAdmobInterstitial and callFyberSDK read it and skip ads from then on.
                setSharedPreferencesIsBool("is_buy_of_remove_ads_key", true);
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Does nothing beyond the disposal check, because the count for the consumed item was
        // added before consumption started.
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
            }
        }
    };

    /**
     * Queries the inventory again when the store reports changed purchases. If another async
     * operation is running, the exception is swallowed and this refresh is skipped.
     */
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    /**
     * The dialog uses the activity context from Cocos2dxActivity.getContext(), because a dialog
     * cannot be attached to the application context held in sContext.
     */
    public void buyOfDialog(){

        new AlertDialog.Builder( Cocos2dxActivity.getContext())
                .setMessage( sContext.getString(R.string.get_of) )
                .setPositiveButton( "OK", new DialogInterface.OnClickListener(){
                    public void onClick( DialogInterface dialog, int whichButton ){
                    }
                })
                .show();
    }

    @Override
    protected void onResume(){
        // Fyber is started again on each resume (unless remove-ads is bought), and then its
        // logging is turned off.
        super.onResume();

        //Fyber再開
        callFyberSDK() ;

        FyberLogger.enableLogging(false);

    }

    @Override
    protected void onPause(){
        super.onPause();

    }

    /**
     * Unregisters the receiver and disposes mHelper. Setting mHelper to null makes any billing
     * callback still pending return early.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();

        if ( mBroadcastReceiver != null ) {
            unregisterReceiver(mBroadcastReceiver);
        }

        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    /**
     * Starts the purchase flow. The result comes back through onActivityResult with RC_REQUEST,
     * then mHelper.handleActivityResult, then mPurchaseFinishedListener. Nothing happens when
     * mHelper is null.
     */
    protected void requestBilling(String productID) {

        if (mHelper != null) {
            try {
                mHelper.launchPurchaseFlow(this, productID, RC_REQUEST, mPurchaseFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static entry point for the game; it needs `my` from onCreate.
     */
    public static void requestPurchasing(String productID){
        my.requestBilling(productID);
    }

    // ############### 共有 #################

    public static void tweet(String msg, String imagePath, boolean isGetTg ){

        // The flag and image path are stored on the instance because onActivityResult reads them
        // after the share activity returns.
        my.isGetTg = isGetTg;

        my.imagePath = imagePath;

        // isInstalledApp already shows the store dialog when the target package is missing, so
        // this method then does nothing more.
        if( isInstalledApp(sContext.getString(R.string.app_url_twitter)) ){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, msg);

            // A null result means no drawable matched or the file could not be written, and the
            // text is shared without an image.
            Uri uriSharePhoto = saveShareImage(imagePath);
            if (uriSharePhoto != null){
                intent.putExtra(Intent.EXTRA_STREAM, uriSharePhoto);
            }

            // setPackage sends the intent only to the app whose package name is in
            // R.string.app_url_twitter.
            intent.setPackage(sContext.getString(R.string.app_url_twitter));

            try {
                my.startActivityForResult(intent, SHARE_TYPE_TWITTER);

                if (uriSharePhoto != null){
                    File file = new File(sContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/zokuwives/" + uriSharePhoto);
                    file.delete();
                }

            } catch (ActivityNotFoundException e) {

                // If the activity cannot be started, the package is checked again, and the store
                // dialog is shown only when the package is really missing.
                try {
                    sContext.getPackageManager().getApplicationInfo(sContext.getString(R.string.app_url_twitter), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e1) {
                    // アプリがインストーされていないことをアラートダイアログを表示し、墨付き画面に移動
                    showAppDialog( sContext.getString(R.string.share_app_not_installed )
                            ,  sContext.getString(R.string.app_url_twitter ));
                }
            }
        }
    }
    /**
     * Shares text only and does not set imagePath. onActivityResult takes no action for
     * SHARE_TYPE_FACEBOOK, so isGetTg set here has no effect there.
     */
    public static void facebook(String msg, String imagePath, boolean isGetTg){

        my.isGetTg = isGetTg;

        if(isInstalledApp(sContext.getString(R.string.app_url_facebook))){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_TEXT, msg );

            intent.setPackage(sContext.getString(R.string.app_url_facebook));

            my.startActivityForResult(intent, SHARE_TYPE_FACEBOOK);
        }
    }

    /**
     * Shares text only; onActivityResult has no branch for SHARE_TYPE_LINE.
     */
    public static void line(String msg){
        if(isInstalledApp(sContext.getString(R.string.app_url_line))){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.setPackage(sContext.getString(R.string.app_url_line));

            my.startActivityForResult(intent, SHARE_TYPE_LINE);

        }
    }

    /**
     * Posted to the UI thread so the game thread can call it; the OK button only closes the
     * dialog.
     */
    public static void showDialog( final String text) {

        my.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                new AlertDialog.Builder(Cocos2dxActivity.getContext())
                        .setMessage(text)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();

            }
        });

    }

    /**
     * Shows a message whose OK button opens the store page for appUrl through openMarket.
     */
    public static void showAppDialog( final String text, final String appUrl) {

        my.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                new AlertDialog.Builder(Cocos2dxActivity.getContext())
                        .setMessage(text)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                openMarket( appUrl );
                            }
                        })
                        .show();

            }
        });
    }

    static void openMarket( String appUrl ){
        // appUrl is a package name, used as the id of the store details page.
        Uri uri = Uri.parse("market://details?id=" + appUrl);
        Intent intent = new Intent( Intent.ACTION_VIEW, uri);
        my.startActivity(intent);
    }
    /**
     * Checks whether a package is installed. As a side effect it shows the store dialog when the
     * package is missing, so callers do not show one themselves.
     */
    private static Boolean isInstalledApp(String appUrl){

        PackageManager packageManager = sContext.getPackageManager();
        try{
            packageManager.getApplicationInfo(appUrl, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            showAppDialog( sContext.getString(R.string.share_app_not_installed), appUrl);

            return false;
        }
        return true;
    }

    /**
     * Turns a path into a drawable resource name by removing the directories and the last
     * extension; for example "img/share_common_3.png" becomes "share_common_3", and "a.b.png"
     * becomes "a.b".
     */
    private static String trimImageName( String imagePath ){

        int point = imagePath.lastIndexOf("/");
        if (point != -1) {
            imagePath = imagePath.substring(point + 1);
        }

        point = imagePath.lastIndexOf(".");
        if (point != -1) {
            imagePath = imagePath.substring(0, point);
        }

        return imagePath;
    }



    private static Uri saveShareImage(String imagePath){
        Uri uriSharePhoto = null;
        int identifier = 0;

        if (imagePath == null){

            identifier = sContext.getResources().getIdentifier("share_common_1", "drawable", sContext.getPackageName());

        } else {

            identifier = sContext.getResources().getIdentifier(trimImageName(imagePath), "drawable", sContext.getPackageName());
        }

        // getIdentifier returns 0 for an unknown name, and decoding resource 0 gives null, so an
        // unknown image goes through the null-bitmap path.
        final Bitmap bitmap = BitmapFactory.decodeResource(sContext.getResources(), identifier);

        if (bitmap != null){
            String fileUrl;
            try {
                File mediaStorageDir = new File(sContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "zokuwives");

                // Returns null when the folder does not exist and cannot be created.
                if (!mediaStorageDir.exists() & !mediaStorageDir.mkdirs()) {
                    return uriSharePhoto;
                }

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MMddHH_mmss_SSS");
                // The name is built from the current time down to milliseconds, so each share
                // writes a new file.
                fileUrl = dateFormat.format(new Date())+".png";

                FileOutputStream fos = new FileOutputStream(new File(mediaStorageDir, fileUrl));
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                return uriSharePhoto;
            } catch (IOException e) {
                return uriSharePhoto;
            }

            // fileUrl is set only when the write succeeded, because each failure returned above.
            uriSharePhoto = Uri.parse("file://" + sContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/zokuwives/" + fileUrl);
        }
        return uriSharePhoto;
    }

    // ############### ローカル通知 #################

    public static void showLocalNotification(final String message, int interval, int tag){

        // The tag is both the PendingIntent request code and the notification id, so it identifies
        // the alarm for cancelLocalNotification.
        PendingIntent sender = getPendingIntent(message, tag);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // interval is in seconds from now; for example, 3600 fires one hour later.
        calendar.add(Calendar.SECOND, interval);	// 間隔指定

        AlarmManager am = (AlarmManager)my.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. Setting an alarm again with the
        // same tag replaces the earlier alarm, because the PendingIntent matches.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

    }

    /**
     * Builds a PendingIntent equal to the scheduled one. Intent matching ignores extras, so a null
     * message still cancels the alarm with the same tag.
     */
    public static void cancelLocalNotification(int tag){

        PendingIntent sender = getPendingIntent(null, tag);

        AlarmManager am = (AlarmManager)my.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Creates the broadcast for LocalNotificationReceiver, carrying the tag and the message.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same tag.
     */
    private static PendingIntent getPendingIntent(String message, int tag){
        Intent intent = new Intent(my.getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra( "notification_id", tag );
        intent.putExtra( "message", message );

        PendingIntent sender = PendingIntent.getBroadcast(my, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return sender;
    }

    // ############### SharedPreferences #################

    public void setSharedPreferencesPlayStaminaAll() {
    }

    /**
     * Counters are stored as strings: the value is parsed, increased and written back. For
     * example, "3" plus 6 becomes "9", and a missing key counts as "0". A non-numeric stored value
     * makes parseInt throw NumberFormatException.
     */
    public void setSharedPreferencesPlusCount(String key, int plusCount) {

        SharedPreferences pref = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);

        int currentCount = Integer.parseInt(pref.getString(key, "0"));
        currentCount = currentCount + plusCount;

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, String.valueOf(currentCount));
        // commit() writes synchronously, so the new value is on disk before this method returns.
        editor.commit();

    }

    /**
     * Shared setter for all the ad and purchase flags; it commits synchronously like
     * setSharedPreferencesPlusCount.
     */
    public void setSharedPreferencesIsBool( String key, boolean isFlg ) {

        SharedPreferences pref = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, isFlg );
        editor.commit();
    }

    public void setSharedPreferencesGetTgTime(){

        SharedPreferences pref = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stores the time in whole seconds since the epoch, then shows the reward dialog on the
        // activity context.
        editor.putInt("get_tg_time_key", (int)(System.currentTimeMillis() / 1000L));
        editor.commit();

        new AlertDialog.Builder( Cocos2dxActivity.getContext())
                .setMessage( sContext.getString(R.string.get_tg) )
                .setPositiveButton( "OK", new DialogInterface.OnClickListener(){
                    public void onClick( DialogInterface dialog, int whichButton ){
                    }
                })
                .show();
    }

    /**
     * Moves the stored share image id through 1 to 8, but only after an image whose path contains
     * "common" was shared. For example, the default "1" becomes "2", and "8" becomes 9, which
     * wraps back to "1".
     */
    public void setSharedPreferencesShareCommonImageId(){

        SharedPreferences pref = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);

        if ( my.imagePath != null && my.imagePath.lastIndexOf("common") != -1) {

            int shareCommonImageId = Integer.parseInt(pref.getString("share_common_image_id_key", "1"));
            shareCommonImageId += 1;

            if (shareCommonImageId == 9 ){
                shareCommonImageId = 1;
            }

            SharedPreferences.Editor editor = pref.edit();
            editor.putString("share_common_image_id_key", String.valueOf(shareCommonImageId));
            editor.commit();
        }
    }


    /**
     * Sends each returning activity to its own handler: billing results go to mHelper, and Fyber
     * interstitial and video results update the ad flags. A successful Twitter share updates the
     * share counters.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );

        // Only the purchase flow's request code is passed to the billing helper; a null helper
        // means the activity was already destroyed.
        if ( requestCode == RC_REQUEST  ){
            if (mHelper == null) return;
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        // A successful Fyber interstitial close reads its close reason from the AD_STATUS extra.
        // It then sets the same shown and closed flags as the AdMob onAdClosed listener.
        if ( resultCode == RESULT_OK && requestCode == FYBER_INTERSTITIOAL_ADS_REQUEST_CODE){
            InterstitialAdCloseReason adStatus = (InterstitialAdCloseReason) data.getSerializableExtra("AD_STATUS");
            Log.d("Fyber", "Interstitial closed with status - " + adStatus);

            if (adStatus.equals(InterstitialAdCloseReason.ReasonError)) {
                String error = data.getStringExtra("ERROR_MESSAGE");
                Log.e("Fyber", "Interstitial closed and error - " + error);
            }

            my.setSharedPreferencesIsBool(IS_SHOW_INTERSTISIAL_KEY, true);
            my.setSharedPreferencesIsBool(IS_CLOSE_ADMOB_INTERSTISIAL_KEY, true);

            my.setSharedPreferencesIsBool(KEY_IS_LOADED_SHOW_INTERSTISIAL_AD, false);

        }else if ( resultCode != RESULT_OK && requestCode == FYBER_INTERSTITIOAL_ADS_REQUEST_CODE ){
            // A close that is not RESULT_OK only clears the loaded flag; the shown and closed
            // flags are not set.
            Log.d("Fyber", "Interstitial closed and error - ");

            my.setSharedPreferencesIsBool(KEY_IS_LOADED_SHOW_INTERSTISIAL_AD, false);
        }else if ( resultCode == RESULT_OK && requestCode == FYBER_MOVIE_ADS_REQUEST_CODE ){

            // The ENGAGEMENT_STATUS extra tells a finished video from an aborted or failed one.
            String engagementStatus = data.getStringExtra("ENGAGEMENT_STATUS");

            switch (engagementStatus) {
                case "CLOSE_FINISHED":
                    FyberLogger.i("Fyber", "The video has finished after completing. The user will be rewarded.");
                    Log.d("Fyber", "REQUEST_STATUS_PARAMETER_FINISHED_VALUE");

                    // Only a finished video sets the coin flag. The button flag stays off here,
                    // whereas the aborted, error and unknown cases turn it back on.
                    my.setSharedPreferencesIsBool(KEY_IS_GET_COIN_MOVIE_AD, true);

                    // 動画を見る の表示の非表示
                    my.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, false);

                    break;
                case "CLOSE_ABORTED":
                    FyberLogger.i("Fyber", "The video has finished before completing. The user might have aborted it, either explicitly (by tapping the close button) or implicitly (by switching to another app) or it was interrupted by an asynchronous event like an incoming phone call.");
                    Log.e("Fyber", "REQUEST_STATUS_PARAMETER_ABORTED_VALUE");

                    // 動画を見る の表示の非表示
                    my.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, false);
                    my.setSharedPreferencesIsBool(KEY_IS_ENABLE_BUTTON_MOVIE_AD, true);

                    break;
                case "ERROR":
                    FyberLogger.i("Fyber", "The video was interrupted or failed to play due to an error.");
                    Log.e("Fyber", "REQUEST_STATUS_PARAMETER_ERROR");

                    // 動画を見る の表示の非表示
                    my.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, false);
                    my.setSharedPreferencesIsBool(KEY_IS_ENABLE_BUTTON_MOVIE_AD, true);

                    break;
                default:
                    // 動画を見る の表示の非表示
                    my.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, false);
                    my.setSharedPreferencesIsBool(KEY_IS_ENABLE_BUTTON_MOVIE_AD, true);

                    break;
            }

            // The intent has been used, so it is cleared and playingVideoAd falls into its reset
            // branch until a new video is available.
            intentVideo = null;

        }else if ( resultCode != RESULT_OK && requestCode == FYBER_MOVIE_ADS_REQUEST_CODE ){
            // 動画を見る の表示の非表示
            my.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, false);
            // A video activity that is not RESULT_OK is handled like an aborted one: no coin flag,
            // button enabled and the intent cleared.
            my.setSharedPreferencesIsBool(KEY_IS_ENABLE_BUTTON_MOVIE_AD, true);
            intentVideo = null;

        }else {
            // 動画を見る の表示の非表示
            my.setSharedPreferencesIsBool(KEY_IS_LOADED_PLAY_MOVIE_AD, false);

        }

        // Runs for every request code, but only SHARE_TYPE_TWITTER (0) has an action: it rotates
        // the share image id and, when isGetTg is set, adds one to ts_count_key and records the
        // time.
        if ( resultCode == RESULT_OK ) {

            if (requestCode == SHARE_TYPE_TWITTER) {
                setSharedPreferencesShareCommonImageId();

                if (isGetTg) {
                    setSharedPreferencesPlusCount("ts_count_key", 1);
                    setSharedPreferencesGetTgTime();
                }

            }

        } else if (resultCode == RESULT_CANCELED ){
            // A cancelled activity is only logged; no flag or counter changes here.
            Log.d("★★★★★", "canceled" );

        }

    }



}
