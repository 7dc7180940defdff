package com.galvotor.zokuwives;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Launches the app as its launcher starts it, against an empty billing store. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void emptyStore() {
        IInAppBillingService.Stub.reset();
    }

    /** Starts the app and waits until its first inventory query has stored the 1-pack's price. */
    AppActivity launch() {
        IInAppBillingService.Stub.addProduct(Cocos2dxMyActivity.PRODUCT_ID_OF1, "$0.99");
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        waitFor(() -> prefs().contains("price_locale_item_set_1_key"));
        return activity;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
