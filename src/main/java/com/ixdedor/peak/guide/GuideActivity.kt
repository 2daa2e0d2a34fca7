/*
 * Shows a guide screen that requests location permissions and then opens the GPS altitude screen,
 * finishing itself. onCreate decides the path first: when the activity is not the task root, it
 * skips the UI entirely and forwards to the altitude screen only if the launching intent carries
 * data. Otherwise it inflates the layout, registers the permission launcher and launches the
 * request, and the callback navigates on.
 */
package com.ixdedor.peak.guide

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ixdedor.peak.altitude.GpsAltitudeActivity
import com.ixdedor.peak.databinding.ActivityGuideBinding
import com.ixdedor.peak.utils.LocationHelper
import top.lormeren.base.view.activity.SimpleActivity
import top.lormeren.utils.ActivityUtils

/**
 * 引导页，申请权限后进入海拔仪主页。
 */
class GuideActivity : SimpleActivity() {

    private lateinit var binding: ActivityGuideBinding
    /** 处理权限申请结果。 */
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        // 非任务根时不展示引导页：带数据则直接进入海拔仪，否则结束。
        super.onCreate(savedInstanceState)
        // This early return leaves binding and permissionLauncher uninitialized, so nothing after
        // it may touch them.
        if (!isTaskRoot) {
            if (intent.data != null) {
                navigateToAltitude()
            } else {
                finish()
            }
            return
        }
        binding = ActivityGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration must come before requestPermissions, since launching an uninitialized
        // lateinit launcher throws.
        registerPermissionLauncher()
        requestPermissions()
    }

    /**
     * 注册权限申请回调，结果返回后跳转到海拔仪主页。
     */
    private fun registerPermissionLauncher() {
        // The granted map is ignored, so navigation happens whether the user grants or denies the
        // permissions.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->
                navigateToAltitude()
            }
    }

    /**
     * 拉起权限申请。
     */
    private fun requestPermissions() {
        permissionLauncher.launch(LocationHelper.locationPermissions)
    }

    /**
     * 进入海拔仪并结束引导页。
     */
    private fun navigateToAltitude() {
        ActivityUtils.startActivity(this, GpsAltitudeActivity::class.java)
        finish()
    }
}
