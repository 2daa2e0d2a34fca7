// Stand-in for Recovery (com.zxy.android:recovery), which is not served: it hands an uncaught crash to the
// callback and then to the handler that was there before it. The recovery options are kept but not acted on.
package com.zxy.recovery.core;

import android.content.Context;

public final class Recovery {
    public enum SilentMode { RESTART, RECOVER_ACTIVITY_STACK, RECOVER_TOP_ACTIVITY }

    private static final Recovery INSTANCE = new Recovery();
    private volatile RecoveryCallback callback;
    private boolean installed;

    private Recovery() {
    }

    public static Recovery getInstance() {
        return INSTANCE;
    }

    public Recovery debug(boolean debug) {
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        return this;
    }

    public Recovery recoverStack(boolean recoverStack) {
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        return this;
    }

    public Recovery callback(RecoveryCallback callback) {
        this.callback = callback;
        return this;
    }

    public Recovery silent(boolean silent, SilentMode mode) {
        return this;
    }

    public synchronized void init(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            RecoveryCallback current = callback;
            if (current != null) {
                current.throwable(throwable);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
