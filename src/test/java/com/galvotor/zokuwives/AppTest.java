/*
 * Checks what starting the app sets up: the game view with a bottom-centred banner, the registered
 * receiver and the remove-ads switch for callFyberSDK. It also checks that destroying the activity
 * unregisters the receiver.
 */
package com.galvotor.zokuwives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppTest extends AppTestBase {

    /**
     * Compares by identity against the receivers registered on the application.
     */
    static boolean registered(BroadcastReceiver receiver) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == receiver);
    }

    @Test
    public void startShowsGameAndBannerSetsUpBillingAndFyberAndDestroyUnregisters() {
        launch();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertFalse(content.getChildAt(0) instanceof AdView);
        View banner = content.getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // Read straight from the activity, so the same instance can be checked after destroy.
        BroadcastReceiver receiver = activity.mBroadcastReceiver;
        assertTrue(registered(receiver));

        assertTrue(Cocos2dxMyActivity.callFyberSDK());
        // commit writes at once, so the next callFyberSDK sees the purchase.
        prefs().edit().putBoolean("is_buy_of_remove_ads_key", true).commit();
        assertFalse(Cocos2dxMyActivity.callFyberSDK());

        // Runs the activity through pause, stop and destroy, as the system would.
        controller.pause().stop().destroy();
        assertFalse(registered(receiver));
    }
}
