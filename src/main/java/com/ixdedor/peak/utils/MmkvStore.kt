/*
 * Lazily creates three shared MMKV stores on first access, two of them with mode 2.
 */
package com.ixdedor.peak.utils

import com.tencent.mmkv.MMKV

object MmkvStore {

    val defaultMMKV: MMKV by lazy { MMKV.defaultMMKV() }

    val normalSimpleMMKV: MMKV by lazy { MMKV.defaultMMKV(2, null) }

    val gpsMmkv by lazy { MMKV.mmkvWithID("gps_quick", 2) }
}
