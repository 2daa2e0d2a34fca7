package initializer

import android.app.Application
import android.content.Context

/**
 * A part of the framework that the delegate sets up with the Application.
 */
interface AppInitializer {
    fun attachBaseContext(context: Context?)

    fun init(application: Application)

    fun onTerminate(application: Application)
}
