/*
 * Supplies this app's lifecycle callbacks through the ConfigModule hooks, appending fragment,
 * application and activity callbacks to the lists the framework passes in.
 */
package com.ixdedor.peak.app

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ixdedor.peak.app.lifecycle.AppStartup
import com.ixdedor.peak.app.lifecycle.FragmentLifecycleCallbackImpl
import com.ixdedor.peak.app.lifecycle.ScreenViewTracker
import com.ixdedor.peak.app.lifecycle.StatusBarStyleCallbacks
import lifecycle.AppCallbacks
import top.lormeren.integration.ConfigModule

class GlobalConfiguration : ConfigModule {
    /**
     * Each hook only appends, so callbacks that other modules have already placed in the list stay
     * where they are.
     */
    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {
        lifecycles.add(FragmentLifecycleCallbackImpl())
    }
    
    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppCallbacks>) {
        lifecycles.add(AppStartup())
    }
    
    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {
        lifecycles.add(ScreenViewTracker())
        lifecycles.add(StatusBarStyleCallbacks())
    }
}
