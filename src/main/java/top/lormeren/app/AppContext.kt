package top.lormeren.app

import android.app.Application

/**
 * The Application, set by the framework's delegate when the app is created.
 */
object AppContext {
    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    fun get(): Application = application
}
