/*
 * Checks ImageUtils on real bitmaps, drawn in Robolectric's native graphics mode so pixel reads
 * reflect actual drawing. Watermarking is checked for size, front-lens mirroring and mark
 * placement. The EXIF rotation matrix is checked by recovering its angle. The aspect,
 * rotation-index and file-name helpers are checked against fixed values.
 */
package com.ixdedor.peak.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import kotlin.math.atan2
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageUtilsTest {

    @Test
    fun addWaterMarkKeepsSizeAndMirrorsForFrontLens() {
        // Left half red, right half blue; a green mark.
        val base = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.RED)
            for (x in 100 until 200) for (y in 0 until 100) setPixel(x, y, Color.BLUE)
        }
        val mark = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        val app = RuntimeEnvironment.getApplication()
        // false is the back lens and true the front, the same flag the EXIF cases pass.
        val back = ImageUtils.addWaterMark(app, base, mark, false)
        val front = ImageUtils.addWaterMark(app, base, mark, true)
        assertEquals(listOf(200, 100, 200, 100), listOf(back.width, back.height, front.width, front.height))
        assertEquals(Color.RED, back.getPixel(5, 5))
        // The front copy is mirrored horizontally, so its top-left corner takes the blue of the
        // right half.
        assertEquals(Color.BLUE, front.getPixel(5, 5))
        // The mark sits at the lower left, above the mirrored photo.
        assertEquals(Color.GREEN, front.getPixel(8, 92))
    }

    /**
     * Reads the matrix values and recovers the turn as atan2(MSKEW_Y, MSCALE_X) in whole degrees.
     * A rotation by θ puts cos θ at MSCALE_X and sin θ at MSKEW_Y, so 90° gives (0, 1) and atan2
     * returns 90.
     */
    private fun angle(exif: Int, w: Int, h: Int, front: Boolean): Int {
        val v = FloatArray(9).also {
            ImageUtils.getExifRotationMatrix(exif, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), front).getValues(it)
        }
        return Math.toDegrees(atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]).toDouble()).roundToInt()
    }

    /**
     * Cases cover EXIF codes 0, 1, 2, 3 and 6, both frame orientations and both lenses. For
     * example, code 0 on a 4x3 back-lens frame turns 90°, while the same code on a 3x4 frame turns
     * 0°.
     */
    @Test
    fun exifRotationMatrix() {
        // exif, width, height, front lens (1), degrees turned
        listOf(
            intArrayOf(0, 4, 3, 0, 90), intArrayOf(1, 4, 3, 1, -90), intArrayOf(0, 3, 4, 0, 0),
            intArrayOf(2, 3, 4, 1, 90), intArrayOf(2, 3, 4, 0, -90), intArrayOf(2, 4, 3, 1, 0),
            intArrayOf(3, 3, 4, 1, -90), intArrayOf(3, 3, 4, 0, 90), intArrayOf(3, 4, 3, 0, 0),
            intArrayOf(6, 4, 3, 0, 90), intArrayOf(6, 3, 4, 1, 180),
        ).forEach { (e, w, h, f, deg) -> assertEquals("$e $w x $h $f", deg, angle(e, w, h, f == 1)) }
    }

    @Test
    fun aspectType() {
        // 4000x3000 and a square frame give type 0; 16:9 gives type 1 whichever way it is held.
        assertEquals(0, ImageUtils.getAspectType(4000, 3000))
        assertEquals(1, ImageUtils.getAspectType(1920, 1080))
        assertEquals(1, ImageUtils.getAspectType(1080, 1920))
        assertEquals(0, ImageUtils.getAspectType(1000, 1000))
    }

    @Test
    fun rotationIndexCoversAllFourRotations() {
        // Index 4 wraps back to 0.
        assertEquals(listOf(0, 1, 2, 3, 0), listOf(0, 1, 2, 3, 4).map { ImageUtils.getRotationIndex(it) })
    }

    @Test
    fun createPhotoFileName() {
        // The name is the prefix, dash-separated lowercase hex groups and .jpg. The third value is
        // that name without the extension, and the folder ends in DCIM/Camera.
        val (name, folder, sub) = ImageUtils.createPhotoFile("IMG_")
        assertTrue(name, name.matches(Regex("IMG_[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{2}\\.jpg")))
        assertEquals("$sub.jpg", name)
        assertTrue(folder.path.endsWith("DCIM/Camera"))
    }
}
