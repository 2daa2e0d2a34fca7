package com.ixdedor.peak.app

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ixdedor.peak.app.lifecycle.AppStartup
import com.ixdedor.peak.app.lifecycle.FragmentLifecycleCallbackImpl
import com.ixdedor.peak.app.lifecycle.ScreenViewTracker
import com.ixdedor.peak.app.lifecycle.StatusBarStyleCallbacks
import top.lormeren.integration.d_2

class GlobalConfiguration : d_2 {
    /**
     * Each method only appends to the list it is given and leaves existing entries in place.
     */
    override fun a(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {
        lifecycles.add(FragmentLifecycleCallbackImpl())
    }
    
    override fun b(context: Context, lifecycles: MutableList<t1.d_2>) {
        lifecycles.add(AppStartup())
    }
    
    override fun c(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {
        // Both activity callbacks are added in this fixed order.
        lifecycles.add(ScreenViewTracker())
        lifecycles.add(StatusBarStyleCallbacks())
    }
}
