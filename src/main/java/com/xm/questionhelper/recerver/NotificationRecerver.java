/*
 * Turns a broadcast into a system notification. onReceive passes the intent to sendNotification,
 * which reads a NotificationBean from the bundle stored under ParamConstants.EXTRA_DATA, builds a
 * notification from its ticker, title and message, and posts it. Tapping the notification opens
 * WebPageActivity. Each post uses the fixed id 124, so a new notification replaces one that is
 * still shown.
 */
package com.xm.questionhelper.recerver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xm.questionhelper.R;
import com.xm.questionhelper.WebPageActivity;
import com.xm.questionhelper.constant.ParamConstants;
import com.xm.questionhelper.data.bean.NotificationBean;

public class NotificationRecerver extends BroadcastReceiver{

    public static final String ACTION = "POST_NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        sendNotification(context, intent);
    }

    public void sendNotification (Context context, Intent data)
    {
        Bundle receiveBundle = data.getBundleExtra(ParamConstants.EXTRA_DATA);
        // The intent must carry both the bundle and the bean, because the code dereferences each
        // without a null check.
        NotificationBean bean = (NotificationBean) receiveBundle.getSerializable(ParamConstants.NOTIFICATION_BEAN);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = new Notification.Builder(context); //实例化Builder

        mBuilder.setSmallIcon(R.mipmap.ic_launcher); //设置小图标
        mBuilder.setTicker(bean.getTicker()); //设置状态栏的显示的信息
        mBuilder.setContentTitle(bean.getTitle()); //设置通知栏标题
        mBuilder.setContentText(bean.getMsg()); //设置通知栏显示内容
        mBuilder.setWhen(System.currentTimeMillis()); //设置通知时间
        mBuilder.setDefaults(Notification.DEFAULT_ALL); //设置通知方式：声音，震动，呼吸灯等全部默认效果
        mBuilder.setAutoCancel(true); //设置可以清除
        Intent intent = new Intent (context, WebPageActivity.class);

        // The target intent carries no extras, so every notification opens WebPageActivity the
        // same way, whatever the bean held. FLAG_IMMUTABLE stops anyone who receives the
        // PendingIntent from altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pendingIntent); //设置点击跳转
        Notification notification = mBuilder.build();
        mNotificationManager.notify(124, notification); //发送通知
    }
}
