/*
 * Exercises buying and crediting through IabHelper against the test billing store Stub. Prices are
 * stored on start, owned packs are credited, the 1-pack is consumed instead, and remove-ads hides
 * the banner. Counts are read from SharedPreferences as strings.
 */
package com.galvotor.zokuwives;

import static com.galvotor.zokuwives.Cocos2dxMyActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.IInAppBillingService.Stub;

import org.junit.Test;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowAlertDialog;

public class BillingTest extends AppTestBase {

    /** Buys sku and hands back what Play's purchase screen returns. */
    private Intent buy(String sku) {
        // Without letNextBuyThrough the store refuses the buy intent, as
        // unpaidOrCancelledBuyChangesNothing shows.
        Stub.letNextBuyThrough(activity);
        requestPurchasing(sku);
        RoboIntentSender sender = (RoboIntentSender) shadowOf(activity).getLastIntentSenderRequest().intentSender;
        // The saved intent of the PendingIntent passed to startIntentSenderForResult serves as the
        // purchase screen's result data.
        return shadowOf(sender.getPendingIntent()).getSavedIntent();
    }

    @Test
    public void startStoresTheSixLocalisedPrices() {
        // Adding the five other products before launch lets the first inventory query store all
        // six prices.
        Stub.addProduct(PRODUCT_ID_OF2, "$1.99");
        Stub.addProduct(PRODUCT_ID_OF6, "$4.99");
        Stub.addProduct(PRODUCT_ID_OF10, "$7.99");
        Stub.addProduct(PRODUCT_ID_OF20, "$14.99");
        Stub.addProduct(PRODUCT_ID_REMOVE_ADS, "$2.99");
        launch();

        assertEquals("$0.99", prefs().getString("price_locale_item_set_1_key", null));
        assertEquals("$1.99", prefs().getString("price_locale_item_set_2_key", null));
        assertEquals("$4.99", prefs().getString("price_locale_item_set_3_key", null));
        assertEquals("$7.99", prefs().getString("price_locale_item_set_4_key", null));
        assertEquals("$14.99", prefs().getString("price_locale_item_set_5_key", null));
        assertEquals("$2.99", prefs().getString("price_locale_item_remove_ads_key", null));
    }

    @Test
    public void ownedPackIsCreditedOnceAlsoAfterPurchasesUpdatedBroadcast() {
        Stub.addOwned(PRODUCT_ID_OF6);
        launch();
        assertEquals("6", prefs().getString("of_count_key", null));
        assertTrue(prefs().getBoolean("is_buy_of_set_6_key", false));

        Stub.addOwned(PRODUCT_ID_OF10);
        // The broadcast makes the app query again. Only the newly owned 10-pack is added, 6 + 10 =
        // 16, so the 6-pack is not credited twice.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        waitFor(() -> prefs().getBoolean("is_buy_of_set_10_key", false));
        assertEquals("16", prefs().getString("of_count_key", null));
    }

    @Test
    public void owned1PackIsConsumedNotCredited() {
        Stub.addOwned(PRODUCT_ID_OF1);
        launch();
        // The owned 1-pack is consumed, leaving the store, and of_count_key is never written.
        waitFor(() -> !Stub.owns(PRODUCT_ID_OF1));
        assertNull(prefs().getString("of_count_key", null));
    }

    @Test
    public void ownedRemoveAdsSetsItsFlagAndHidesTheBanner() {
        Stub.addOwned(PRODUCT_ID_REMOVE_ADS);
        launch();
        waitFor(() -> prefs().getBoolean("is_buy_of_remove_ads_key", false));
        View banner = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void boughtPackIsCreditedWithDialogAndBought1PackConsumed() {
        launch();
        // RC_REQUEST routes the result to the purchase flow; the 6-pack is credited and a get_of
        // dialog is shown.
        activity.onActivityResult(RC_REQUEST, Activity.RESULT_OK, buy(PRODUCT_ID_OF6));
        assertEquals("6", prefs().getString("of_count_key", null));
        assertTrue(prefs().getBoolean("is_buy_of_set_6_key", false));
        assertEquals(activity.getString(R.string.get_of), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The 1-pack adds one, 6 + 1 = 7, and is then consumed.
        activity.onActivityResult(RC_REQUEST, Activity.RESULT_OK, buy(PRODUCT_ID_OF1));
        assertEquals("7", prefs().getString("of_count_key", null));
        waitFor(() -> !Stub.owns(PRODUCT_ID_OF1));
    }

    @Test
    public void unpaidOrCancelledBuyChangesNothing() {
        launch();
        requestPurchasing(PRODUCT_ID_OF6);
        // No intent sender request means the purchase screen never opened.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());

        buy(PRODUCT_ID_REMOVE_ADS);
        // A cancelled result without data credits nothing and sets no remove-ads flag.
        activity.onActivityResult(RC_REQUEST, Activity.RESULT_CANCELED, null);
        assertNull(prefs().getString("of_count_key", null));
        assertFalse(prefs().getBoolean("is_buy_of_remove_ads_key", false));
    }
}
