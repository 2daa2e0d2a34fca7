/*
 * Holds a log tag that is private to this file, so it cannot clash.
 */
package com.ixdedor.peak.app.lifecycle

private const val TAG = "ActivityLifecycle"
