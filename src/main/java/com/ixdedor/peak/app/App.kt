/*
 * Sets up process-wide state when the application starts: WebView data directories, Firebase, the
 * injected lifecycle delegate, network clients and locale. The delegate is created in
 * attachBaseContext and must exist before onCreate forwards to it. The companion holds shared
 * flags and the lazily opened MMKV store, which other classes reach through getKv, isReady and
 * setReady.
 */
package com.ixdedor.peak.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView
import com.ixdedor.peak.utils.LanguageUtils
import com.ixdedor.peak.utils.MmkvStore
import com.ixdedor.peak.utils.kt.ErrorLogger
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import com.google.gson.GsonBuilder
import com.tencent.mmkv.MMKV
import jonathanfinerty.once.Once
import lifecycle.AppCallbacks
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.protobuf.ProtoConverterFactory
import t1.AppDelegate
import top.lormeren.app.NetworkConfig

class App : Application() {
    
    private lateinit var mAppDelegate: AppCallbacks
    
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        mAppDelegate = AppDelegate(base!!)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix("")
        }
    }
    
    override fun onCreate() {
        super.onCreate()
        // Called first in onCreate because a WebView data directory suffix can only be set before
        // any WebView is created in the process.
        initWebViewSuffix(this)
        Firebase.initialize(this)
        mAppDelegate.onCreate(this)
        Once.initialise(this)
        
        NetworkConfig.with(this
        ).httpLog(false)
        LanguageUtils.updateLanguage()
        initNetwork()
    }
    
    override fun onTerminate() {
        super.onTerminate()
        mAppDelegate.onTerminate(this)
    }
    
    // Secondary processes get their own WebView data directory
    private fun initWebViewSuffix(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(context)
            // The main process is named after the package, so it keeps the default directory; only
            // other processes with a known name get a suffix.
            if (context.packageName != processName) {
                if (null != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        }
    }
    
    private fun getProcessName(context: Context?): String? {
        if (null == context) {
            return null
        }
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Finds this process by pid among the running app processes; null comes back for a
            // null context, for no match, or after a caught exception.
            for (processInfo in manager.runningAppProcesses) {
                if (processInfo.pid == Process.myPid()) {
                    return processInfo.processName
                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
        return null
    }
    
    private fun initNetwork() {
        // Registers a base URL under a domain key; RetrofitUrlManager can only apply it because
        // configureOkHttp attaches the manager to the OkHttp builder.
        RetrofitUrlManager.getInstance().putDomain("APP_CONFIG_KEY", "http://config.example:8000")
        NetworkConfig.with(this)
            .okHttp(::configureOkHttp)
            .gson(::configureGson)
            .retrofit(::configureRetrofit)
            .httpLog(false)
    }
    
    companion object {
        /**
         * Set to true by LocationVM.startLocating once location updates have been requested.
         */
        private var ready = false
        /** Written by LocationHelper.restartIfPositioning. */
        var isPositioning = false
        /**
         * The store is not opened until the first getKv call, and later calls return the same
         * instance.
         */
        private val kvLazy = lazy(MmkvProvider)
        
        fun isReady() = ready
        fun setReady(value: Boolean) {
            ready = value
        }
        
        fun getKv(): MMKV {
            return kvLazy.value
        }
        
        private fun configureOkHttp(context: Context, builder: OkHttpClient.Builder) {
            RetrofitUrlManager.getInstance().with(builder)
        }
        
        private fun configureGson(context: Context, builder: GsonBuilder) {
            // Lenient mode lets Gson accept JSON that does not strictly follow the format.
            builder.setLenient()
        }
        
        private fun configureRetrofit(context: Context, builder: Retrofit.Builder) {
            builder.addConverterFactory(ProtoConverterFactory.create())
        }
    }
    
    private object MmkvProvider : () -> MMKV {
        override fun invoke(): MMKV {
            return MmkvStore.gpsMmkv
        }
    }
}
