package com.ixdedor.peak.utils.kt

import android.content.Context
import androidx.fragment.app.Fragment
import top.lormeren.utils.showTextAlt

object ToastHelper {
    fun show(context: Context, text: CharSequence) {
        showTextAlt(context, text)
    }

    /** Nothing is shown once the fragment has left its activity. */
    fun show(fragment: Fragment, text: CharSequence) {
        fragment.activity?.let { show(it, text) }
    }
}
