/*
 * Shows a CameraX preview under an overlay view that displays altitude, coordinates, address and
 * barometric pressure, and saves photos with that overlay stamped onto them. Location data comes
 * from LocationVM LiveData, with LocationHandler messages 0 and 1 posted five seconds later as
 * retries, and a pressure sensor listener updates the pressure text. A shutter press writes the
 * raw frame to a temporary file on a single camera thread. A coroutine then decodes that file,
 * rotates it, composites a snapshot of markView onto it and writes a JPEG into DCIM/Camera.
 * Finally it registers the JPEG with the gallery, deletes the temporary file and opens
 * PhotoResultActivity. The first onResume fetches the camera provider asynchronously, and each
 * later resume only rebuilds the use cases through startPreview.
 */
package com.ixdedor.peak.watermark

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import com.ixdedor.peak.R
import com.ixdedor.peak.altitude.entity.LocationHandler
import com.ixdedor.peak.app.LocationVM
import com.ixdedor.peak.databinding.ActivityWaterMarkCameraBinding
import com.ixdedor.peak.utils.ClickThrottle
import com.ixdedor.peak.utils.formatLatitude
import com.ixdedor.peak.utils.formatLongitude
import com.ixdedor.peak.utils.DialogUtils
import com.ixdedor.peak.utils.FileNameGenerator
import com.ixdedor.peak.utils.ImageUtils
import com.ixdedor.peak.utils.LocationHelper
import com.ixdedor.peak.utils.UnitSettings
import com.ixdedor.peak.utils.event.MessageEvent
import com.ixdedor.peak.utils.kt.ErrorLogger
import com.ixdedor.peak.utils.kt.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import top.lormeren.base.view.activity.SimpleActivity
import top.lormeren.extension.launchInActivityWithHandlers
import top.lormeren.utils.ActivityUtils
import top.lormeren.utils.LogUtils
import top.lormeren.utils.setDebouncedClickListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@SuppressLint("MissingPermission")
class WaterMarkCameraActivity : SimpleActivity() {

    private lateinit var binding: ActivityWaterMarkCameraBinding
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Android reports TYPE_PRESSURE readings in hPa in values[0]; the reading is scaled by the
     * unit factor and shown with one decimal, so 1013.25 with a factor of 1 becomes "1013.3"
     * followed by unitStr.
     */
    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type == Sensor.TYPE_PRESSURE) {
                //压强
                val unit = UnitSettings.getPressureUnit()
                val pressure = String.format("%.1f", event.values[0] * unit.units)
                val pressureText = pressure + unit.unitStr
                binding.pressureTv.text =
                    String.format(getString(R.string.water_mark_pressure), pressureText)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    }
    private val locationVm by viewModels<LocationVM>()
    private lateinit var handler: LocationHandler
    /**
     * Applied to every new ImageCapture built in startPreview; nothing in this class changes it
     * after that.
     */
    private var flashMode = ImageCapture.FLASH_MODE_AUTO
    private var imageCapture: ImageCapture? = null

    //分辨率比例
    private val aspectRatio = AspectRatio.RATIO_4_3
    private var preview: Preview? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    private var camera: Camera? = null
    /**
     * Set true as soon as bindCameraProvider returns, which only registers a listener, so the
     * provider itself is still on its way when the flag flips.
     */
    private var cameraStarted = false  // 标志位，表示相机是否已经启动
    private var rotationDegrees = 0
    /**
     * Drives the progress indicator; takePhoto sets it, and every exit path of the save callback
     * or coroutine clears it on the main thread.
     */
    private var capturing = false
    /**
     * Temporary capture target written by CameraX, read back in onImageSaved and deleted once the
     * watermarked copy exists.
     */
    private var photoFile: File? = null
    /**
     * Registered as a property initializer so it exists before the activity is started, which
     * registerForActivityResult requires. When fine location is granted, locating starts and
     * message 1 is queued five seconds later.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grants ->
        if (grants[Manifest.permission.ACCESS_FINE_LOCATION] == true) {
            locationVm.startLocating()
            handler.sendEmptyMessageDelayed(1, 5 * 1000)
        } else {
            ToastHelper.show(this, getString(R.string.plz_grant_permission))
            val shouldShow = ActivityCompat
                .shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            // A false rationale after a denial means the system will not prompt again, so the only
            // way left to grant is the app settings screen offered by permissionDialog.
            if (!shouldShow) {
                permissionDialog.show()
            }
        }
    }
    private lateinit var sensorManager: SensorManager
    private var pressureSensor: Sensor? = null

    /**
     * binding and handler must exist before observeLocation, because its permission request and
     * callbacks post to handler; click listeners also need binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaterMarkCameraBinding.inflate(layoutInflater)
        handler = LocationHandler(this) {
            locationVm.startLocating()
        }
        setContentView(binding.root)
        observeLocation()
        registerPressureSensor()
        setupClickListeners()
    }

    /**
     * cameraExecutor is created lazily in onResume, so the isInitialized guard covers an activity
     * destroyed before its first resume.
     */
    override fun onDestroy() {
        LocationHelper.stopLocating(locationVm, handler)
        sensorManager.unregisterListener(sensorListener, pressureSensor)
        cameraProvider?.unbindAll()
        if (::cameraExecutor.isInitialized) cameraExecutor.shutdown()
        preview = null
        camera = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // takePicture delivers imageSaveCallback on this single thread, not the main thread, which
        // is why onError hops to runOnUiThread. One thread serves every resume until destroy.
        if (!::cameraExecutor.isInitialized) cameraExecutor = Executors.newSingleThreadExecutor()
        // Resuming clears any capture state and re-enables the shutter, which takePhoto leaves
        // disabled after a capture has started.
        capturing = false
        binding.ivPhotograph.isEnabled = true
        initCamera()
    }

    // Activity 不可见时关闭弹窗
    override fun onStop() {
        permissionDialog.dismiss()
        super.onStop()
    }

    /**
     * The first call only requests the provider; startPreview then runs from the provider
     * listener. Later calls rebuild preview and capture directly. The catch handles only errors
     * thrown while requesting the provider.
     */
    private fun initCamera() {
        if (!cameraStarted) {
            try {
                bindCameraProvider()
                cameraStarted = true
            } catch (e: Throwable) {
                cameraStarted = false
                ToastHelper.show(this, getString(R.string.no_obtain_camera))
            }
        } else {
            startPreview()
        }


    }

    /**
     * Each location fix cancels the pending message 1, shares the fix, restarts positioning if
     * needed and refreshes the overlay text.
     */
    private fun observeLocation() {
        locationVm.getLocation().observe(this) { location ->
            handler.removeMessages(1)
            // Sticky, so subscribers registered after this fix still receive the latest location
            // as event code 2.
            EventBus.getDefault().postSticky(MessageEvent(2, data = location))
            LocationHelper.restartIfPositioning(locationVm, handler)
            updateLocationText(location)
        }
        // 状态错误时延迟 5 秒发送消息
        locationVm.getStatus().observe(this) { status ->
            if (status == LocationVM.Status.ERROR) {
                // An ERROR status queues message 0 on the handler five seconds later; repeated
                // errors queue one message each.
                handler.sendEmptyMessageDelayed(0, 5 * 1000)
            }
        }
        // The permission launcher is handed over as a lambda, so requestLocation decides when the
        // system permission prompt appears.
        LocationHelper.requestLocation(
            activity = this,
            locationVM = locationVm,
            handler = handler,
            request = { permissionLauncher.launch(LocationHelper.locationPermissions) },
        )
    }

    private fun registerPressureSensor() {
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)
        // Devices without a barometer register nothing, and pressureTv keeps its layout text.
        if (pressureSensor != null) {
            //注册监听器
            sensorManager.registerListener(
                sensorListener,
                pressureSensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    private fun bindCameraProvider() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so the view work in startPreview and the toast
        // run on the UI thread.
        cameraProviderFuture.addListener({
            try {
                // Must be assigned before hasBackCamera and hasFrontCamera are called, because
                // both return false while cameraProvider is null.
                cameraProvider = cameraProviderFuture.get()
            } catch (e: Throwable) {
                ErrorLogger.log(e)
                runOnUiThread { ToastHelper.show(this, getString(R.string.camera_init_failed)) }
                return@addListener
            }

            // 优先后置，没有后置且有前置时用前置
            lensFacing =
                if (!hasBackCamera() && hasFrontCamera()) CameraSelector.LENS_FACING_FRONT
                else CameraSelector.LENS_FACING_BACK
            startPreview()
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * 保存文件
     *
     * @param bitmap 原图二进制
     * @param watermarkBmp 水印二进制（其实也是截图转换来的）
     * @param logoBitmap logo图，可为空
     */
    private fun saveBitmapToFile(
        bitmap: Bitmap,
        watermarkBmp: Bitmap,
        logoBitmap: Bitmap? = null,
    ): File {
        //是否需要校正图像位置
        val rotationMatrix = ImageUtils.getExifRotationMatrix(
            rotationDegrees, bitmap, lensFacing == CameraSelector.LENS_FACING_FRONT
        )
        //图像位置校正
        bitmap.apply {
            // Builds an upright copy using the rotation matrix; the front-lens flag is passed both
            // here and to addWaterMark so mirroring is handled consistently.
            val rotatedBitmap = Bitmap.createBitmap(this, 0, 0, width, height, rotationMatrix, false)
            // 封装方法-添加水印
            val watermarkedBitmap = ImageUtils.addWaterMark(
                this@WaterMarkCameraActivity,
                rotatedBitmap,
                watermarkBmp,
                lensFacing == CameraSelector.LENS_FACING_FRONT,
                logoBitmap
            )
            // Same DCIM/Camera directory that takePhoto uses for the temporary file; only the
            // final file gets JPG_EXTENSION.
            val path = Environment.getExternalStorageDirectory().absolutePath +
                    File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val filename = FileNameGenerator.generateName() + ImageUtils.JPG_EXTENSION
            val file = File(dir, filename)
            // JPEG at quality 100; the stream is flushed and closed before insertImageToGallery
            // reads the file.
            val fos = FileOutputStream(file)
            //压缩图片为JPEG ，100%
            watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            //保存bitmap
            ImageUtils.insertImageToGallery(
                ImageUtils.getImageUri(file, this@WaterMarkCameraActivity),
                file,
                this@WaterMarkCameraActivity
            )
            // Because apply is inline, this returns from saveBitmapToFile itself, not just from
            // the lambda.
            return file
        }
    }

    /**
     * 展示定位数据
     */
    private fun updateLocationText(location: Location) {
        // Location altitude is in metres, scaled by the unit factor with two decimals, so 1234.567
        // with a factor of 1 becomes "1234.57".
        val altitudeUnit = UnitSettings.getAltitudeUnit()
        val altitude = String.format("%.2f", location.altitude * altitudeUnit.units)
        binding.altitudeTv.text =
            String.format(getString(R.string.water_mark_altitude), altitude, altitudeUnit.unitStr)

        // When either coordinate is exactly 0.0, latLngTv keeps its previous text. Longitude is
        // passed before latitude to match the format string's argument order.
        if (location.latitude != 0.0 && location.longitude != 0.0) {
            binding.latLngTv.text = String.format(
                getString(R.string.water_mark_lat_lng),
                formatLongitude(location.longitude),
                formatLatitude(location.latitude)
            )
        }
        val addressLine = LocationHelper.getAddressLine(location)
        binding.locationTv.text = String.format(getString(R.string.water_mark_location), addressLine)
    }

    /**
     * 相机预览
     */
    private fun startPreview() {
        try {
            binding.pvCamera.apply {
                // Everything is built 200 ms later on the main looper, once the view's display
                // rotation is available; a null display ends the runnable with nothing bound and
                // no retry.
                Handler(Looper.getMainLooper()).postDelayed({
                    val rotation = display?.rotation
                    LogUtils.log("经纬相机功能rotation====>$rotation")
                    if (rotation == null) return@postDelayed
                    val cameraSelector = CameraSelector.Builder()
                        .requireLensFacing(lensFacing) //设置摄像头 镜头
                        .build()

                    preview = Preview.Builder()
                        .setTargetAspectRatio(aspectRatio) //设置分辨率的不同方案来保留 Preview 中的多余内容
                        .setTargetRotation(rotation) //设置屏幕方向一致
                        .build()

                    imageCapture = ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY) //无快门延迟
                        .setTargetAspectRatio(aspectRatio) //设置分辨率比例
                        .setTargetRotation(rotation) //设置屏幕方向一致
                        .build()
                    // Old use cases are unbound first so the fresh preview and capture can bind to
                    // this lifecycle, which a lens switch needs. With a null provider, camera
                    // stays null and imageCapture is never bound.
                    cameraProvider?.unbindAll()
                    camera = cameraProvider?.bindToLifecycle(
                        this@WaterMarkCameraActivity,
                        cameraSelector,
                        preview,
                        imageCapture
                    )

                    //设置preview的SurfaceProvider
                    preview?.setSurfaceProvider(binding.pvCamera.surfaceProvider)

                    //设置闪光灯
                    imageCapture?.flashMode = flashMode
                }, 200)
            }
        } catch (e: Throwable) {
            ErrorLogger.log(e)
            ToastHelper.show(this, getString(R.string.camera_init_failed))
        }
    }

    /**
     * 切换摄像头
     */
    private fun switchCamera() {
        // The lens changes only if the other lens exists; otherwise the current lens is simply
        // rebound.
        if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            if (hasFrontCamera()) {
                lensFacing = CameraSelector.LENS_FACING_FRONT
            }
        } else {
            if (hasBackCamera()) {
                lensFacing = CameraSelector.LENS_FACING_BACK
            }
        }
        // Once the camera has started, initCamera already calls startPreview, so two delayed
        // rebinds are posted and the later one replaces the earlier.
        initCamera()
        startPreview()
    }

    private fun updateProgressVisibility() {
        binding.progress.visibility = if (capturing) View.VISIBLE else View.GONE
    }

    /**
     * takePicture delivers these callbacks on cameraExecutor.
     */
    private val imageSaveCallback = object : ImageCapture.OnImageSavedCallback {
        override fun onError(exception: ImageCaptureException) {
            runOnUiThread {
                capturing = false
                updateProgressVisibility()
                ToastHelper.show(
                    this@WaterMarkCameraActivity,
                    getString(R.string.take_photos_error)
                )
            }
            ErrorLogger.log(exception)
        }

        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            if (photoFile == null) {
                capturing = false
                updateProgressVisibility()
                ToastHelper.show(
                    this@WaterMarkCameraActivity,
                    getString(R.string.take_photos_error)
                )
                return
            }

            // Heavy decoding and encoding run on Dispatchers.IO, and view access is switched to
            // Main.
            launchInActivityWithHandlers(
                context = this@WaterMarkCameraActivity,
                dispatcher = Dispatchers.IO,
                block = {
                    val watermarkBmp = withContext(Dispatchers.Main) {
                        // The overlay is drawn on the main thread at save time, so it shows the
                        // location text current when decoding starts, not at the shutter press.
                        binding.markView.drawToBitmap(Bitmap.Config.ARGB_8888)
                    }
                    val bitmap = FileInputStream(photoFile).use { BitmapFactory.decodeStream(it) }
                    if (bitmap == null) {
                        withContext(Dispatchers.Main) {
                            capturing = false
                            updateProgressVisibility()
                            ToastHelper.show(
                                this@WaterMarkCameraActivity,
                                getString(R.string.take_photos_error)
                            )
                        }
                        return@launchInActivityWithHandlers
                    }

                    val resultFile = saveBitmapToFile(
                        bitmap = bitmap,
                        watermarkBmp = watermarkBmp,
                        logoBitmap = null,
                    )
                    // 原图已处理完，清理临时文件
                    photoFile?.delete()

                    withContext(Dispatchers.Main) {
                        capturing = false
                        updateProgressVisibility()
                        // The result screen receives a file URI under the key "resultImage".
                        val resultImageUri = Uri.fromFile(resultFile)
                        ActivityUtils.startActivity(
                            this@WaterMarkCameraActivity,
                            PhotoResultActivity::class.java,
                            "resultImage" to resultImageUri
                        )
                    }
                },
                onError = { e ->
                    ErrorLogger.log(e)
                    runOnUiThread {
                        // onError may not run on the main thread, so state and views are updated
                        // through runOnUiThread.
                        capturing = false
                        updateProgressVisibility()
                        ToastHelper.show(
                            this@WaterMarkCameraActivity,
                            getString(R.string.take_photos_error)
                        )
                    }
                },
            )
        }
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        // Does nothing until the first delayed bind in startPreview has created imageCapture.
        imageCapture?.let { imageCapture ->
            try {
                capturing = true
                updateProgressVisibility()
                // The shutter stays disabled until the next onResume, unless the capture cannot
                // start. The capture callbacks only clear the progress flag.
                binding.ivPhotograph.isEnabled = false
                // 生成 photoFile
                val path = Environment.getExternalStorageDirectory().absolutePath +
                        File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator

                val dir = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                // The temporary name has no extension; the final JPEG gets a separate generated
                // name.
                photoFile = File(
                    dir,
                    FileNameGenerator.generateName()
                )
                // 创建输出选项对象， 此对象存储拍照所需的内容
                val metadata = ImageCapture.Metadata()
                val outputOptions = ImageCapture.OutputFileOptions.Builder(
                    photoFile!!
                ).setMetadata(metadata).build()

                // The result arrives on cameraExecutor through imageSaveCallback.
                imageCapture.takePicture(
                    outputOptions,
                    cameraExecutor,
                    imageSaveCallback
                )
            } catch (e: Throwable) {
                ErrorLogger.log(e)
                capturing = false
                updateProgressVisibility()
                // No callback will follow a failed start, so the shutter is re-enabled here rather
                // than waiting for onResume.
                binding.ivPhotograph.isEnabled = true
                ToastHelper.show(this, getString(R.string.take_photos_error))
            }
        }
    }

    /**
     * 判断是否有后摄像头
     */
    private fun hasBackCamera(): Boolean {
        // Returns false while the provider has not been obtained yet.
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    /**
     * 判断是否有前置摄像头
     */
    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    private fun setupClickListeners() {
        binding.ivBack.setDebouncedClickListener { finish() }
        // Flip and shutter also return early when ClickThrottle.isRepeatedClick reports true; back
        // uses only the debounced listener.
        binding.ivFlip.setDebouncedClickListener {
            if (ClickThrottle.isRepeatedClick()) return@setDebouncedClickListener
            switchCamera()
        }
        binding.ivPhotograph.setDebouncedClickListener {
            if (ClickThrottle.isRepeatedClick()) return@setDebouncedClickListener
            takePhoto()
        }
    }

    /**
     * Built on first use, which can be the dismiss call in onStop. Cancel just closes the dialog,
     * and the positive button opens the app settings screen.
     */
    private val permissionDialog: AlertDialog by lazy {
        AlertDialog.Builder(this)
            .setCancelable(true)
            .setTitle(getString(R.string.tips_str))
            .setMessage(getString(R.string.close_location_permission_tip))
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
            }.setPositiveButton(getString(R.string.go_setting)) { _, _ ->
                DialogUtils.openAppSettings(this)
            }.create()
    }
}
