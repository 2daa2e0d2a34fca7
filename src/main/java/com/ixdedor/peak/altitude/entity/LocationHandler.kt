/*
 * A main-looper Handler that acts for an activity it holds only weakly, so queued messages do not
 * keep a finished activity alive and are dropped once the activity is gone. Message code 0 runs
 * the supplied action only when location permission is granted. Code 1 shows the
 * positioning_is_too_long string as a toast.
 */
package com.ixdedor.peak.altitude.entity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.content.ContextCompat
import com.ixdedor.peak.R
import com.ixdedor.peak.utils.kt.ToastHelper
import java.lang.ref.WeakReference
import top.lormeren.base.view.activity.SimpleActivity

class LocationHandler(
    simpleActivity: SimpleActivity,
    private val action: () -> Unit
) : Handler(Looper.getMainLooper()) {
    private val weakReference: WeakReference<SimpleActivity> = WeakReference(simpleActivity)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        weakReference.get()?.let { activity ->
            when (msg.what) {
                // Either fine or coarse permission is enough; when neither is granted, the message
                // is ignored without notice.
                0 -> {
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    )
                        action()
                }
                1 -> {
                    val string = activity.getString(R.string.positioning_is_too_long)
                    ToastHelper.show(activity, string)
                }
            }
        }
    }

}
