/*
 * Collects every callback in the constructor, then forwards the Application's steps in a set
 * order. On attach and create, the built-in initializers run before the app's lifecycles, and
 * onTerminate undoes this in reverse. attachBaseContext already runs from the constructor, so a
 * caller only has to forward onCreate and onTerminate. Fragment callbacks are never registered on
 * the Application itself: FragmentCallbacksInstaller adds them to each FragmentActivity as it is
 * created, with EventBusRegistrar first in that list.
 */
package t1

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import initializer.AppInitializer
import lifecycle.AppCallbacks
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import top.lormeren.app.AppContext
import top.lormeren.integration.ManifestParser
import top.lormeren.lifecycle.CrashMonitorInitializer

/**
 * The framework's side of the Application: it reads the app's configuration modules, hands the
 * Application's lifecycle to the injected app lifecycles, registers the injected activity
 * callbacks, and the injected fragment callbacks on every FragmentActivity that is created.
 */
class AppDelegate(base: Context) : AppCallbacks {
    private val initializers = listOf<AppInitializer>(CrashMonitorInitializer())
    private val appLifecycles = mutableListOf<AppCallbacks>()
    private val activityLifecycles = mutableListOf<Application.ActivityLifecycleCallbacks>()
    /**
     * EventBusRegistrar is seeded here, so it comes before any fragment callbacks that the modules
     * add.
     */
    private val fragmentLifecycles = mutableListOf<FragmentManager.FragmentLifecycleCallbacks>(EventBusRegistrar())
    /**
     * The installer keeps a reference to this same list, so the callbacks the modules add in init
     * below are the ones it registers.
     */
    private val fragmentInstaller = FragmentCallbacksInstaller(fragmentLifecycles)

    init {
        // Each module fills all three lists before attachBaseContext runs, so the modules' app
        // lifecycles also receive the base context; a module that cannot be loaded makes
        // construction throw.
        ManifestParser(base).parse().forEach {
            it.injectAppLifecycle(base, appLifecycles)
            it.injectActivityLifecycle(base, activityLifecycles)
            it.injectFragmentLifecycle(base, fragmentLifecycles)
        }
        attachBaseContext(base)
    }

    override fun attachBaseContext(base: Context?) {
        initializers.forEach { it.attachBaseContext(base) }
        appLifecycles.forEach { it.attachBaseContext(base) }
    }

    override fun onCreate(application: Application) {
        // AppContext is set before any initializer or lifecycle runs, so they can already call
        // AppContext.get.
        AppContext.init(application)
        initializers.forEach { it.init(application) }
        appLifecycles.forEach { it.onCreate(application) }
        activityLifecycles.forEach { application.registerActivityLifecycleCallbacks(it) }
        application.registerActivityLifecycleCallbacks(fragmentInstaller)
    }

    override fun onTerminate(application: Application) {
        // Removing the installer first means no activity created during shutdown gets fragment
        // callbacks.
        application.unregisterActivityLifecycleCallbacks(fragmentInstaller)
        activityLifecycles.forEach { application.unregisterActivityLifecycleCallbacks(it) }
        appLifecycles.forEach { it.onTerminate(application) }
        initializers.forEach { it.onTerminate(application) }
    }

    private class FragmentCallbacksInstaller(
        private val callbacks: List<FragmentManager.FragmentLifecycleCallbacks>
    ) : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is FragmentActivity) {
                callbacks.forEach {
                    // Passing true also covers fragments in child fragment managers.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(it, true)
                }
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * A fragment with @Subscribe methods is registered on EventBus once it has started, so its
     * view exists when a sticky event arrives, and unregistered when it is destroyed.
     */
    private class EventBusRegistrar : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            // The isRegistered check stops a restart (onStart again after onStop) from registering
            // the same fragment twice, which EventBus would reject.
            if (hasSubscriber(f) && !EventBus.getDefault().isRegistered(f)) {
                EventBus.getDefault().register(f)
            }
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            if (EventBus.getDefault().isRegistered(f)) {
                EventBus.getDefault().unregister(f)
            }
        }

        private fun hasSubscriber(f: Fragment) =
            f.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
    }
}
