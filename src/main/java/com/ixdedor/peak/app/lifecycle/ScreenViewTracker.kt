/*
 * Logs an analytics screen-view event whenever an activity is created. It also keeps a list that
 * gains an activity on creation and loses it on destruction. The other lifecycle callbacks are
 * empty.
 */
package com.ixdedor.peak.app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

class ScreenViewTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Holds activities in creation order between onActivityCreated and onActivityDestroyed.
     */
    private val activities = ArrayList<Activity>()

    /**
     * The Analytics singleton.
     */
    private val analytics: FirebaseAnalytics by lazy { Firebase.analytics }

    /**
     * An activity recreated after a configuration change is created again, so it logs another
     * screen view.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            // localClassName is the class name relative to the app package, while SCREEN_CLASS
            // below gets the full name.
            param(FirebaseAnalytics.Param.SCREEN_NAME, activity.localClassName)
            param(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.name)
        }
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
