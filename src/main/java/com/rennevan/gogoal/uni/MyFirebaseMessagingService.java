package com.rennevan.gogoal.uni;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Handles incoming Firebase Cloud Messaging events. Data payloads are only logged. A message with
 * a notification payload is turned into a system notification whose tap sends a broadcast to
 * NotificationBroadcastReceiver, carrying the notification id and the clickType/clickValue data
 * entries. New tokens are forwarded to GooglePluginManager for Unity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // handleNow only logs, so a data-only message produces no visible result.
            handleNow();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Any exception while building or posting the notification is printed and swallowed,
            // so that message simply shows nothing.
            try {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                Log.d(TAG, "Message Notification data: " + remoteMessage.getData());

                sendNotification(remoteMessage.getNotification().getBody(),remoteMessage.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        sendRegistrationToServer(s);
    }



    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void  sendRegistrationToServer(String refresh){
        // The token goes to the static GooglePluginManager.Firebase2Unity_Token, which passes it
        // on to Unity.
        GooglePluginManager.Firebase2Unity_Token(refresh);
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String messageBody,Map<String, String> map) {
        Log.e("mytest" , "sendNotification xxxxxxxxxxxxxxxx");

        // The id is the current time in whole seconds, so 1,700,000,000,999 ms gives
        // 1,700,000,000. Two messages in the same second share an id, and the later one replaces
        // both the earlier notification and its PendingIntent.
        int notificationId = (int) (System.currentTimeMillis() / 1000);

        String clickTypeStr = map.get("clickType");
        String clickValue = map.get("clickValue");

        Log.e("mytest" , "sendNotification , clickType = " + clickTypeStr + " , clickValue = " + clickValue);
        // A missing clickType becomes 0, but a non-numeric value throws NumberFormatException,
        // which the caller's catch absorbs, so no notification is posted.
        int clickType = Integer.parseInt(clickTypeStr == null ? "0" : clickTypeStr);
        String clickValueStr = clickValue == null ? "" : clickValue;

        Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra(NotificationBroadcastReceiver.ACTION_ID, notificationId);
        // DataModel is Serializable, which is what lets it travel as a single Intent extra.
        intent.putExtra(NotificationBroadcastReceiver.ACTION_DATA, new NotificationBroadcastReceiver.DataModel(clickType, clickValueStr));

        // The notification id as request code gives each notification its own PendingIntent, so a
        // tap delivers that message's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationId,intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = "";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }


        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }
}
