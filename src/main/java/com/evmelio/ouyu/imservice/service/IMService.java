/*
 * Android service that hosts the IM layer. Each start command starts every IM manager singleton
 * with the application context, and START_STICKY asks the system to restart the service if it is
 * killed. The service runs in the foreground; from API 18 on, a helper InnerService posts a
 * notification with the same id and then stops itself. A connectivity receiver makes sure the
 * login manager has a context, then calls isLoginThreadNULL for a logged-in member or logs out of
 * the server when no network is available. An EventBus LOGIN_OK event opens the member's database,
 * and bound clients reach the service and its managers through IMServiceBinder.
 */
package com.evmelio.ouyu.imservice.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.db.DBInterface;
import com.evmelio.ouyu.imservice.event.LoginEvent;
import com.evmelio.ouyu.imservice.manager.IMChatSessionManager;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMSayHiSessionManager;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.manager.IMUserInfoManager;
import com.evmelio.ouyu.utils.UserUtils;
import com.tim.packet.TimMBean;

import de.greenrobot.event.EventBus;

public class IMService extends Service {
    private String TAG = IMService.class.getName();

    /**
     * onBind returns this binder, which clients use to get this service instance.
     */
    private IMServiceBinder binder = new IMServiceBinder();

    /**
     * These managers are process-wide singletons, so these fields share state with every other
     * caller of getInstance.
     */
    private IMUserInfoManager imUserInfoManager = IMUserInfoManager.getInstance();
    private IMLoginManager imLoginManager = IMLoginManager.getInstance();
    private IMMessageManager imMessageManager = IMMessageManager.getInstance();
    private IMSessionManager imSessionManager = IMSessionManager.getInstance();
    private IMSayHiSessionManager imSayHiSessionManager = IMSayHiSessionManager.getInstance();
    private IMChatSessionManager imChatSessionManager = IMChatSessionManager.getInstance();

    private DBInterface dbInterface = DBInterface.getInstance();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The filter action matches ConnectivityManager.CONNECTIVITY_ACTION, which mReceiver
        // checks for; onDestroy unregisters the receiver.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceiver, mFilter);
        // Registers this service's onEvent methods with priority 10, so among subscribers on the
        // same thread mode it receives events before lower-priority ones.
        EventBus.getDefault().register(this, 10);
        startForegroundCompat();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GLog.d("IMService onStartCommand");

        // Managers start in this order: user info, login, session, message, say-hi, chat.
        // onStartCommand can run more than once, so each onStartIMManager can be called
        // repeatedly.
        Context ctx = getApplicationContext();
        imUserInfoManager.onStartIMManager(ctx);
        imLoginManager.onStartIMManager(ctx);
        imSessionManager.onStartIMManager(ctx);
        imMessageManager.onStartIMManager(ctx);
        imSayHiSessionManager.onStartIMManager(ctx);
        imChatSessionManager.onStartIMManager(ctx);
        // After a kill, the system recreates the service and calls this method again, possibly
        // with a null intent; the intent is not read here.
        return IMService.START_STICKY;
    }

    /**
     * 网络发生变化也进行 长连接的状态改变
     */
    private NetworkInfo info;
    private ConnectivityManager connectivityManager;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                GLog.d(TAG, "网络状态已经改变");
                connectivityManager = (ConnectivityManager) IMService.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    GLog.d(TAG, "当前网络名称：" + name);

                    // If the login manager has no context yet, it is started first so the calls
                    // that follow have one.
                    if(imLoginManager != null){
                        if( imLoginManager.getCtx() == null){
                            imLoginManager.onStartIMManager(getApplicationContext());
                        }

                        // isLoginThreadNULL is called only for a logged-in member; without a
                        // login, a restored network does nothing more.
                        if (UserUtils.isLogin(OuyunApplication.getContext())){//判断是否是登录状态
                            imLoginManager.isLoginThreadNULL();
                        }
                    }

                } else {
                    GLog.d(TAG, "没有可用网络");
                    /*没有网络连接，确保停止状态下的连接*/
                    if( imLoginManager != null){
                        if( imLoginManager.getCtx() == null){
                            imLoginManager.onStartIMManager(getApplicationContext());
                        }
                        // With no usable network, the server connection is logged out whatever the
                        // login state.
                        imLoginManager.logoutServer();

                    }
                }
            }
        }
    };


    public void onEvent(TimMBean timMBean) {
        GLog.e("login success" + timMBean);
    }

    /**
     * Only LOGIN_OK is handled; every other LoginEvent value is ignored.
     */
    public void onEvent(LoginEvent event) {
        switch (event) {
            case LOGIN_OK:
                onLoginSuccess();
                break;
        }
    }

    public void onLoginSuccess() {
        GLog.e("login success");


        // Initialises the database helper with the current member id, after the login event has
        // reported success.
        dbInterface.initDbHelp(getApplicationContext(), UserUtils.getMemberId(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered before the database is closed, so a late LOGIN_OK cannot reach
        // onLoginSuccess during shutdown.
        EventBus.getDefault().unregister(this);
        dbInterface.close();

        stopForeground(true);

        // Sends a broadcast with the action com.evmelio.ouyu.imservice.destroy to any receiver
        // registered for it.
        Intent intent = new Intent("com.evmelio.ouyu.imservice.destroy");
        sendBroadcast(intent);


        unregisterReceiver(mReceiver);
        super.onDestroy();

    }

    private static final int NOTIFICATION_ID = 1017;

    /**
     * Below API 18 an empty Notification is used. From API 18 on, a notification is built and
     * InnerService is started to share its id.
     */
    private void startForegroundCompat() {
        // If we are on an API level lower than 18, we can
        // directly call Service.startForeground()
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(NOTIFICATION_ID, new Notification());
        } else {
            // In API level 18 and above, we need a helper service
            startForeground(NOTIFICATION_ID, fadeNotification(this));
            startService(new Intent(this, InnerService.class));
        }
    }

    // Helper service runs in the same process and share the same tag and id so
    // that it can cancel the notification posted by the outer service.
    public static class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();


            // Because stopSelf follows startForeground at once, the helper lives only long enough
            // to post the shared notification; its onDestroy then removes that notification.
            startForeground(NOTIFICATION_ID, IMService.fadeNotification(this));
            stopSelf();
        }

        @Override
        public void onDestroy() {
            stopForeground(true);
            super.onDestroy();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Uses the launcher icon and a custom layout. The content intent wraps an empty Intent, and
     * FLAG_UPDATE_CURRENT reuses any pending intent with the same request code, updating its
     * extras.
     */
    private static Notification fadeNotification(Context context) {
        Notification notification = new Notification();
        notification.icon = R.mipmap.ic_launcher;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
        notification.contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        return notification;
    }

    public class IMServiceBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
    }

    /**
     * The setters replace only this service's references; getInstance elsewhere still returns the
     * original singletons, while the network receiver uses whatever login manager was set here.
     */
    public IMLoginManager getImLoginManager() {
        return imLoginManager;
    }

    public void setImLoginManager(IMLoginManager imLoginManager) {
        this.imLoginManager = imLoginManager;
    }

    public IMServiceBinder getBinder() {
        return binder;
    }

    public void setBinder(IMServiceBinder binder) {
        this.binder = binder;
    }

    public IMMessageManager getImMessageManager() {
        return imMessageManager;
    }

    public void setImMessageManager(IMMessageManager imMessageManager) {
        this.imMessageManager = imMessageManager;
    }

    public IMSessionManager getImSessionManager() {
        return imSessionManager;
    }

    public void setImSessionManager(IMSessionManager imSessionManager) {
        this.imSessionManager = imSessionManager;
    }

    public IMUserInfoManager getImUserInfoManager() {
        return imUserInfoManager;
    }

    public void setImUserInfoManager(IMUserInfoManager imUserInfoManager) {
        this.imUserInfoManager = imUserInfoManager;
    }

    public IMSayHiSessionManager getImSayHiSessionManager() {
        return imSayHiSessionManager;
    }

    public void setImSayHiSessionManager(IMSayHiSessionManager imSayHiSessionManager) {
        this.imSayHiSessionManager = imSayHiSessionManager;
    }

    public IMChatSessionManager getImChatSessionManager() {
        return imChatSessionManager;
    }

    public void setImChatSessionManager(IMChatSessionManager imChatSessionManager) {
        this.imChatSessionManager = imChatSessionManager;
    }
}
