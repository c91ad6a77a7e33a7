/*
 * Keeps one ongoing notification whose custom big layout opens MainActivity when tapped and has a
 * close button that exits the app through a broadcast. All state is static: init fetches the
 * NotificationManager, decodes the icon, registers the close receiver and posts the notification.
 * It must run before refreshData can post, and before destoryNotice has anything to cancel. Each
 * refreshData call rebuilds the notification and reposts it under the same id, which replaces the
 * previous one.
 */
package com.elmerio.musicvolumeeq.manage;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.elmerio.musicvolumeeq.R;
import com.elmerio.musicvolumeeq.activity.MainActivity;
import com.elmerio.musicvolumeeq.base.BaseApplication;

import java.lang.reflect.Method;

public class NotificationManage {
    private static NotificationManager notificationManager;
    private static Notification notification;
    private static Bitmap icon;
    /**
     * Because the id is fixed, every notify replaces the same notification and cancel removes it.
     */
    private static int notificationId = 666;
    /**
     * The application context that the close receiver is registered on, so it is registered once.
     */
    private static Context receiverContext;


    /**
     * Closes the notification shade by reflection on the statusbar system service. The method is
     * named collapse up to API 16 and collapsePanels after that. Any exception is printed and
     * otherwise ignored.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusbarManager = statusBarService.getClass();
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusbarManager.getMethod("collapse");
            } else {
                collapse = statusbarManager.getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destoryNotice(){
        if(notificationManager != null){
            notificationManager.cancel(notificationId);
        }
    }

    public static void init(Activity activity) {
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.appicon);
        // The receiver is registered on the application, so close clicks are handled after this
        // activity is gone, and a later init does not register it again.
        if (receiverContext != activity.getApplicationContext()) {
            receiverContext = activity.getApplicationContext();
            receiverContext.registerReceiver(closeReceiver, new IntentFilter("noticeeffectBroad"));
        }
        refreshData(activity);
    }

    private static BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intentFlag 5, which the close button's intent carries, exits the app. A missing
            // extra reads as 0 and is ignored.
            if (intent.getAction().equals("noticeeffectBroad")) {
                final int intentFlag = intent.getIntExtra("intentFlag", 0);
                switch (intentFlag) {
                    case 5:
                        BaseApplication.getInstance().exit();
                        break;
                }
            }
        }
    };
    
    /**
     * Needs init to have set notificationManager and icon first.
     */
    public static void refreshData(Activity activity) {
        RemoteViews remoteView = new RemoteViews(activity.getPackageName(), R.layout.noticelayout);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setCustomBigContentView(remoteView);
        builder.setWhen(System.currentTimeMillis())
                .setTicker(activity.getString(R.string.app_name))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.appicon);
        notification = builder.build();
        // This assignment replaces every flag the builder set with just the ongoing flag.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        Intent intentTop = new Intent(Intent.ACTION_MAIN);
        intentTop.addCategory(Intent.CATEGORY_LAUNCHER);
        final ComponentName cn = new ComponentName(activity, MainActivity.class);
        intentTop.setComponent(cn);
        intentTop.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping starts MainActivity the way the launcher does. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across refreshes.
        notification.contentIntent = PendingIntent.getActivity(activity, 0, intentTop, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent closeIntent = new Intent("noticeeffectBroad");//意图广播
        closeIntent.putExtra("intentFlag", 5);// 传递按钮类型信息
        // Its extra of 5 is the value closeReceiver acts on. FLAG_UPDATE_CURRENT refreshes the
        // extra on an existing PendingIntent.
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(activity, 5, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.close, closePendingIntent);
        remoteView.setImageViewBitmap(R.id.playbarAblums, icon);
        notificationManager.notify(notificationId, notification);
    }


}
