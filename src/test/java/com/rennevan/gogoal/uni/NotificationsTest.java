/*
 * Tests the push path: MyFirebaseMessagingService turns a data message into a notification whose
 * tap sends a notification_clicked broadcast, and NotificationBroadcastReceiver cancels that
 * notification and starts MainActivity with the click type and value. Each notification must carry
 * its own click data, and a click type that is not a number posts nothing.
 */
package com.rennevan.gogoal.uni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.rennevan.gogoal.uni.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The shadow records posted and cancelled notifications for the assertions.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * clickValue is always "shop", and the message body becomes the notification text.
     */
    private void receive(String clickType) {
        Map<String, String> data = new HashMap<>();
        data.put("clickType", clickType);
        data.put("clickValue", "shop");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data, "Daily reward"));
    }

    @Test
    public void pushIsShownAndItsTapOpensTheGameWithTheClickData() {
        receive("3");
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Daily reward", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap is a broadcast, not a direct activity start, so the receiver can cancel the
        // notification before opening the game.
        assertTrue(shadowOf(shown.contentIntent).isBroadcast());
        assertEquals("notification_clicked", tap.getAction());

        new NotificationBroadcastReceiver().onReceive(context, tap);
        // The tapped notification is cancelled by the receiver.
        assertEquals(0, notifications.size());
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The click type arrives as the string "3" in the message and reaches MainActivity as the
        // int 3.
        assertEquals(3, opened.getIntExtra("clickType", -1));
        assertEquals("shop", opened.getStringExtra("clickValue"));
    }

    @Test
    public void eachNotificationsTapCarriesItsOwnClickData() throws InterruptedException {
        receive("1");
        // Without this wait both messages could get the same id, and the second notification would
        // replace the first, leaving only one.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); // notification ids count seconds
        receive("2");
        List<Integer> clickTypes = new ArrayList<>();
        for (Notification shown : notifications.getAllNotifications()) {
            new NotificationBroadcastReceiver().onReceive(context, shadowOf(shown.contentIntent).getSavedIntent());
            clickTypes.add(shadowOf(context).getNextStartedActivity().getIntExtra("clickType", -1));
        }
        // Sorted because the order of the manager's list is not what is being checked.
        Collections.sort(clickTypes);
        assertEquals(Arrays.asList(1, 2), clickTypes);
    }

    @Test
    public void tapWithoutDataOnlyCancelsAndBadClickTypeShowsNothing() {
        // "x" is not a number, so no notification is posted.
        receive("x");
        assertEquals(0, notifications.size());

        receive("1");
        // The id saved in the tap intent is reused in a bare intent that carries no click data.
        int id = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent()
                .getIntExtra(NotificationBroadcastReceiver.ACTION_ID, -1);
        new NotificationBroadcastReceiver().onReceive(context,
                new Intent("notification_clicked").putExtra(NotificationBroadcastReceiver.ACTION_ID, id));
        assertEquals(0, notifications.size());
        // Without click data the receiver only cancels and starts no activity.
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
