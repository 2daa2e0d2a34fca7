/*
 * Shows two alert dialogs that explain a camera or location problem and offer to open a system
 * settings screen. Both follow the same steps. The positive button tries to open the settings
 * screen; if that throws, it shows a toast and reports the error, and it dismisses the dialog
 * either way. The negative button only dismisses. Building and showing the dialog are wrapped so
 * that any failure is reported instead of thrown to the caller.
 */
package com.ixdedor.peak.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.ixdedor.peak.R
import com.ixdedor.peak.utils.kt.ErrorLogger
import com.ixdedor.peak.utils.kt.ToastHelper
import top.lormeren.base.view.activity.SimpleActivity

object PermissionDialogs {
    /**
     * Accepts any Context and sends the user to the app's own settings page through DialogUtils.
     */
    fun showCameraTipsDialog(context: Context) {
        try {
            AlertDialog.Builder(context).apply {
                setMessage(context.getString(R.string.device_camera_tips))
                // The dialog is not cancelable, so back and outside taps do nothing; only the two
                // buttons close it.
                setCancelable(false)
                setPositiveButton(
                    context.getString(R.string.ok_str),
                    DialogInterface.OnClickListener { dialog, which ->
                        try {
                            DialogUtils.openAppSettings(context)
                        } catch (th: Throwable) {
                            ToastHelper.show(
                                context, context.getString(R.string.fail_open_camera_tips)
                            )
                            ErrorLogger.report(th)
                        }
                        // Runs after both the success path and the failure path, so the dialog
                        // closes even when settings could not open.
                        dialog.dismiss()
                    })
                setNegativeButton(
                    context.getString(R.string.no_thanks_str),
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    })
            }.create().apply {
                show()
            }
        } catch (th: Throwable) {
            ErrorLogger.report(th)
        }
    }

    /**
     * Needs a SimpleActivity, since it starts the settings screen directly from that activity
     * instead of going through DialogUtils.
     */
    fun showLocationTipsDialog(activity: SimpleActivity) {
        try {
            AlertDialog.Builder(activity).apply {
                setMessage(activity.getString(R.string.device_location_tips))
                setCancelable(false)
                setPositiveButton(
                    activity.getString(R.string.ok_str),
                    DialogInterface.OnClickListener { dialog, which ->
                        try {
                            // Opens the system screen for location source settings. A missing
                            // handler is caught below.
                            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        } catch (th: Throwable) {
                            ToastHelper.show(
                                activity,
                                activity.getString(R.string.fail_open_location_tips)
                            )
                            ErrorLogger.report(th)
                        }
                        dialog.dismiss()
                    })
                setNegativeButton(
                    activity.getString(R.string.no_thanks_str),
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                    })
            }.create().apply {
                show()
            }
        } catch (th: Throwable) {
            // Covers errors from building or showing the dialog, which are reported instead of
            // passed on to the caller.
            ErrorLogger.report(th)
        }
    }
}
