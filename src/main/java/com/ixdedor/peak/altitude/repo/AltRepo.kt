package com.ixdedor.peak.altitude.repo

import com.ixdedor.peak.base.data.ApiResult
import com.ixdedor.peak.utils.decrypt
import com.ixdedor.peak.utils.kt.ErrorLogger
import api.AltitudeService
import i.AltitudeRepository
import kotlinx.coroutines.CancellationException
import top.lormeren.utils.LogUtils

class AltRepo(private val mAltService: AltitudeService) : AltitudeRepository {

    companion object {
        const val HTTP_OK = 200
        const val HTTP_UNAVAILABLE = 503

        const val API_SUCCESS = 2001
    }


    /**
     * Returns the server status paired with the altitude. Any throwable but a cancellation is
     * logged and not rethrown; alt then stays 0.0 and code keeps whatever was assigned before the
     * failure, [HTTP_UNAVAILABLE] when the call itself failed.
     */
    override suspend fun getAltByLatLng(lat: Double, lon: Double): Pair<Int, Double> {
        var code: Int = HTTP_UNAVAILABLE
        var alt: Double = 0.0
        try {
            val result: ApiResult<String> = mAltService.getAltitude(lat, lon)
            LogUtils.log("海拔服务-----服务端返回的数据--->$result")
            code = result.status
            val data = decrypt(result.data.orEmpty())

            alt = data.toDouble()
            LogUtils.log("海拔服务-----服务端返回的数据.double--->$alt")
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable)
        }




        return code to alt
    }

}
