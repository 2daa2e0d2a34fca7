package com.ixdedor.peak

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Answers the activity's last permission request as a user would, then lets the main looper run. */
fun answerPermissions(activity: Activity, grant: Boolean) {
    val request = shadowOf(activity).lastRequestedPermission
    val permissions = request.requestedPermissions
    if (grant) shadowOf(activity.application).grantPermissions(*permissions)
    else shadowOf(activity.application).denyPermissions(*permissions)
    val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
    shadowOf(Looper.getMainLooper()).idle()
}

/** Draws the activity's window into target/screens/<name>.png (needs the native graphics mode). */
fun screenshot(activity: Activity, name: String) {
    shadowOf(Looper.getMainLooper()).idle()
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val dir = File("target/screens").apply { mkdirs() }
    File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** lifecycle 2.4.0 keeps the first test's Application in a static factory; each test has its own. */
fun resetViewModelFactory() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}
