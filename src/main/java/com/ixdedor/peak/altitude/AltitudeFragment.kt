/*
 * Shows the device's position, altitude, air pressure and compass heading over an osmdroid map. It
 * can also switch into an AR mode, where a CameraX back-camera preview fills the screen and the
 * map shrinks into a framed view. A location arrives through handleEvent as a MessageEvent with
 * code 2. It is written into the shared position and then drives the text fields and the map
 * marker. The pressure listener is registered in onResume and removed in onPause and onDestroy.
 * The orientation tracker runs between onStart and onStop and rotates the compass pointer and the
 * marker. The AR state lives in the ivAr view's tag, "0" for off and "1" for on, and every AR
 * decision reads that tag.
 */
package com.ixdedor.peak.altitude

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixdedor.peak.R
import com.ixdedor.peak.altitude.entity.Position
import com.ixdedor.peak.base.fragment.BaseFragment
import com.ixdedor.peak.databinding.DialogOneBtnBinding
import com.ixdedor.peak.databinding.FragmentAltitudeBinding
import com.ixdedor.peak.utils.CompassUtils
import com.ixdedor.peak.utils.ClickThrottle
import com.ixdedor.peak.utils.formatLatitude
import com.ixdedor.peak.utils.formatLongitude
import com.ixdedor.peak.utils.DialogUtils
import com.ixdedor.peak.utils.GoogleRoadsSource
import com.ixdedor.peak.utils.ImageUtils
import com.ixdedor.peak.utils.LocationHelper
import com.ixdedor.peak.utils.PermissionDialogs
import com.ixdedor.peak.utils.UnitSettings
import com.ixdedor.peak.utils.event.MessageEvent
import com.ixdedor.peak.utils.kt.ErrorLogger
import com.ixdedor.peak.utils.kt.ToastHelper
import com.ixdedor.peak.watermark.WaterMarkCameraActivity
import jonathanfinerty.once.Once
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import mapoverlay.MapTouchOverlay
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.overlay.Marker
import top.lormeren.app.AppContext
import top.lormeren.extension.launchInFragment
import top.lormeren.utils.ActivityUtils
import top.lormeren.utils.DpUtils
import top.lormeren.utils.getScreenHeight
import top.lormeren.utils.setDebouncedClickListener
import java.util.concurrent.TimeUnit

class AltitudeFragment : BaseFragment<FragmentAltitudeBinding>() {
    
    /**
     * Position marker currently on the map, replaced on each showLocationOnMap call. While it is
     * null, azimuth updates turn only the compass and skip the marker.
     */
    private var marker: Marker? = null
    /**
     * Latest barometer reading, null until the first sensor event arrives, so updatePressureText
     * shows only the title until then.
     */
    private var pressure: Double? = null
    private lateinit var sensorManager: SensorManager
    private var pressureSensor: Sensor? = null
    /**
     * Assigned in initOrientation; onStart and onStop call it, so it must be assigned before the
     * fragment starts.
     */
    private lateinit var sensorTracker: AltitudeSensorTracker
    /**
     * The provider, preview and camera are set by initCameraProvider and startCamera. The provider
     * is unbound when AR mode turns off, and preview and camera are cleared.
     */
    private var mCameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var camera: Camera? = null
    /**
     * Shared fix: handleEvent writes it, while the text updates, the marker and the altitude
     * screen read it. An altitude of 0.0 is treated as not yet known.
     */
    private val position = Position()
    
    override fun createBinding(): FragmentAltitudeBinding {
        return FragmentAltitudeBinding.inflate(layoutInflater)
    }
    
    override fun initViews(savedInstanceState: Bundle?) {
        adjustCoverHeight()
        setupMap()
        // onResume, onPause and onDestroy all use this manager for the pressure sensor.
        sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        initOrientation()
        setupClickListeners()
    }
    
    private fun adjustCoverHeight() {
        // Without a host context this returns early and leaves the cover's height unchanged;
        // otherwise the cover is sized to the full screen height.
        val screenHeight = getScreenHeight(hostContext ?: return)
        binding.statusBarCoverView.layoutParams.height = screenHeight
    }
    
    private fun setupMap() {
        binding.mapView.setTileSource(GoogleRoadsSource.tileSource)
        binding.mapView.setMultiTouchControls(true)
        binding.mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        binding.mapView.overlays.add(MapTouchOverlay(binding.mapView))
        // Zoom is limited to the range 3 to 22, and the default set below is 14.
        binding.mapView.minZoomLevel = 3.0
        binding.mapView.maxZoomLevel = 22.0
        
        // Extra tile settings for API level 23 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            binding.mapView.tileProvider.tileCache.setAutoEnsureCapacity(true)
            binding.mapView.setTilesScaledToDpi(true)
        }
        
        // Set default zoom level
        binding.mapView.controller.setZoom(14.0)
        
        // Allow tiles to be downloaded
        binding.mapView.setUseDataConnection(true)
    }
    
    
    private fun initOrientation() {
        sensorTracker = AltitudeSensorTracker(requireActivity())
        sensorTracker.registerListener(object : AltitudeSensorTracker.OrientationListener {
            override fun onAzimuthChanged(azimuthDegrees: Double) {
                // The pointer turns against the device's heading so it stays fixed on north; for
                // example, an azimuth of 90 gives a rotation of -90.
                binding.ivCompassPointer.rotation = -azimuthDegrees.toFloat()
                // Negative azimuths are shifted by 360, so -30 becomes 330, and the direction text
                // and the marker get a heading from 0 to 360.
                val heading = if (azimuthDegrees >= 0) azimuthDegrees else azimuthDegrees + 360
                binding.windDirection.text = CompassUtils.getDirection(heading.toFloat())
                marker?.let {
                    it.rotation = heading.toFloat()
                    // The map does not redraw on its own when a marker's rotation changes, so it
                    // is invalidated here.
                    binding.mapView.invalidate()
                }
            }
            
            override fun onTiltChanged(pitchDegrees: Double, rollDegrees: Double) {}
        })
    }
    
    private fun setupClickListeners() {
        // Delegating to mainLocation gives this area the same throttle check and location request.
        binding.weatherCl.setDebouncedClickListener {
            binding.mainLocation.performClick()
        }
        
        binding.mainLocation.setDebouncedClickListener {
            // A second throttle on top of the debounced listener: a click it reports as repeated
            // is dropped.
            if (ClickThrottle.isRepeatedClick()) {
                return@setDebouncedClickListener
            }
            (activity as GpsAltitudeActivity).requestLocation()
        }
        
        binding.altitudeCl.setDebouncedClickListener {
            if (ClickThrottle.isRepeatedClick()) {
                return@setDebouncedClickListener
            }
            (activity as GpsAltitudeActivity).requestLocation()
        }
        
        binding.ivAr.setDebouncedClickListener {
            if (ClickThrottle.isRepeatedClick()) {
                return@setDebouncedClickListener
            }
            // The result lands in cameraPermissionLauncher, which toggles AR mode.
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
        
        binding.imAltitude.setDebouncedClickListener {
            // Opens the altitude screen at the current fix and map zoom. Without a fix, both
            // coordinates are sent as 0.0.
            ActivityUtils.startActivity(
                activity, AltitudeActivity::class.java,
                AltitudeActivity.LAT_EXTRA to (position.geoPoint?.latitude ?: 0.0),
                AltitudeActivity.LON_EXTRA to (position.geoPoint?.longitude ?: 0.0),
                AltitudeActivity.ZOOM_EXTRA to binding.mapView.zoomLevelDouble
            )
        }
        
        binding.camera.setDebouncedClickListener {
            if (ClickThrottle.isRepeatedClick()) {
                return@setDebouncedClickListener
            }
            // With AR on, the preview is turned off first, which unbinds this fragment's camera
            // before the watermark camera is opened.
            if (binding.ivAr.tag == "1") {
                switchARMode()
            }
            // Android 13 and newer never grant the storage write permission, so only the camera
            // is asked for there.
            permissionsLauncher.launch(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.CAMERA)
                else arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }
    
    private fun showLocationOnMap() {
        // No fix yet: nothing is drawn.
        val geoPoint = position.geoPoint ?: return
        
        // Remove existing marker
        marker?.let {
            // Removing the previous marker keeps only one marker on the map after repeated
            // location updates.
            binding.mapView.overlays.remove(it)
        }
        
        // Create new marker
        marker = Marker(binding.mapView).apply {
            position = geoPoint
            // The icon is centred on the point rather than hanging above it.
            setAnchor(0.5f, 0.5f)
            icon = ContextCompat.getDrawable(
                AppContext.get(),
                R.drawable.img_positioning
            )
            infoWindow = null
        }
        
        // Add marker and animate to it
        binding.mapView.post {
            binding.mapView.overlays.add(marker)
            binding.mapView.controller.animateTo(geoPoint, 14.0, 10L)
        }
    }
    
    private fun updateAltitudeText() {
        val altitudeUnit = UnitSettings.getAltitudeUnit()
        // The altitude is multiplied by the chosen unit's factor; with a factor of 1.0, an
        // altitude of 1234.5 shows as "1234.50". String.format uses the default locale, so the
        // decimal separator can vary.
        binding.numericalValue.text = String.format("%.2f", position.altitude * altitudeUnit.units)
        binding.unit.text = altitudeUnit.unitStr
        
        // Zero means no altitude has been received, so the oxygen field keeps a loading text
        // instead of computing a value.
        if (position.altitude == 0.0) {
            binding.oxygenContent.text = getString(R.string.loading)
        } else {
            // Oxygen falls linearly from 20.95% by 0.16 percentage points per 100 of altitude; for
            // an altitude of 1000 this gives 0.2095 - 0.016 = 0.1935, shown as "19.35%".
            val oxygen = 0.2095 - position.altitude * 0.0016 / 100
            val oxygenResult = String.format("%.2f", oxygen * 100)
            binding.oxygenContent.text = "$oxygenResult%"
        }
    }
    
    private fun updateLocationInfo() {
        // Altitude is refreshed even without a fix, while the coordinates change only once a
        // geoPoint exists.
        updateAltitudeText()
        position.geoPoint?.let { geoLocation ->
            binding.longitude.text = formatLongitude(geoLocation.longitude)
            binding.latitude.text = formatLatitude(geoLocation.latitude)
        }
    }
    
    private fun updatePressureText() {
        val pressureUnit = UnitSettings.getPressureUnit()
        // The title is set even when there is no reading, so the no-sensor case still shows the
        // selected unit.
        binding.pressureTitle.text = getString(R.string.pressure_unit).format(pressureUnit.unitStr)
        pressure?.let {
            // The sensor value is multiplied by the unit's factor and shown with four decimals.
            val result = pressureUnit.units * it
            binding.pressure.text = String.format("%.4f", result)
        }
    }
    
    override fun onDestroy() {
        sensorManager.unregisterListener(sensorListener, pressureSensor)
        // The map is detached here, after the pressure listener has been removed.
        binding.mapView.onDetach()
        super.onDestroy()
    }
    
    override fun onPause() {
        sensorManager.unregisterListener(sensorListener, pressureSensor)
        // The tile cache is emptied on every pause; tiles are downloaded again after resume
        // because the data connection is enabled.
        binding.mapView.tileProvider.clearTileCache()
        binding.mapView.onPause()
        super.onPause()
    }
    
    override fun onResume() {
        super.onResume()
        // The sensor is looked up on every resume and stored, so both unregister calls pass the
        // same sensor.
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)
        if (pressureSensor == null) {
            // Once limits the missing-sensor toast to at most one per 15 minutes; markDone records
            // the time it was shown.
            if (!Once.beenDone(TimeUnit.MINUTES, 15, "ONCE_SHOW_NO_SENSOR")) {
                ToastHelper.show(this, getString(R.string.no_pressure_sensor))
                Once.markDone("ONCE_SHOW_NO_SENSOR")
            }
            updatePressureText()
        } else {
            // The listener keeps receiving readings until onPause or onDestroy unregisters it.
            sensorManager.registerListener(sensorListener, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        
        binding.mapView.onResume()
        // Re-reading position and the unit settings here means unit changes made elsewhere show up
        // on return.
        updateLocationInfo()
    }
    
    override fun onStart() {
        super.onStart()
        // Heading updates arrive only between this start and the stop in onStop.
        sensorTracker.start()
    }
    
    override fun onStop() {
        sensorTracker.stop()
        // Reading these lazy properties builds the dialogs on the first stop even if they were
        // never shown. That requires hostContext to still be set.
        cameraPermissionDialog.dismiss()
        storagePermissionDialog.dismiss()
        themedDialog.dismiss()
        super.onStop()
    }
    
    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type == Sensor.TYPE_PRESSURE) {
                // For a pressure sensor, values[0] holds the pressure in hPa.
                pressure = event.values[0].toDouble()
                updatePressureText()
            }
        }
        
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }
    
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // Turning AR on, from tag "0", first checks that a camera is available. Turning it off
            // switches directly.
            if (binding.ivAr.tag == "0") {
                runIfCameraEnabled { switchARMode() }
            } else {
                switchARMode()
            }
        } else {
            // A denial with no rationale to show is treated as a permanent refusal, so the user is
            // offered the app settings instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(), Manifest.permission.CAMERA
                )
            ) {
                cameraPermissionDialog.show()
            }
        }
    }
    
    private val cameraPermissionDialog: AlertDialog by lazy {
        // Building the dialog requires the fragment to be attached, since hostContext is asserted
        // non-null.
        AlertDialog.Builder(hostContext!!)
            .setCancelable(true)
            .setTitle(getString(R.string.tips_str))
            .setMessage(getString(R.string.close_camera_permission_tip))
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .setPositiveButton(getString(R.string.go_setting)) { _, _ ->
                DialogUtils.openAppSettings(hostContext!!)
            }
            .create()
    }
    
    private val storagePermissionDialog: AlertDialog by lazy {
        AlertDialog.Builder(hostContext!!)
            .setCancelable(true)
            .setTitle(getString(R.string.tips_str))
            .setMessage(getString(R.string.close_write_permission_tip))
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .setPositiveButton(getString(R.string.go_setting)) { _, _ ->
                DialogUtils.openAppSettings(hostContext!!)
            }
            .create()
    }
    
    /**
     * Runs action only when ImageUtils reports the camera as available, and shows a tips dialog
     * otherwise. Any Throwable, including one thrown by action itself or by a null hostContext, is
     * logged and swallowed.
     */
    private fun runIfCameraEnabled(action: () -> Unit) {
        try {
            if (ImageUtils.checkCameraAvailable()) {
                action()
            } else {
                PermissionDialogs.showCameraTipsDialog(hostContext!!)
            }
        } catch (e: Throwable) {
            ErrorLogger.log(e)
        }
    }
    
    private val themedDialog: AppCompatDialog by lazy {
        // hostContext is passed through as is, so building this dialog needs an attached fragment.
        AppCompatDialog(hostContext, R.style.DialogTheme)
    }
    
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: MessageEvent) {
        // Only code 2, a location update, is handled; other codes are ignored. As a sticky
        // subscriber, this method also receives the last such event posted before registration.
        when (event.code) {
            2 -> {
                try {
                    // An event without data is ignored. The data is cast to Location inside the
                    // coroutine.
                    event.data?.let { data ->
                        launchInFragment(this, dispatcher = Dispatchers.Main) {
                            val location = data as Location
                            val city = LocationHelper.getLocality(location)
                            
                            // A latitude or longitude of exactly 0.0 is taken as no fix, and the
                            // previous geoPoint is kept.
                            if (location.latitude != 0.0 && location.longitude != 0.0) {
                                position.geoPoint = GeoPoint(location)
                            }
                            
                            // A zero altitude keeps the previous value, and the dialog appears
                            // only while the activity's window is visible.
                            if (location.altitude == 0.0) {
                                val decorView = activity?.window?.decorView
                                if (decorView?.visibility == View.VISIBLE) {
                                    showOneBtnDialog()
                                }
                            } else {
                                position.altitude = location.altitude
                            }
                            
                            binding.city.text = city
                            updateLocationInfo()
                            showLocationOnMap()
                        }
                    }
                } catch (e: Throwable) {
                    ErrorLogger.log(e)
                }
            }
        }
    }
    
    private fun showOneBtnDialog() {
        // While the dialog is open, further zero-altitude fixes are ignored. Otherwise fresh
        // content is inflated on each show.
        if (themedDialog.isShowing) return
        val dialogBinding = DialogOneBtnBinding.inflate(layoutInflater)
        // The content width is 250dp, or 0 when the fragment has no activity.
        themedDialog.setContentView(dialogBinding.root, ViewGroup.LayoutParams(activity?.let { DpUtils.dp2px(it, 250) } ?: 0, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The dialog can't be cancelled, so only the sure button closes it.
        themedDialog.setCancelable(false)
        dialogBinding.sure.setDebouncedClickListener {
            themedDialog.dismiss()
        }
        themedDialog.show()
    }
    
    private val permissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onPermissionsResult(permissions)
    }
    
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        // Both permissions must be granted, the storage one only below Android 13, where it is
        // asked for. An entry missing from the result map counts as not granted.
        if (permissions[Manifest.permission.CAMERA] == true &&
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true)
        ) {
            runIfCameraEnabled {
                ActivityUtils.startActivity(activity, WaterMarkCameraActivity::class.java)
            }
        } else {
            ToastHelper.show(this, getString(R.string.plz_grant_permission))
            // The settings dialog appears only for a camera entry that is present and false with
            // no rationale to show. A missing entry is null, not false, so it is skipped.
            val showCameraRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(), Manifest.permission.CAMERA
            )
            if (permissions[Manifest.permission.CAMERA] == false && !showCameraRationale) {
                cameraPermissionDialog.show()
                return
            }
            val showWriteStorageRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // From Android 13 on, storage is never requested, so its entry is null and this dialog
            // never opens.
            if (permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == false && !showWriteStorageRationale) {
                storagePermissionDialog.show()
            }
        }
    }
    
    /**
     * Flips the ivAr tag between "0" and "1", swaps the icon, and moves the map between full
     * screen and the small frame. Both branches finish by clicking mainLocation, which requests a
     * new location.
     */
    private fun switchARMode() {
        if (binding.ivAr.tag == "0") {
            binding.ivAr.setImageResource(R.mipmap.ico_home_ar_on)
            binding.ivAr.tag = "1"
            // Camera binding happens later, in the provider's listener, so the preview view is
            // made visible before the camera is bound.
            initCameraProvider()
            binding.previewViewAr.visibility = View.VISIBLE
            // The map is moved into the frame 50 ms after the preview becomes visible; the layout
            // change runs back on the main thread.
            launchInFragment(this, dispatcher = Dispatchers.IO) {
                delay(50)
                withContext(Dispatchers.Main) {
                    binding.viewBgMapView.visibility = View.VISIBLE
                    val mapViewLayoutParams = binding.mapView.layoutParams as ConstraintLayout.LayoutParams
                    // In a ConstraintLayout a size of 0 means match constraints, so the map fills
                    // viewBgMapView minus the 4dp margins.
                    mapViewLayoutParams.width = 0
                    mapViewLayoutParams.height = 0
                    mapViewLayoutParams.startToStart = binding.viewBgMapView.id
                    mapViewLayoutParams.endToEnd = binding.viewBgMapView.id
                    mapViewLayoutParams.topToTop = binding.viewBgMapView.id
                    mapViewLayoutParams.bottomToBottom = binding.viewBgMapView.id
                    mapViewLayoutParams.topMargin = activity?.let { DpUtils.dp2px(it, 4) } ?: 0
                    mapViewLayoutParams.bottomMargin = activity?.let { DpUtils.dp2px(it, 4) } ?: 0
                    mapViewLayoutParams.marginStart = activity?.let { DpUtils.dp2px(it, 4) } ?: 0
                    mapViewLayoutParams.marginEnd = activity?.let { DpUtils.dp2px(it, 4) } ?: 0
                    binding.mapView.layoutParams = mapViewLayoutParams
                    binding.mainLocation.performClick()
                }
            }
        } else {
            binding.ivAr.setImageResource(R.mipmap.ico_home_ar)
            binding.ivAr.tag = "0"
            // The provider is kept for the next time AR turns on; only its bound use cases are
            // released.
            mCameraProvider?.unbindAll()
            preview = null
            camera = null
            val mapViewLayoutParams = binding.mapView.layoutParams as ConstraintLayout.LayoutParams
            // Restores the full-screen map constrained to layoutMain, with no margins.
            mapViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mapViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            mapViewLayoutParams.startToStart = binding.layoutMain.id
            mapViewLayoutParams.endToEnd = binding.layoutMain.id
            mapViewLayoutParams.topToTop = binding.layoutMain.id
            mapViewLayoutParams.bottomToBottom = binding.layoutMain.id
            mapViewLayoutParams.topMargin = 0
            mapViewLayoutParams.bottomMargin = 0
            mapViewLayoutParams.marginStart = 0
            mapViewLayoutParams.marginEnd = 0
            binding.mapView.layoutParams = mapViewLayoutParams
            binding.viewBgMapView.visibility = View.GONE
            binding.previewViewAr.visibility = View.GONE
            binding.mainLocation.performClick()
        }
    }
    
    private fun initCameraProvider() {
        hostContext?.let {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(it)
            // The listener runs on the main thread. startCamera is called even when get() throws;
            // mCameraProvider then keeps its previous value, and when that is null the ?. calls
            // skip binding.
            cameraProviderFuture.addListener({
                try {
                    mCameraProvider = cameraProviderFuture.get()
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
                startCamera()
            }, ContextCompat.getMainExecutor(it))
        }
    }
    
    private fun startCamera() {
        try {
            // Unbind any previous use cases
            mCameraProvider?.unbindAll()
            
            // Build the preview use case
            preview = Preview.Builder().build()
            
            // Bind the back camera to the activity lifecycle
            activity?.let {
                // The camera is bound to the activity's lifecycle, not the fragment's, so it stays
                // bound until switchARMode unbinds it or the activity ends. Without an activity,
                // nothing is bound.
                camera = mCameraProvider?.bindToLifecycle(
                    it,
                    CameraSelector.DEFAULT_BACK_CAMERA,
                    preview
                )
            }
            // connect preview to previewView
            preview?.setSurfaceProvider(
                binding.previewViewAr.surfaceProvider
            )
        } catch (e: Throwable) {
            // Any failure while binding is logged and reported to the user with a toast.
            ErrorLogger.log(e)
            ToastHelper.show(this, getString(R.string.camera_init_failed))
        }
    }
}
