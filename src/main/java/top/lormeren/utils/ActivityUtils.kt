package top.lormeren.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

object ActivityUtils {

    /**
     * Starts [cls] with the given extras. A null context starts nothing; a context that is not an
     * Activity starts it in a new task.
     */
    fun startActivity(context: Context?, cls: Class<out Activity>, vararg extras: Pair<String, Any?>) {
        context ?: return
        val intent = Intent(context, cls).putExtras(bundleOf(*extras))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
