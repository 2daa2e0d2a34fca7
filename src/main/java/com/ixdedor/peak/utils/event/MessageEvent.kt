/*
 * A mutable event payload made of a code, a message and arbitrary data.
 */
package com.ixdedor.peak.utils.event

data class MessageEvent(
    var code: Int? = 0,
    var msg: String? = "",
    var data: Any? = null
)
