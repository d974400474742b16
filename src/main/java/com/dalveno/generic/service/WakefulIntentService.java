package com.dalveno.generic.service;

import android.app.IntentService;
import android.content.Context;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {

    /**
     * One lock is shared by all subclasses and callers and is created lazily on first use.
     */
    private static PowerManager.WakeLock wakeLock;

    protected WakefulIntentService() {
        super(null);
    }


    public static void acquireWakeLock(final Context ctx) {
        getWakeLock(ctx).acquire();
    }

    /**
     * Returns null when no PowerManager is available.
     */
    private static synchronized PowerManager.WakeLock getWakeLock(final Context ctx) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            if(pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "WakefulIntentService:com.dalveno.generic");
            }
            if (wakeLock != null) {
                // Reference counted, so each acquire needs exactly one matching release. An extra
                // release throws.
                wakeLock.setReferenceCounted(true);
            }
        }

        return wakeLock;
    }

    public static void releaseWakeLock(final Context ctx) {
        getWakeLock(ctx).release();
    }


}
