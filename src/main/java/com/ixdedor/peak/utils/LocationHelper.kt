/*
 * Starts, refuses or stops location requests for an activity, and turns a location fix into
 * address text. requestLocation first requires GPS to be on, then branches on the LocationVM
 * status: it shows a wait toast, runs the caller's request callback, or stops locating.
 * stopLocating is shared by that branch and by restartIfPositioning; it stops the view model and
 * clears the handler's queue. The geocoder is built lazily from the app context at the first
 * address lookup.
 */
package com.ixdedor.peak.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ixdedor.peak.R
import com.ixdedor.peak.altitude.entity.LocationHandler
import com.ixdedor.peak.app.App
import com.ixdedor.peak.app.LocationVM
import com.ixdedor.peak.utils.kt.ToastHelper
import com.ixdedor.peak.utils.kt.logw
import top.lormeren.app.AppContext
import top.lormeren.base.view.activity.SimpleActivity
import java.util.Locale

object LocationHelper {

    val locationPermissions: Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private val geocoder: Geocoder by lazy {
        Geocoder(AppContext.get(), Locale.getDefault())
    }

    fun requestLocation(
        activity: SimpleActivity,
        locationVM: LocationVM,
        handler: LocationHandler,
        request: () -> Unit
    ) {
        if (!isGpsEnabled(activity)) {
            PermissionDialogs.showLocationTipsDialog(activity)
            return
        }
        // A status that was never posted (null) counts as STOP, so the first call starts locating;
        // PAUSE and any other status stop it.
        when (locationVM.getStatus().value) {
            LocationVM.Status.POSITIONING -> {
                ToastHelper.show(activity, activity.getString(R.string.positioning_please_wait))
            }

            null, LocationVM.Status.STOP -> {
                request()
            }

            else -> {
                stopLocating(locationVM, handler)
            }
        }
    }

    /**
     * Counts denied permissions, and below Android M everything counts as granted. When the list
     * holds background location, one denial is still allowed: fine, coarse and background with one
     * denied gives 1 and returns true. Otherwise every permission must be granted.
     */
    private fun hasLocationPermissions(context: Context, permissions: Array<out String>): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        } else {
            var regularLocationGranted = 0
            var backgroundLocationGranted: Boolean = false
            for (permission in permissions) {
                if (Manifest.permission.ACCESS_BACKGROUND_LOCATION == permission) {
                    backgroundLocationGranted = true
                }
                if (ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED) {
                    regularLocationGranted++
                }
            }
            return if (backgroundLocationGranted) {
                regularLocationGranted <= 1
            } else {
                regularLocationGranted == 0
            }
        }
    }

    fun getAddressLine(location: Location): String {
        var addressLine = ""
        try {
            // Any failure of the lookup is logged, and the method returns an empty string instead
            // of throwing.
            val list = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            addressLine = list?.getOrNull(0)?.getAddressLine(0) ?: ""
        } catch (e: Throwable) {
            logw(e)
        }
        return addressLine
    }

    fun getLocality(location: Location): String {
        // Exceptions from the geocoder reach the caller here, and no result gives an empty string.
        val list = geocoder.getFromLocation(location.latitude, location.longitude, 1)
        return list?.getOrNull(0)?.locality ?: ""
    }

    fun restartIfPositioning(
        locationVM: LocationVM,
        handler: LocationHandler
    ) {
        // Only POSITIONING or PAUSE trigger the stop; STOP or null leave both the flag and the
        // handler untouched.
        if (LocationVM.Status.POSITIONING == locationVM.getStatus().value
            || LocationVM.Status.PAUSE == locationVM.getStatus().value) {
            App.isPositioning = false
            stopLocating(locationVM, handler)
        }
    }

    fun stopLocating(locationVM: LocationVM, handler: LocationHandler) {
        locationVM.stop()
        // A null token removes every pending callback and message, so nothing queued on the
        // handler runs after stopping.
        handler.removeCallbacksAndMessages(null)
    }

    private fun isGpsEnabled(activity: SimpleActivity): Boolean {
        return try {
            (activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.run {
                getProvider(LocationManager.GPS_PROVIDER) != null && isProviderEnabled(
                    LocationManager.GPS_PROVIDER
                )
            } ?: false
        } catch (e: Throwable) {
            logw(e)
            // GPS is assumed available when its state cannot be read
            true
        }
    }
}
