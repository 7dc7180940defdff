/*
 * Checks the sharing methods tweet, facebook and line, the alert dialogs and the local
 * notifications of Cocos2dxMyActivity through Robolectric shadows. Sharing starts an ACTION_SEND
 * activity for a result whose request code is the share type, and a returned share is rewarded in
 * SharedPreferences.
 */
package com.galvotor.zokuwives;

import static com.galvotor.zokuwives.Cocos2dxMyActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class ShareTest extends AppTestBase {

    /**
     * Registers a package named by the string resource, so the share methods find the target app
     * installed.
     */
    private void install(int packageNameId) {
        PackageInfo info = new PackageInfo();
        info.packageName = activity.getString(packageNameId);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Pops the next activity started for a result and checks it was a send of text to that app's
     * package under the share type's request code.
     */
    private Intent sentTo(int packageNameId, int shareType, String text) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(shareType, started.requestCode);
        assertEquals(Intent.ACTION_SEND, started.intent.getAction());
        assertEquals(activity.getString(packageNameId), started.intent.getPackage());
        assertEquals(text, started.intent.getStringExtra(Intent.EXTRA_TEXT));
        return started.intent;
    }

    private static CharSequence latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    @Test
    public void tweetSendsTextAndImageAndItsResultRewardsAndRotatesTheImage() {
        launch();
        install(R.string.app_url_twitter);
        // With an image name and true, the started intent carries an EXTRA_STREAM Uri to a file
        // that exists.
        tweet("hello", "share_common_8.png", true);
        Uri image = sentTo(R.string.app_url_twitter, SHARE_TYPE_TWITTER, "hello").getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).isFile());

        // Image id 8 is set before the result and reads 1 after it.
        prefs().edit().putString("share_common_image_id_key", "8").commit();
        // Taken in seconds, as get_tg_time_key is stored in seconds; the check allows five seconds
        // of drift.
        long now = System.currentTimeMillis() / 1000L;
        // A returned tweet counts one share, stores the reward time and shows the get_tg dialog.
        activity.onActivityResult(SHARE_TYPE_TWITTER, Activity.RESULT_OK, null);
        assertEquals("1", prefs().getString("ts_count_key", null));
        assertTrue(Math.abs(prefs().getInt("get_tg_time_key", 0) - now) <= 5);
        assertEquals(activity.getString(R.string.get_tg), latestDialogMessage());
        assertEquals("1", prefs().getString("share_common_image_id_key", null));
    }

    @Test
    public void shareWithoutTheAppOffersTheMarket() {
        launch();
        // With no package installed, nothing is started and the dialog offers the app's market
        // page.
        tweet("hello", null, false);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.share_app_not_installed), latestDialogMessage());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work run before the started activity is read.
        idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link carries the target app's package name.
        assertEquals("market://details?id=" + activity.getString(R.string.app_url_twitter), market.getDataString());
    }

    @Test
    public void facebookAndLineSendTheTextToTheirApps() {
        launch();
        install(R.string.app_url_facebook);
        install(R.string.app_url_line);
        facebook("fb text", null, false);
        sentTo(R.string.app_url_facebook, SHARE_TYPE_FACEBOOK, "fb text");
        line("line text");
        sentTo(R.string.app_url_line, SHARE_TYPE_LINE, "line text");
    }

    @Test
    public void showDialogShowsItsText() {
        launch();
        showDialog("Saved!");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved!", latestDialogMessage());
    }

    @Test
    public void localNotificationIsPostedByItsAlarmAndCancelRemovesIt() {
        launch();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        // 3600 seconds from now, so the alarm should fire at now + 3,600,000 ms, within five
        // seconds.
        showLocalNotification("Come back!", 3600, 7);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (now + 3600_000L)) < 5000);

        // Firing the alarm delivers its broadcast to LocalNotificationReceiver, which posts
        // notification 7 opening AppActivity.
        shadowOf(alarms).fireAlarm(alarm);
        idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Come back!", shadowOf(notification).getContentText());
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Rescheduling under id 7 and then cancelling id 7 leaves no alarm pending.
        showLocalNotification("Come back!", 60, 7);
        cancelLocalNotification(7);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
