package com.ixdedor.peak.utils

import java.text.SimpleDateFormat
import java.util.Locale

object FileNameGenerator {

    /**
     * A name from the current time in [ImageUtils.TIME_FORMAT], without extension. Locale.US keeps
     * the digits ASCII; two calls within the same millisecond give the same name.
     */
    fun generateName(): String =
        SimpleDateFormat(ImageUtils.TIME_FORMAT, Locale.US).format(System.currentTimeMillis())
}
