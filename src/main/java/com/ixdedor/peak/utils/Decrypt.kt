package com.ixdedor.peak.utils

import android.util.Base64

/** Undoes the encoding of the server's data (Base64) and reads it as UTF-8 text. */
fun decrypt(data: String): String = String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8)
