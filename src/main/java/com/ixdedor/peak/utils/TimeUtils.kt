package com.ixdedor.peak.utils

object TimeUtils {
    /** The wall-clock time in milliseconds. */
    fun getCurrentMillisecond(): Long = System.currentTimeMillis()
}
