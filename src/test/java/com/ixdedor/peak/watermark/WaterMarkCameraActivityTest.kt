/*
 * Runs WaterMarkCameraActivity against CameraX on Robolectric's camera2 shadows, with permissions
 * granted and a back and a front camera registered before every test. Tests poll the main looper
 * through idleUntil until CameraX has bound the preview, then drive the shutter, flip and unit
 * settings, and read views, started intents and toasts. The shadow camera never delivers a frame,
 * so reportSaved writes the JPEG itself and calls the activity's private save callback. That
 * callback and the temporary photo file are both reached by reflection. The After step shuts
 * CameraX down and restores unit settings and EventBus, so every test starts from the same state.
 */
package com.ixdedor.peak.watermark

import android.Manifest.permission.*
import android.app.Activity
import android.content.Context
import android.graphics.*
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics as CC
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata as CM
import android.location.*
import android.net.Uri
import android.os.Looper
import android.util.Size
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.ixdedor.peak.R
import com.ixdedor.peak.resetViewModelFactory
import com.ixdedor.peak.utils.LocationHelper
import com.ixdedor.peak.utils.UnitSettings
import org.greenrobot.eventbus.EventBus
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WaterMarkCameraActivityTest {
    /**
     * A getter, so each access reads the current application rather than one captured when the
     * test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The host's camera: a back and a front camera2 device, through Robolectric's shadows. */
    @Before
    fun cameras() {
        resetViewModelFactory()
        shadowOf(app).grantPermissions(CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val manager = shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
        // Camera ids are the list indexes: "0" is the back camera, "1" the front.
        listOf(CM.LENS_FACING_BACK, CM.LENS_FACING_FRONT).forEachIndexed { id, facing ->
            val c = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(c).apply {
                set(CC.LENS_FACING, facing)
                set(CC.SENSOR_ORIENTATION, 90)
                set(CC.INFO_SUPPORTED_HARDWARE_LEVEL, CM.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
                set(CC.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CM.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
                // Internal formats BLOB (JPEG), IMPLEMENTATION_DEFINED (PRIVATE), YCbCr_420_888.
                val map = StreamConfigurationMapBuilder.newBuilder()
                for (f in 0x21..0x23) map.addOutputSize(f, Size(640, 480)).addOutputSize(f, Size(320, 240))
                set(CC.SCALER_STREAM_CONFIGURATION_MAP, map.build())
            }
            manager.addCamera("$id", c)
        }
    }

    @After
    fun reset() {
        // CameraX's process-wide provider outlives the activity, so it is shut down here, waiting
        // at most five seconds, before the next test binds again.
        ProcessCameraProvider.shutdown().get(5, TimeUnit.SECONDS)
        // The first test switches to foot and mmHg, so both factors are put back to metre and kPa.
        UnitSettings.setAltitudeFactor(UnitSettings.METRE_FACTOR)
        UnitSettings.setPressureFactor(UnitSettings.KPA_FACTOR)
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * Polls up to 400 times. Each round advances the main looper's clock by 50 ms and sleeps 10 ms
     * so CameraX's background threads can post back. It fails after about 20 s of looper time.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun Activity.v(id: Int) = findViewById<View>(id)!!

    /** Started with a bound camera: the preview view got its surface request from CameraX. */
    private fun startCamera() = Robolectric.buildActivity(WaterMarkCameraActivity::class.java).setup().get()
        .also { a -> idleUntil { (a.v(R.id.pvCamera) as PreviewView).childCount > 0 } }

    /**
     * Reads a private field by name through reflection. The cast to T is unchecked, so a wrong
     * type surfaces only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    @Test
    fun watermarkShowsLocationAndPressureInChosenUnits() {
        // Foot and mmHg are set before the activity starts, so its labels use them.
        UnitSettings.setAltitudeFactor(UnitSettings.FOOT_FACTOR)
        UnitSettings.setPressureFactor(UnitSettings.MMHG_FACTOR)
        // LocationHelper's geocoder is a lazy property. Its backing field "geocoder$delegate" is
        // read by reflection and forced, so its shadow can be given a fixed address.
        val geocoder = LocationHelper.field<Lazy<Geocoder>>("geocoder\$delegate").value
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.US).apply { setAddressLine(0, "Chamonix, France") }))
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The pressure sensor is registered before the activity is built.
        val pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE).also { shadowOf(sensors).addSensor(it) }
        val a = Robolectric.buildActivity(WaterMarkCameraActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // A GPS fix at 1000 m; with the foot factor the label shows 3280.80 ft.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.83; longitude = 6.86; altitude = 1000.0 })
        // 1013.25 hPa of pressure, which the mmHg label shows as 760.0.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(pressure, floatArrayOf(1013.25f)).build())
        shadowOf(Looper.getMainLooper()).idle()

        fun text(id: Int) = (a.v(id) as TextView).text.toString()
        assertEquals("Altitude: 3280.80(ft)", text(R.id.altitudeTv))
        assertEquals("Pressure: 760.0mmHg", text(R.id.pressureTv))
        assertEquals("Lon/Lat: 6.8600°E, 45.8300°N", text(R.id.latLngTv))
        assertEquals("Location: Chamonix, France", text(R.id.locationTv))
    }

    /**
     * CameraX sent the capture to the camera2 session, whose Robolectric shadow never delivers a
     * frame: the test writes the JPEG CameraX would have saved and reports it saved.
     */
    private fun reportSaved(a: WaterMarkCameraActivity, temp: File) {
        // A blue 640x480 landscape frame, written at full JPEG quality to the activity's temporary
        // file.
        temp.outputStream().use {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        // Calls the activity's private save callback the way CameraX would, pointing it at the
        // file just written.
        a.field<ImageCapture.OnImageSavedCallback>("imageSaveCallback")
            .onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(temp)))
    }

    @Test
    fun capturedImageBecomesWatermarkedJpegAndOpensResult() {
        val a = startCamera()
        // The shutter tap shows the progress indicator at once and sets photoFile, which is read
        // next.
        a.v(R.id.ivPhotograph).performClick()
        assertEquals(View.VISIBLE, a.v(R.id.progress).visibility)
        val temp = a.field<File>("photoFile")
        reportSaved(a, temp)
        // Processing finishes asynchronously, so the test waits until the result activity has been
        // started.
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }

        val intent = shadowOf(a).nextStartedActivity
        assertEquals(PhotoResultActivity::class.java.name, intent.component!!.className)
        // The saved file's path comes from the resultImage extra.
        val saved = File(intent.getParcelableExtra<Uri>("resultImage")!!.path!!)
        assertTrue(saved.parent!!.endsWith("DCIM/Camera"))
        // Final names are six dash-separated digit groups plus three more digits. The temporary
        // capture no longer exists after processing.
        assertTrue(saved.name, saved.name.matches(Regex("""\d{4}(-\d{2}){5}-\d{3}\.jpg""")))
        assertFalse(temp.exists())
        assertEquals(View.GONE, a.v(R.id.progress).visibility)
        // Back lens, landscape frame: turned upright; the watermark panel darkens its lower left.
        val photo = BitmapFactory.decodeFile(saved.path)
        // Width and height swap: the 640x480 frame is saved as 480x640.
        assertEquals(480 to 640, photo.width to photo.height)
        // Compares two points in column x 20: the blue channel at y 600 must be more than 60 below
        // the blue at y 40.
        assertTrue(Color.blue(photo.getPixel(20, 600)) < Color.blue(photo.getPixel(20, 40)) - 60)

        // The result screen is started from the same intent and shows the saved image at its
        // upright size; its back button finishes it.
        val result = Robolectric.buildActivity(PhotoResultActivity::class.java, intent).setup().get()
        val shown = (result.v(R.id.ivPhoto) as ImageView).drawable
        assertEquals(480 to 640, shown.intrinsicWidth to shown.intrinsicHeight)
        result.v(R.id.ivBack).performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun failedCaptureShowsErrorAndClearsProgress() {
        val a = startCamera()
        a.v(R.id.ivPhotograph).performClick()
        // Flipping the lens (past ClickThrottle's 500 ms) rebinds the camera; CameraX fails the
        // capture still pending.
        Thread.sleep(600)
        a.v(R.id.ivFlip).performClick()
        // The error toast is the only sign of failure; progress must be hidden once it appears.
        idleUntil { ShadowToast.showedToast(a.getString(R.string.take_photos_error)) }
        assertEquals(View.GONE, a.v(R.id.progress).visibility)
    }

    @Test
    fun failedSaveShowsErrorAndClearsProgress() {
        val a = startCamera()
        Thread.sleep(600) // ClickThrottle's window
        a.v(R.id.ivPhotograph).performClick()
        val temp = a.field<File>("photoFile")
        // The storage changed under the capture: its DCIM is a file, so no photo folder can be made.
        val storage = Files.createTempDirectory("storage").also { it.resolve("DCIM").toFile().writeText("") }
        // Storage is swapped after the shutter tap but before the save report, so only the save
        // step meets the broken folder.
        ShadowEnvironment.setExternalStorageDirectory(storage)
        reportSaved(a, temp)
        idleUntil { ShadowToast.showedToast(a.getString(R.string.take_photos_error)) }
        assertEquals(View.GONE, a.v(R.id.progress).visibility)
        // No result activity is started when saving fails.
        assertNull(shadowOf(a).peekNextStartedActivity())
    }
}
