/*
 * Sets each activity's status bar background and icon style once, when the activity is created,
 * based on its type. Other lifecycle events are ignored.
 */
package com.ixdedor.peak.app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.ixdedor.peak.R
import com.ixdedor.peak.altitude.AltitudeActivity
import com.ixdedor.peak.altitude.GpsAltitudeActivity
import com.ixdedor.peak.mine.AboutActivity
import com.ixdedor.peak.mine.PrivacyActivity

import top.lormeren.utils.StatusBarUtils

class StatusBarStyleCallbacks :Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Maps the activity type to a style code: 0 means a transparent bar, 1 means white, and
        // anything else means black. The paired flag picks the icon style, so AboutActivity gets
        // (1, true): a white bar with setLightStatusBarIcons.
        val (statusBarColor, isDarkTextStatusBar) = when (activity) {
            is GpsAltitudeActivity, is PrivacyActivity, is AltitudeActivity -> Pair(0, true)
            is AboutActivity -> Pair(1, true)
            else -> Pair(-1, false)
        }

        // Every code other than 0 or 1 falls through to black, so -1 serves only as the default.
        when (statusBarColor) {
            0 -> StatusBarUtils.setStatusBarTransparent(activity)
            1 -> StatusBarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.white))
            else -> StatusBarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.black))
        }

        // When the flag is true, setLightStatusBarIcons is called; otherwise setDarkStatusBarIcons
        // is called.
        if (isDarkTextStatusBar)
            StatusBarUtils.setLightStatusBarIcons(activity)
        else
            StatusBarUtils.setDarkStatusBarIcons(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
