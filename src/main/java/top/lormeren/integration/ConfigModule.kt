package top.lormeren.integration

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import lifecycle.AppCallbacks

/**
 * The app's configuration of the framework, named in the manifest by a meta-data whose value is
 * [ManifestParser.MODULE_VALUE]. Each method adds to the list it is given.
 */
interface ConfigModule {
    fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>)

    fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppCallbacks>)

    fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>)
}
