/*
 * Binds to IMService through one ServiceConnection and reports the result through two abstract
 * callbacks that subclasses implement. boundContext records the context whose bind succeeded.
 * While it is set, connect does nothing, and disconnect unbinds from that same context (not the
 * ctx argument) and clears both fields. getIMService returns null until onServiceConnected has
 * received an IMService.IMServiceBinder, and again after a disconnect.
 */
package com.evmelio.ouyu.imservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmelio.ouyu.imservice.service.IMService;

/**
 * Binds IMService and reports when it is reachable; disconnect is safe without a connect.
 */
public abstract class IMServiceConnector {
    private IMService imService;
    private Context boundContext;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored: imService stays null and onIMServiceConnected
            // is not called.
            if (service instanceof IMService.IMServiceBinder) {
                imService = ((IMService.IMServiceBinder) service).getService();
                onIMServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            imService = null;
            onIMServiceDisconnected();
        }
    };

    public abstract void onIMServiceConnected();

    public abstract void onIMServiceDisconnected();

    public IMService getIMService() {
        return imService;
    }

    public void connect(Context ctx) {
        if (boundContext != null) {
            return;
        }
        // boundContext is set only when bindService returns true, so after a failed bind the
        // connector stays unbound and a later connect tries again.
        if (ctx.bindService(new Intent(ctx, IMService.class), serviceConnection, Context.BIND_AUTO_CREATE)) {
            boundContext = ctx;
        }
    }

    public void disconnect(Context ctx) {
        if (boundContext == null) {
            return;
        }
        // Android's unbindService throws IllegalArgumentException for a connection it does not
        // have registered; the exception is printed, and the fields are still cleared below.
        try {
            boundContext.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // This path does not call onIMServiceDisconnected; only the framework's
        // onServiceDisconnected callback above does.
        boundContext = null;
        imService = null;
    }
}
