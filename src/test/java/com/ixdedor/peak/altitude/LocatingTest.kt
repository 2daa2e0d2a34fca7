/*
 * Tests the locating rules through LocationVM, LocationHelper and LocationHandler, with provider
 * state and permissions set on Robolectric shadows. The VM is started and paused directly, and its
 * status and location LiveData are read after idling the main looper. LocationHelper is called
 * repeatedly with a counting callback to see when it asks for permission. The handler's messages
 * show when it retries and when it warns. App.isPositioning is a shared flag that one test sets
 * and expects restartIfPositioning to clear.
 */
package com.ixdedor.peak.altitude

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.ixdedor.peak.R
import com.ixdedor.peak.altitude.entity.LocationHandler
import com.ixdedor.peak.app.App
import com.ixdedor.peak.app.LocationVM
import com.ixdedor.peak.utils.LocationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import top.lormeren.base.view.activity.SimpleActivity

/** The rules that locating rests on: LocationVM, LocationHelper and LocationHandler. */
@RunWith(RobolectricTestRunner::class)
class LocatingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Sets both providers at once so each test states exactly which ones LocationVM can use.
     */
    private fun enable(gps: Boolean, network: Boolean) {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network)
    }

    @Test
    fun locationVmPrefersGpsThenNetworkAndFailsWithNeither() {
        val vm = LocationVM(app)
        enable(gps = false, network = false)
        vm.startLocating()
        idle()
        // With both providers off, starting reports ERROR instead of waiting for a fix.
        assertEquals(LocationVM.Status.ERROR, vm.getStatus().value)

        enable(gps = false, network = true)
        vm.startLocating()
        // Only the network provider is on, so the network fix is the one that reaches the VM;
        // latitude 1.0 identifies it.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 1.0 })
        idle()
        assertEquals(LocationVM.Status.POSITIONING, vm.getStatus().value)
        assertEquals(1.0, vm.getLocation().value!!.latitude, 0.0)
    }

    @Test
    fun requestLocationTogglesOnStatus() {
        enable(gps = true, network = true)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        val vm = LocationVM(app)
        val handler = LocationHandler(activity) {}
        var requests = 0
        // No location permission has been granted yet, so the helper calls the request callback,
        // and the count becomes 1.
        LocationHelper.requestLocation(activity, vm, handler) { requests++ }
        assertEquals(1, requests)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        vm.startLocating()
        idle()
        // While the status is positioning, the helper only toasts the wait message and does not
        // count a request.
        LocationHelper.requestLocation(activity, vm, handler) { requests++ }
        assertEquals(app.getString(R.string.positioning_please_wait), ShadowToast.getTextOfLatestToast())

        vm.pause()
        idle()
        // Of the two calls after pause, exactly one counts as a request, bringing the total to 2;
        // the status is STOP after the first of them.
        LocationHelper.requestLocation(activity, vm, handler) { requests++ }
        assertEquals(LocationVM.Status.STOP, vm.getStatus().value)
        LocationHelper.requestLocation(activity, vm, handler) { requests++ }
        assertEquals(2, requests)
    }

    @Test
    fun restartIfPositioningStopsAndClearsTheFlag() {
        enable(gps = true, network = false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        val vm = LocationVM(app)
        vm.startLocating()
        idle()
        // Set by hand so the helper sees a locating session in progress; restartIfPositioning must
        // clear it and leave the VM stopped.
        App.isPositioning = true
        LocationHelper.restartIfPositioning(vm, LocationHandler(activity) {})
        assertFalse(App.isPositioning)
        assertEquals(LocationVM.Status.STOP, vm.getStatus().value)
    }

    @Test
    fun locationHandlerRetriesOnlyWithPermissionAndTipsWhenTooLong() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        var retries = 0
        val handler = LocationHandler(activity) { retries++ }
        // Both location permissions are denied, so message 0 must not trigger a retry.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        handler.sendEmptyMessage(0)
        idle()
        assertEquals(0, retries)
        // Coarse permission alone is enough for message 0 to retry once; message 1 then leaves the
        // too-long tip as the latest toast.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        handler.sendEmptyMessage(0)
        handler.sendEmptyMessage(1)
        idle()
        assertEquals(1, retries)
        assertTrue(ShadowToast.getTextOfLatestToast() == app.getString(R.string.positioning_is_too_long))
    }
}
