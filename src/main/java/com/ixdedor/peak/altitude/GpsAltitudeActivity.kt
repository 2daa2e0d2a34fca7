/*
 * Hosts a pager whose three pages follow a bottom navigation menu, and keeps location updates
 * running while the screen is visible. A LocationVM supplies the location and the status through
 * LiveData. Each new location is posted as a sticky EventBus MessageEvent with code 2. A
 * LocationHandler receives the delayed messages 0 and 1 that are scheduled here. Locating is
 * requested on create and on resume and stopped on stop, and a refused permission leads to a toast
 * and possibly a settings dialog.
 */
package com.ixdedor.peak.altitude

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.viewpager2.widget.ViewPager2
import com.ixdedor.peak.R
import com.ixdedor.peak.altitude.entity.LocationHandler
import com.ixdedor.peak.app.App
import com.ixdedor.peak.app.LocationVM
import com.ixdedor.peak.databinding.ActivityGpsAltitudeBinding
import com.ixdedor.peak.utils.DialogUtils
import com.ixdedor.peak.utils.LocationHelper
import com.ixdedor.peak.utils.event.MessageEvent
import com.ixdedor.peak.utils.kt.ToastHelper
import org.greenrobot.eventbus.EventBus
import top.lormeren.base.view.activity.SimpleActivity
import top.lormeren.utils.LogUtils

/**
 * Lint's missing-permission check is suppressed for the whole class, so location calls made here
 * are not checked for permission at compile time.
 */
@SuppressLint("MissingPermission")
class GpsAltitudeActivity : SimpleActivity() {
    private lateinit var binding: ActivityGpsAltitudeBinding
    private val locationViewModel: LocationVM by viewModels()
    /**
     * Assigned in onCreate with a callback that calls startLocating; onStop and the observers use
     * it, so they rely on onCreate having run first.
     */
    private lateinit var handler: LocationHandler
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionResult(it)
        }
    private val adapter by lazy { MainFragmentAdapter(binding.navigation.menu, this) }
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means there has
     * been none yet.
     */
    private var lastBackPressTime = 0L
    /**
     * Built once, on first use; its positive button calls DialogUtils.openAppSettings so the user
     * can grant the permission there.
     */
    private val settingsDialog: AlertDialog by lazy {
        AlertDialog.Builder(this)
            .setCancelable(true)
            .setTitle(getString(R.string.tips_str))
            .setMessage(getString(R.string.close_location_permission_tip))
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .setPositiveButton(getString(R.string.go_setting)) { _, _ ->
                DialogUtils.openAppSettings(this)
            }.create()
    }

    override fun onResume() {
        super.onResume()
        // Locating is requested here only once App reports ready, while bindObservers in onCreate
        // calls requestLocation without this check.
        if (App.isReady()) {
            requestLocation()
        }
    }

    override fun onStop() {
        // Dismissing here keeps a shown dialog from outliving the visible activity, and locating
        // stops while the activity is not visible.
        settingsDialog.dismiss()
        LocationHelper.stopLocating(locationViewModel, handler)
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGpsAltitudeBinding.inflate(layoutInflater)
        handler = LocationHandler(this) {
            locationViewModel.startLocating()
        }
        setContentView(binding.root)
        // A null tint list makes the menu icons keep their own colours instead of the navigation
        // view's tint.
        binding.navigation.itemIconTintList = null
        bindObservers()
        setupPager()
    }

    private fun bindObservers() {
        locationViewModel.getLocation().observe(this) {
            onLocationChanged(it)
        }
        locationViewModel.getStatus().observe(this) {
            onStateChanged(it)
        }
        // The first request is made here, after both observers are attached.
        requestLocation()
    }

    private fun onLocationChanged(location: Location) {
        LogUtils.log("it.hasAltitude() = ${location.hasAltitude()}")
        // A location has arrived, so the pending message 1, which onPermissionResult schedules
        // 5000 ms after a grant, is cancelled.
        handler.removeMessages(1)
        // The event is sticky, so subscribers that register later still receive the latest
        // location.
        EventBus.getDefault().postSticky(MessageEvent(2, data = location))
        LocationHelper.restartIfPositioning(locationViewModel, handler)
    }

    private fun onStateChanged(status: LocationVM.Status?) {
        if (status == LocationVM.Status.ERROR) {
            handler.sendEmptyMessageDelayed(
                0,
                5000L
            )
        }
    }

    private fun setupPager() {
        with(binding.viewPager) {
            adapter = this@GpsAltitudeActivity.adapter
            // With three tabs, a limit of 3 keeps every visited page alive.
            offscreenPageLimit = 3
            // Swiping is off, so pages change only through the navigation menu or a back press.
            isUserInputEnabled = false
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Keeps the menu's checked item in step with the page, including page changes
                    // made in onBackPressed.
                    binding.navigation.menu.getItem(position).isChecked = true
                }
            })
            binding.navigation.setOnItemSelectedListener {
                when (it.itemId) {
                    // The TAB constants are pager positions, and the adapter builds each position
                    // from the menu item at that index, so the menu order must be main, tools,
                    // mine.
                    R.id.menu_main -> binding.viewPager.setCurrentItem(TAB_MAIN, false)
                    R.id.menu_mine -> binding.viewPager.setCurrentItem(TAB_MINE, false)
                    R.id.menu_tool -> binding.viewPager.setCurrentItem(TAB_TOOLS, false)
                }
                // Returning true marks the tapped item as selected.
                true
            }
        }
    }

    fun requestLocation() {
        LocationHelper.requestLocation(this, locationViewModel, handler) {
            permissionLauncher.launch(LocationHelper.locationPermissions)
        }
    }

    override fun onBackPressed() {
        if (binding.viewPager.currentItem > TAB_MAIN) {
            binding.viewPager.setCurrentItem(TAB_MAIN, false)
        } else {
            // Example: a press at 10000 ms shows the toast; a second press at 11500 ms falls
            // within 2000 ms and leaves the activity, but one at 12500 ms shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastHelper.show(this, getString(R.string.exit_tip))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        }
    }

    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        // Only fine location counts, so a grant of coarse location alone goes to the else branch.
        if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true) {
            locationViewModel.startLocating()
            handler.sendEmptyMessageDelayed(
                1,
                5000L
            )
        } else {
            val tip = getString(R.string.plz_grant_permission)
            ToastHelper.show(this, tip)
            // When the system advises no rationale after a refusal, the dialog sends the user to
            // settings instead of asking again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                settingsDialog.show()
            }
        }
    }

    companion object {
        const val TAB_MAIN = 0
        const val TAB_TOOLS = 1
        const val TAB_MINE = 2
    }

}
