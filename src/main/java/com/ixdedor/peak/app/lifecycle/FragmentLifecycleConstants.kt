package com.ixdedor.peak.app.lifecycle

/**
 * File-private, so it coexists with the ActivityLifecycle TAG in this package.
 */
private const val TAG = "FragmentLifecycle"
