/*
 * Shows an osmdroid map where a long press asks AltVM for the altitude of the pressed point and
 * drops a marker labelled with the formatted altitude, or shows a toast when the lookup reports
 * HTTP_UNAVAILABLE. In parallel, LocationVM tracks the device. Each fix re-centres the map and is
 * posted as a sticky EventBus event. The LocationHandler receives delayed messages 1 and 0:
 * message 1 is queued after a permission grant and cancelled when a fix arrives, and message 0 is
 * queued after an error status. The map view's pause, resume and detach calls are forwarded from
 * the matching activity lifecycle callbacks.
 */
package com.ixdedor.peak.altitude

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixdedor.peak.R
import com.ixdedor.peak.altitude.entity.LocationHandler
import com.ixdedor.peak.altitude.entity.Position
import com.ixdedor.peak.altitude.repo.AltRepo
import com.ixdedor.peak.altitude.vm.AltVM
import com.ixdedor.peak.app.LocationVM
import com.ixdedor.peak.base.vm.BaseLoadingVM
import com.ixdedor.peak.databinding.ActivityAltitudeBinding
import com.ixdedor.peak.databinding.DialogTipsBtnBinding
import com.ixdedor.peak.utils.formatDistance
import com.ixdedor.peak.utils.ClickThrottle
import com.ixdedor.peak.utils.DialogUtils
import com.ixdedor.peak.utils.GoogleRoadsSource
import com.ixdedor.peak.utils.LocationHelper
import com.ixdedor.peak.utils.event.MessageEvent
import com.ixdedor.peak.utils.kt.ToastHelper

import kotlinx.coroutines.Dispatchers

import org.greenrobot.eventbus.EventBus
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.overlay.MapEventsOverlay

import mapoverlay.MapTouchOverlay

import top.lormeren.base.view.activity.SimpleActivity
import top.lormeren.extension.launchInActivity
import top.lormeren.utils.StatusBarUtils
import top.lormeren.utils.DpUtils
import top.lormeren.utils.setDebouncedClickListener

@SuppressLint("MissingPermission")
class AltitudeActivity : SimpleActivity() {
    private lateinit var binding: ActivityAltitudeBinding
    private val locationVM by viewModels<LocationVM>()
    private val altVM by viewModels<AltVM>()
    /**
     * Assigned in onCreate before initViewModel, because the location observers and
     * LocationHelper.requestLocation use it. onDestroy passes it to stopLocating.
     */
    private lateinit var handler: LocationHandler
    /**
     * Registered as a field initializer, because the Activity Result API only accepts registration
     * before the activity reaches STARTED. The grant map is handed to onPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onPermissionResult(permissions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAltitudeBinding.inflate(layoutInflater)
        // The lambda given to LocationHandler restarts locating through locationVM.
        handler = LocationHandler(this) {
            locationVM.startLocating()
        }
        setContentView(binding.root)
        // Runs after setContentView and before initViewModel. The map, observers and click
        // handlers all rely on binding and handler, which are set just above.
        adjustTopHeight()
        initMap()
        initViewModel()
        initClickListeners()
        showTipsDialog()
    }

    override fun onDestroy() {
        LocationHelper.stopLocating(locationVM, handler)
        binding.mapView.onDetach()
        // Dismisses the start-up tips dialog so it is not left attached to a destroyed window. The
        // reference is null only if showTipsDialog never ran.
        shownTipsDialog?.dismiss()
        super.onDestroy()
    }

    override fun onPause() {
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    private fun adjustTopHeight() {
        // Sizes the cover view to the status bar height. This is set during onCreate, before the
        // first layout pass.
        binding.statusBarCoverView.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
    }

    private var shownTipsDialog: AppCompatDialog? = null

    private fun showTipsDialog() {
        val dialog = AppCompatDialog(this, R.style.DialogTheme)
        shownTipsDialog = dialog
        val dialogBinding = DialogTipsBtnBinding.inflate(layoutInflater)
        // The dialog is 250 dp wide after conversion to pixels, and its height wraps the content.
        dialog.addContentView(dialogBinding.root,ViewGroup.LayoutParams(DpUtils.dp2px(this, 250), ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.setCancelable(true)
        dialogBinding.sure.setDebouncedClickListener{ dialog.dismiss() }
        dialog.show()
    }

    private fun initClickListeners() {
        binding.tvExit.setDebouncedClickListener { finish() }
        binding.mainLocation.setDebouncedClickListener {
            // This is a second throttle on top of the debounced listener. A click it flags as
            // repeated returns without launching the permission request.
            if (ClickThrottle.isRepeatedClick()) {
                return@setDebouncedClickListener
            }
            permissionLauncher.launch(LocationHelper.locationPermissions)
        }
    }

    private fun initMap() {
        // Missing extras give latitude and longitude 0.0 and zoom 14.
        val lat = intent.getDoubleExtra(LAT_EXTRA, 0.0)
        val lon = intent.getDoubleExtra(LON_EXTRA, 0.0)
        val zoom = intent.getDoubleExtra(ZOOM_EXTRA, 14.0)
        with(binding.mapView) {
            setTileSource(GoogleRoadsSource.tileSource)
            setMultiTouchControls(true)
            zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            overlays += MapTouchOverlay(binding.mapView)
            overlays += MapEventsOverlay(object : MapEventsReceiver {
                // Single taps are not consumed, so other overlays still receive them.
                override fun singleTapConfirmedHelper(p: GeoPoint?) = false

                override fun longPressHelper(p: GeoPoint?): Boolean {
                    p ?: return false
                    altVM.fetchAltitude(p.latitude, p.longitude)
                    // Reports the press as consumed only when the progress view is not visible at
                    // this moment.
                    return binding.progress.visibility != View.VISIBLE
                }
            })
            // Zoom is clamped to the range 3 to 22.
            minZoomLevel = 3.0
            maxZoomLevel = 22.0
            // On API 23 and below, tile cache capacity grows on demand and tiles are scaled to
            // screen density.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                tileProvider.tileCache.setAutoEnsureCapacity(true)
                setTilesScaledToDpi(true)
            }
            // The start zoom is always 14. The ZOOM_EXTRA value is used only in the animateTo
            // below. For example, lat 0.0 and lon 0.0 leave the map unmoved at zoom 14, while lat
            // 30.5 with lon 0.0 animates to (30.5, 0.0) at the extra's zoom over 10 ms.
            controller.setZoom(14.0)
            launchInActivity(dispatcher = Dispatchers.Main) {
                // Only move the map when the intent carried a position
                if (lat != 0.0 || lon != 0.0) {
                    controller.animateTo(GeoPoint(lat, lon), zoom, 10L)
                }
            }
            setUseDataConnection(true)
        }
    }

    private fun initViewModel() {
        locationVM.getLocation().observe(this) { onLocationChanged(it) }
        locationVM.getStatus().observe(this) { onLocationStateChanged(it) }
        altVM.getAlt().observe(this) { onAltitudeResult(it) }
        altVM.loadingLiveData.observe(this) { onLoadingChanged(it) }
        // If LocationHelper decides permission is needed, its callback opens the same permission
        // request as the location button.
        LocationHelper.requestLocation(this, locationVM, handler) {
            permissionLauncher.launch(LocationHelper.locationPermissions)
        }
    }

    private fun onLocationChanged(location: Location) {
        // A fix has arrived, so the pending message 1 queued in onPermissionResult is removed.
        handler.removeMessages(1)
        // Sticky posting keeps this latest fix, with code 2, available to subscribers that
        // register later.
        EventBus.getDefault().postSticky(MessageEvent(2, data = location))
        LocationHelper.restartIfPositioning(locationVM, handler)
        launchInActivity(dispatcher = Dispatchers.Main) {
            binding.mapView.controller.animateTo(GeoPoint(location))
        }
    }

    private fun onLocationStateChanged(status: LocationVM.Status?) {
        if (status == LocationVM.Status.ERROR) {
            // Each ERROR status queues its own message 0 five seconds later, so repeated errors
            // queue repeated messages.
            handler.sendEmptyMessageDelayed(0, 5000L)
        }
    }

    private fun onAltitudeResult(result: Pair<Int, Position>) {
        // HTTP_UNAVAILABLE shows a toast and adds no marker; every other code adds a marker at
        // the returned point.
        if(result.first == AltRepo.HTTP_UNAVAILABLE){
            ToastHelper.show(this, getString(R.string.tips_for_code_503))
        }else {
            val pos = result.second
            with(binding.mapView) {
                // Markers are only ever added, so every successful lookup leaves one more on the
                // map. invalidate() redraws the map with the new overlay.
                overlays += AltitudeMarkers.AltitudeMarker(this,
                        formatDistance(pos.altitude),
                        pos.geoPoint).apply {
                    setIcon(ContextCompat.getDrawable(this@AltitudeActivity, R.mipmap.ico_altitude_location))
                    setPosition(pos.geoPoint)
                    // With no info window, tapping the marker opens no popup.
                    setInfoWindow(null)
                }
                invalidate()
            }
        }
    }

    private fun onLoadingChanged(loading: Int?) {
        // Only LOADING shows the progress indicator; null and every other value hide it.
        binding.progress.visibility = if (loading == BaseLoadingVM.LOADING) View.VISIBLE else View.GONE
    }

    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        // Only a fine-location grant starts locating. A coarse-only grant, or a map without this
        // key, gives null or false and falls to the else branch.
        if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true) {
            locationVM.startLocating()
            handler.sendEmptyMessageDelayed(1, 5000L)
        } else {
            ToastHelper.show(this, getString(R.string.plz_grant_permission))
            // False after a denial means the system will no longer show a rationale, for example
            // after "don't ask again". In that case the dialog offers a path to the app settings
            // instead.
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){
                tipsDialog.show()
            }
        }
    }

    /**
     * Built on first access. That can be either a denial in onPermissionResult or the dismiss call
     * in onStop.
     */
    private val tipsDialog: AlertDialog by lazy {
        AlertDialog.Builder(this).setCancelable(true).setTitle(getString(R.string.tips_str))
                .setMessage(getString(R.string.close_location_permission_tip))
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(R.string.go_setting)) { _, _ ->
                    DialogUtils.openAppSettings(this)
                }.create()
    }

    override fun onStop() {
        tipsDialog.dismiss()
        super.onStop()
    }

    companion object {
        /**
         * Intent extra keys read by initMap. All three are doubles.
         */
        const val LAT_EXTRA = "INTENT_DATA_LAT"
        const val LON_EXTRA = "INTENT_DATA_LON"
        const val ZOOM_EXTRA = "INTENT_ZOOM"
    }
}
