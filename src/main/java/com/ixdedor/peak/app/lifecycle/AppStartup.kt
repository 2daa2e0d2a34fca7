/*
 * Runs app-wide startup work through AppCallbacks: it logs when the base context is attached and
 * when the app terminates. On creation it makes one call only when running in the main process,
 * then initializes MMKV with the application and turns its logging off.
 */
package com.ixdedor.peak.app.lifecycle

import app.fennozo.SignatureVerifier

import android.app.Application
import android.content.Context

import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

import lifecycle.AppCallbacks

import top.lormeren.utils.LogUtils
import top.lormeren.utils.ProcessUtils

class AppStartup : AppCallbacks {

    override fun attachBaseContext(base: Context?) {
        LogUtils.log("attachBaseContext")
    }

    override fun onCreate(application: Application) {
        // Every process of the app runs onCreate, so this check keeps the next call to the main
        // process alone.
        val isMainProcess = ProcessUtils.isMainProcess(application)
        if (isMainProcess) {
            SignatureVerifier.a(5,60)
        }
        LogUtils.log("onCreate")
        // MMKV is initialized in every process, not only the main one, and before its log level is
        // set.
        MMKV.initialize(application)
        //关闭log
        MMKV.setLogLevel(MMKVLogLevel.LevelNone)

    }

    override fun onTerminate(application: Application) {
        LogUtils.log("onTerminate")
    }
}
