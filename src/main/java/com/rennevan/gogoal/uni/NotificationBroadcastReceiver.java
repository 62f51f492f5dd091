package com.rennevan.gogoal.uni;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rennevan.gogoal.uni.ui.activity.MainActivity;

import java.io.Serializable;

/**
 * Receives taps on notifications posted by MyFirebaseMessagingService. It cancels the notification
 * named by ACTION_ID, then, for the "notification_clicked" action with a DataModel, starts
 * MainActivity with that model's clickType and clickValue as extras.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_ID = "ACTION_ID";
    public static final String ACTION_DATA = "ACTION_DATA";


    public NotificationBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();


        DataModel data = (DataModel) intent.getSerializableExtra(ACTION_DATA);
        // -1 is the marker for an absent id, in which case nothing is cancelled.
        int id = intent.getIntExtra(ACTION_ID, -1);
        if (id != -1) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 取消掉当前通知
            manager.cancel(id);
        }

        // Broadcasts with another action or no DataModel stop after the cancel step and open
        // nothing.
        if (action != null && action.equals("notification_clicked") && data != null) {

            Log.i("mytest" , "click notification_clicked , clickType = " +data.getClickType() + " ， value = " + data.getClickValueStr());

            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtra("clickType", data.getClickType());
            mainIntent.putExtra("clickValue", data.getClickValueStr());

            // An activity started from a receiver's Context, which is not an Activity, must carry
            // FLAG_ACTIVITY_NEW_TASK.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    }

    /**
     * Holds the click type and value from a message; clickValueStr is never null when built by
     * MyFirebaseMessagingService.
     */
    public static class DataModel implements Serializable {

        private int clickType;
        private String clickValueStr;

        public DataModel(int clickType, String clickValueStr) {
            this.clickType = clickType;
            this.clickValueStr = clickValueStr;
        }

        /**
         * 点击之后的处理类型
         *
         * @return
         */
        public int getClickType() {
            return clickType;
        }

        public void setClickType(int clickType) {
            this.clickType = clickType;
        }

        /**
         * 点击之后的参数
         *
         * @return
         */
        public String getClickValueStr() {
            return clickValueStr;
        }

        public void setClickValueStr(String clickValueStr) {
            this.clickValueStr = clickValueStr;
        }
    }
}
