package lifecycle

import android.app.Application
import android.content.Context

/**
 * The Application's lifecycle, handed on by the framework's delegate to each part that needs it.
 */
interface AppCallbacks {
    fun attachBaseContext(base: Context?)

    fun onCreate(application: Application)

    fun onTerminate(application: Application)
}
