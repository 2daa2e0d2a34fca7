package com.ixdedor.peak.base.data

/** The server's answer: its status code and its data. */
data class ApiResult<T>(val status: Int = 0, val data: T? = null)
