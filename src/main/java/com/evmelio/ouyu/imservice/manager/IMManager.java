package com.evmelio.ouyu.imservice.manager;

import android.content.Context;

/**
 * Base of the IM managers, started by IMService (possibly more than once).
 */
public abstract class IMManager {
    protected Context ctx;

    public Context getCtx() {
        return ctx;
    }

    public void onStartIMManager(Context ctx) {
        // Set before doOnStart so that method can use ctx; a later start replaces it.
        this.ctx = ctx;
        doOnStart();
    }

    public abstract void doOnStart();

    public abstract void reset();
}
