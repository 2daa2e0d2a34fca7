// Stand-in for Recovery (com.zxy.android:recovery), which is not served: the callback that gets an uncaught crash.
package com.zxy.recovery.core;

public interface RecoveryCallback {
    void throwable(Throwable throwable);
}
