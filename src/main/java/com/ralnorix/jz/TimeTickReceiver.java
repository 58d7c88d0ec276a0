/*
 * Posts a reminder notification at 12:10 and 18:10 local time. It checks the clock on each
 * ACTION_TIME_TICK broadcast, which Android sends once a minute. Two static flags, set through the
 * setters, suppress a slot's notification while they are true. The flags are shared by every
 * receiver instance in the process.
 */
package com.ralnorix.jz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.ralnorix.wpjz.mi.R;

import java.util.Calendar;

public class TimeTickReceiver extends BroadcastReceiver {

    /**
     * Compared against Calendar.HOUR_OF_DAY, so these are 24-hour values: 12 is noon and 18 is 6
     * pm.
     */
    private static final int FIRST_POWER_REWARD_TIME = 12;//小时

    private static final int SECOND_POWER_REWARD_TIME = 18;

    /**
     * Being static, the flag outlives any single receiver object. While it is true, the 12:10
     * notification is skipped.
     */
    private static boolean bFirstRewardGetFlag = false;

    private static boolean bSecondRewardGetFlag = false;

    private Notification.Builder _notifyBuilder;

    public static void setFirstRewardGet(boolean bFirstRewardGetFlag) {
        TimeTickReceiver.bFirstRewardGetFlag = bFirstRewardGetFlag;
    }

    public static void setSecondRewardGet(boolean bSecondRewardGetFlag) {
        TimeTickReceiver.bSecondRewardGetFlag = bSecondRewardGetFlag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);

            // Minute 10 is fixed, so a tick at 12:10 matches the first slot and a tick at 18:10
            // the second. Every other minute does nothing.
            if (hours == FIRST_POWER_REWARD_TIME && minutes == 10) {
                // 弹窗
                Log.i("FG", "first reward");
                if (!bFirstRewardGetFlag) {
                    sendPowerRewardNotify(context, hours);
                }
            } else if (hours == SECOND_POWER_REWARD_TIME && minutes == 10) {
                //弹窗
                if (!bSecondRewardGetFlag) {
                    sendPowerRewardNotify(context, hours);
                }
            }
        }
    }

    private void sendPowerRewardNotify(Context context, int rewardTime) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this._notifyBuilder = new Notification.Builder(context);
        Intent notifyIntent = new Intent(context, AppActivity.class);
        notifyIntent.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
        // R.string.app_name is both the request code and the notification id. Both slots therefore
        // reuse one pending intent and one notification, and a later post replaces an earlier one.
        PendingIntent appIntent = PendingIntent.getActivity(context
                , R.string.app_name, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        _notifyBuilder.setContentIntent(appIntent);
        _notifyBuilder.setSmallIcon(R.drawable.icon);
        _notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        _notifyBuilder.setTicker(context.getString(R.string.notify_ticker));
        // With auto-cancel off, tapping the notification opens AppActivity but leaves the
        // notification on screen.
        _notifyBuilder.setAutoCancel(false);
        _notifyBuilder.setContentTitle(context.getString(R.string.notify_title));
        _notifyBuilder.setContentText(context.getString(R.string.notify_content));
        // build() exists from API 16 (Jelly Bean) on. Older devices fall back to
        // getNotification().
        nm.notify(R.string.app_name, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? this._notifyBuilder.build() : this._notifyBuilder.getNotification());
    }
}
