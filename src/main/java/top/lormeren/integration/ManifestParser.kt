/*
 * Turns each meta-data key whose value equals MODULE_VALUE into an instance of the class that the
 * key names.
 */
package top.lormeren.integration

import android.content.Context
import android.content.pm.PackageManager

/**
 * Finds the [ConfigModule]s that the application's meta-data names.
 */
class ManifestParser(private val context: Context) {

    fun parse(): List<ConfigModule> {
        val appInfo = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // With no meta-data there are no modules. Each named class needs an accessible no-argument
        // constructor and must implement ConfigModule, or parse throws.
        val metaData = appInfo.metaData ?: return emptyList()
        return metaData.keySet()
            .filter { MODULE_VALUE == metaData.getString(it) }
            .map { Class.forName(it).getDeclaredConstructor().newInstance() as ConfigModule }
    }

    companion object {
        const val MODULE_VALUE = "ConfigModule"
    }
}
