package top.lormeren.app

import android.app.Application
import android.content.Context
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import top.lormeren.utils.LogUtils

/**
 * The framework's network setup: the app adjusts the OkHttpClient, Gson and Retrofit builders
 * through the three callbacks, and services are created from the Retrofit that they build.
 * Any change drops the built Retrofit, so the next service sees it.
 */
object NetworkConfig {
    /** Services name their server with a Domain-Name header; this base is only Retrofit's default. */
    private const val DEFAULT_BASE_URL = "http://localhost/"

    private var context: Context? = null
    private var okHttpConfig: ((Context, OkHttpClient.Builder) -> Unit)? = null
    private var gsonConfig: ((Context, GsonBuilder) -> Unit)? = null
    private var retrofitConfig: ((Context, Retrofit.Builder) -> Unit)? = null
    private var httpLog = false
    private var retrofit: Retrofit? = null

    fun with(application: Application) = apply {
        context = application
        retrofit = null
    }

    fun okHttp(config: (Context, OkHttpClient.Builder) -> Unit) = apply {
        okHttpConfig = config
        retrofit = null
    }

    fun gson(config: (Context, GsonBuilder) -> Unit) = apply {
        gsonConfig = config
        retrofit = null
    }

    fun retrofit(config: (Context, Retrofit.Builder) -> Unit) = apply {
        retrofitConfig = config
        retrofit = null
    }

    /** Whether each request and its response code are logged. */
    fun httpLog(enabled: Boolean) = apply {
        httpLog = enabled
        retrofit = null
    }

    fun <T> createService(service: Class<T>): T = obtainRetrofit().create(service)

    @Synchronized
    private fun obtainRetrofit(): Retrofit = retrofit ?: buildRetrofit().also { retrofit = it }

    private fun buildRetrofit(): Retrofit {
        val context = context ?: AppContext.get()
        val clientBuilder = OkHttpClient.Builder()
        if (httpLog) {
            clientBuilder.addInterceptor { chain ->
                chain.proceed(chain.request()).also {
                    LogUtils.log("${it.request.method} ${it.request.url} -> ${it.code}")
                }
            }
        }
        okHttpConfig?.invoke(context, clientBuilder)
        val gsonBuilder = GsonBuilder()
        gsonConfig?.invoke(context, gsonBuilder)
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(DEFAULT_BASE_URL)
            .client(clientBuilder.build())
        // The app's converters come first; Gson takes every type they leave.
        retrofitConfig?.invoke(context, retrofitBuilder)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        return retrofitBuilder.build()
    }
}
