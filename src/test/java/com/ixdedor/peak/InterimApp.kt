package com.ixdedor.peak

import android.app.Application
import com.ixdedor.peak.app.lifecycle.AppStartup
import jonathanfinerty.once.Once
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import stubs.server.StandInServer
import top.lormeren.app.AppContext
import top.lormeren.app.NetworkConfig

/**
 * INTERIM, removed when the app builds whole: stands in for App in tests while GlobalConfiguration
 * (and so App's start) can't compile. It does what App's start does, less the framework's
 * fragment callbacks (EventBus registration of fragments).
 */
class InterimApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        AppStartup().onCreate(this)
        Once.initialise(this)
        RetrofitUrlManager.getInstance().putDomain("APP_CONFIG_KEY", "http://config.example:8000")
        NetworkConfig.with(this).okHttp { _, builder -> RetrofitUrlManager.getInstance().with(builder) }.httpLog(false)
        StandInServer.start()
    }
}
