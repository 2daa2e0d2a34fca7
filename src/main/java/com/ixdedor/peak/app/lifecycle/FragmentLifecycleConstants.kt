/*
 * Logs fragment lifecycle events by extending FragmentLifecycleCallbacks. Each overridden callback
 * writes one debug line under this file's own TAG, with the fragment's fully qualified class name
 * after the event name. The callbacks that are not overridden keep the base class's empty bodies,
 * so attach, view and detach events are not logged. An instance receives events only after it is
 * registered with a FragmentManager.
 */
package com.ixdedor.peak.app.lifecycle

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Private top-level constants are file-scoped, so this TAG does not conflict with the other TAG in
 * the same package.
 */
private const val TAG = "FragmentLifecycle"

/**
 * Logs each fragment's lifecycle under [TAG].
 */
class FragmentLifecycleCallbackImpl : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        // The saved state is ignored, so a created fragment logs the same line whether or not it
        // is being restored.
        Log.d(TAG, "onFragmentCreated----${f.javaClass.name}")
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        Log.d(TAG, "onFragmentStarted----${f.javaClass.name}")
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        Log.d(TAG, "onFragmentResumed----${f.javaClass.name}")
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        Log.d(TAG, "onFragmentPaused----${f.javaClass.name}")
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        Log.d(TAG, "onFragmentStopped----${f.javaClass.name}")
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        Log.d(TAG, "onFragmentDestroyed----${f.javaClass.name}")
    }
}
