package com.ixdedor.peak.utils.kt

import android.util.Log

private const val TAG = "ErrorLogger"

object ErrorLogger {
    fun log(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    /** There is no crash-report service; a reported error is logged. */
    fun report(throwable: Throwable) {
        log(throwable)
    }
}

fun logw(throwable: Throwable) {
    Log.w(TAG, throwable)
}

fun Throwable.saveErrorLogE() {
    ErrorLogger.log(this)
}
