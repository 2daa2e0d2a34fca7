/*
 * Bitmap and file helpers for a camera flow. They compose a watermarked photo, pick rotation
 * matrices, name and place output files, build shareable URIs and tell the media store about saved
 * images. addWaterMark is the main path: it may mirror the base image, works out one scale factor
 * from the image shape and screen width, scales the watermark and the optional overlay by that
 * factor, and draws all three onto a new bitmap. The other methods work on their own and share
 * only the constants at the top.
 */
package com.ixdedor.peak.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.view.Surface
import androidx.core.content.FileProvider
import com.ixdedor.peak.R
import com.ixdedor.peak.utils.kt.ErrorLogger
import top.lormeren.app.AppContext
import top.lormeren.utils.DpUtils
import top.lormeren.utils.LogUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object ImageUtils {

    const val TIME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"
    const val JPG_EXTENSION = ".jpg"
    /**
     * Both ratios are long side over short side. getAspectType measures an image against them.
     */
    private const val PORTRAIT_RATIO = 4.0 / 3
    private const val LANDSCAPE_RATIO = 16.0 / 9
    const val MEDIA_SCAN_ACTION = "android.intent.action.MEDIA_SCANNER_SCAN_DIR"

    fun addWaterMark(
        context: Context,
        bitmap: Bitmap,
        waterMarkBitmap: Bitmap,
        needMirror: Boolean,
        cropBitmap: Bitmap? = null
    ): Bitmap {
        // A bitmap's config can be null; ARGB_8888 is used for the output in that case.
        val bitmapConfig = bitmap.config ?: Bitmap.Config.ARGB_8888
        val baseImageWidth = bitmap.width
        val baseImageHeight = bitmap.height

        // 水平镜像翻转
        val actualBaseBitmap = if (needMirror) {
            Matrix().run {
                postScale(-1f, 1f) // 水平翻转
                // A negative x scale flips the image left to right. createBitmap shifts the result
                // back into place, so the size does not change.
                Bitmap.createBitmap(bitmap, 0, 0, baseImageWidth, baseImageHeight, this, true)
            }
        } else {
            bitmap
        }

        val waterMarkWidth = waterMarkBitmap.width
        val waterMarkHeight = waterMarkBitmap.height
        // Portrait example, 3000x4000 on a 1080-px-wide screen: the ratio is 0.75, which is in
        // 0.6..0.8, so the scale is 3000/1080/1.2 ≈ 2.31. Landscape example, 4000x3000: the ratio
        // is 1.33, which is in 1.2..1.4, so the scale is 3000*3000*1.7/(4000*1080)/1.5 ≈ 2.36.
        val waterMarkScale = run {
            var scale: Float
            val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
            // A zero screen width or zero image width falls back to a scale of 1, which avoids
            // dividing by zero.
            if (screenWidth != 0f && baseImageWidth != 0) {
                if (baseImageWidth <= baseImageHeight) { //竖图
                    val ratio = (baseImageWidth.toFloat() / baseImageHeight).toDouble()
                    if (ratio in 0.6..0.8) {//照片小于4:3的竖图
                        scale = baseImageWidth / screenWidth
                        scale /= 1.2f
                    } else {
                        scale = baseImageWidth / screenWidth
                    }
                } else {//横图
                    val ratio = (baseImageWidth.toFloat() / baseImageHeight).toDouble()
                    if (ratio in 1.2..1.4) {//照片大于4:3的横图
                        // For landscape images the scale grows with the square of the height and
                        // shrinks with the width, so wide images get a smaller mark.
                        scale = baseImageHeight * baseImageHeight * 1.7f / (baseImageWidth * screenWidth)
                        scale /= 1.5f
                    } else {
                        scale = baseImageHeight * baseImageHeight * 1.7f / (baseImageWidth * screenWidth)
                    }
                }
            } else {
                scale = 1f
            }
            return@run scale
        }


        val matrix = Matrix().apply {
            postScale(waterMarkScale, waterMarkScale)
        }
        LogUtils.log("addWaterMarkByBitmap2-->$waterMarkScale")

        val actualWaterMarkBitmap = Bitmap.createBitmap(
            waterMarkBitmap, 0, 0, waterMarkWidth, waterMarkHeight, matrix, true
        )

        // 裁剪图片
        val actualCropBitmap = cropBitmap?.let {
            // The overlay gets the same matrix as the watermark, so both scale together.
            Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
        }

        // The output keeps the original size and config. The base image, mirrored if asked, is
        // drawn at the origin and covers the whole output.
        val newBitmap = Bitmap.createBitmap(baseImageWidth, baseImageHeight, bitmapConfig)
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(actualBaseBitmap, 0f, 0f, null)

        // 计算水印位置
        val waterMarkLeft = DpUtils.dp2px(context, 10) * waterMarkScale
        val waterMarkTop = (baseImageHeight - DpUtils.dp2px(
            context, 10
        ) * waterMarkScale - actualWaterMarkBitmap.height * 1F)
        canvas.drawBitmap(
            actualWaterMarkBitmap, waterMarkLeft, waterMarkTop, null
        )
        //图片裁剪
        actualCropBitmap?.let {
            // The overlay is centered on the image.
            val left = (baseImageWidth - it.width) / 2f
            val top = (baseImageHeight - it.height) / 2f
            canvas.drawBitmap(it, left, top, null)
        }
        canvas.save()
        return newBitmap
    }

    /**
     * Returns 0 when the long/short ratio is at least as close to 4:3 as to 16:9, and 1 otherwise.
     * For example, 4000x3000 (1.33) gives 0 and 1920x1080 (1.78) gives 1. A tie gives 0.
     */
    fun getAspectType(imageWidth: Int, imageHeight: Int): Int {
        val max = max(imageWidth, imageHeight)
        val min = min(imageWidth, imageHeight)
        val aspectRatio = max.toDouble() / min
        val nearerPortraitRatio =
            abs(aspectRatio - PORTRAIT_RATIO) <= abs(aspectRatio - LANDSCAPE_RATIO)
        return if (nearerPortraitRatio) {
            0
        } else {
            1
        }
    }

    /**
     * Only builds the File object, named from the current time in the given pattern with US-locale
     * digits plus the extension. Nothing is created on disk.
     */
    fun createTimestampFile(baseFolder: File, format: String, extension: String) =
        File(
            baseFolder, SimpleDateFormat(
                format, Locale.US
            ).format(System.currentTimeMillis()) + extension
        )

    /** Helper function used to create a timestamped file
     * @return
     * a Pair <name,baseFolder>
     * */
    fun createCameraPhotoName(): Pair<String, File> {
        val sdPath =
            Environment.getExternalStorageDirectory().absoluteFile.toString() + File.separator + "水印打卡相机" + File.separator

        // The name is the epoch millisecond count plus .jpg, so two calls within the same
        // millisecond give the same name.
        val finalFileName = System.currentTimeMillis().toString() + JPG_EXTENSION

        val fileFolder =
            File(sdPath).apply { if (!exists()) mkdir() }
        return Pair(finalFileName, fileFolder)
    }

    /** Helper function used to create a uniquely named photo file
     * @return
     * a Pair <`finalFileName`,`baseFolder`,`customFileName`>
     * <br>`finalFileName` is file's name with ".jpg";
     * `customFileName` define by [prefix];
     * @param prefix custom prefix for jpg file's name
     * */
    fun createPhotoFile(prefix: String): Triple<String, File, String> {
        val sdPath =
            Environment.getExternalStorageDirectory().absoluteFile.toString() + File.separator + "DCIM" + File.separator + "Camera" + File.separator
        val uuid = UUID.randomUUID().toString()
        // The first 16 chars of the UUID, hyphens included.
        val uuidPrefix = uuid.substring(startIndex = 0, endIndex = 16)
        // With prefix "IMG_", the base name is 20 characters and the final name adds .jpg.
        val customSubFileName = "$prefix$uuidPrefix"
        val finalFileName = "$customSubFileName$JPG_EXTENSION"
        val baseFolder =
            File(sdPath).apply { if (!exists()) mkdir() }
        return Triple(finalFileName, baseFolder, customSubFileName)
    }

    /**
     * Rotation depends on both the orientation value and the bitmap's shape. For 0 and 1, only
     * wider-than-tall bitmaps turn. For 2 and 3, only taller-than-wide bitmaps turn, and in
     * opposite directions. isViewH picks the sign in those three cases. Any other value turns wide
     * bitmaps 90° and tall ones 180°. postRotate(0) leaves the identity matrix.
     */
    fun getExifRotationMatrix(exifOrientation: Int, bitmap: Bitmap, isViewH: Boolean): Matrix {
        val matrix = Matrix()
        when (exifOrientation) {
            0, 1 -> {
                if (bitmap.width > bitmap.height) {
                    if (isViewH) {//向左翻转
                        matrix.postRotate(-90f)
                    } else {//向右翻转
                        matrix.postRotate(90f)
                    }
                } else {
                    matrix.postRotate(0F)
                }
            }

            2 -> {
                if (bitmap.width < bitmap.height) {
                    if (isViewH) {
                        matrix.postRotate(90f)
                    } else {
                        matrix.postRotate(-90f)
                    }
                } else {
                    matrix.postRotate(0F)
                }
            }

            3 -> {
                if (bitmap.width < bitmap.height) {
                    if (isViewH) {
                        matrix.postRotate(-90f)
                    } else {
                        matrix.postRotate(90f)
                    }
                } else {
                    matrix.postRotate(0f)
                }
            }

            else -> {
                if (bitmap.width > bitmap.height) {
                    matrix.postRotate(90f)
                } else {
                    matrix.postRotate(180f)
                }
            }
        }
        return matrix
    }

    // Falls back to the app's files directory when no media directory is available
    val photoDir: File
        get() {
            val app =  AppContext.get()
            // This is recomputed on every read. It uses the first external media folder with a
            // subfolder named after the app, creating it if needed.
            val mediaDir = app.externalMediaDirs.firstOrNull()?.let {
                File(it, app.resources.getString(R.string.app_name)).apply { mkdirs() }
            }
            // The exists check also covers the case where mkdirs failed.
            return if (mediaDir != null && mediaDir.exists()) mediaDir else app.filesDir
        }

    /**
     * rotationMode must be non-negative. Values wrap modulo 4, so 5 maps to ROTATION_90, while a
     * negative value gives a negative index and the array access throws.
     */
    fun getRotationIndex(rotationMode: Int): Int {
        return intArrayOf(
            Surface.ROTATION_0,
            Surface.ROTATION_90,
            Surface.ROTATION_180,
            Surface.ROTATION_270
        )[rotationMode % 4]
    }

    fun getImageUri(imageFile: File, context: Context): Uri {
        // From API 24 on, a content URI comes from the FileProvider; the authority string must
        // match the provider declared for the app. Older versions use a plain file URI.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.ixdedor.peak.fileProvider", imageFile)
        } else {
            Uri.fromFile(imageFile)
        }
    }

    /**
     * From API 23 on this always returns true without checking. Below that, it opens the legacy
     * camera and writes its own parameters back as a probe; any exception there means false. The
     * camera is released whenever opening succeeded.
     */
    fun checkCameraAvailable(): Boolean {
        var isAvailable = true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            var camera: Camera? = null
            try {
                camera = Camera.open()
                val cameraParameters = camera.parameters
                camera.parameters = cameraParameters
            } catch (e: Exception) {
                ErrorLogger.report(e)
                isAvailable = false
            }
            if (camera != null) {
                try {
                    camera.release()
                } catch (e: Exception) {
                    ErrorLogger.report(e)
                }
            }
        }
        return isAvailable
    }

    /**
     * Adds a media-store row with the file path and JPEG type, then asks the scanner to scan
     * imageUri. The URI returned by insert is not used, and any failure is printed and swallowed.
     */
    fun insertImageToGallery(imageUri: Uri, image: File, context: Context) {
        try {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, image.absolutePath)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            )
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri
                )
            )
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    fun scanMediaFile(context: Context, uri: Uri?) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = uri
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        context.sendBroadcast(scanIntent)
    }
}
