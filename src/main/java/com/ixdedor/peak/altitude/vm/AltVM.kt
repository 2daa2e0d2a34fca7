/*
 * Fetches the altitude for a coordinate pair off the main thread and publishes it, together with
 * the requested point, through a LiveData the UI can observe. The repository and its network
 * service are built lazily on the first fetch.
 */
package com.ixdedor.peak.altitude.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.AltitudeService
import com.ixdedor.peak.altitude.entity.Position
import com.ixdedor.peak.altitude.repo.AltRepo
import com.ixdedor.peak.base.vm.BaseLoadingVM
import com.ixdedor.peak.utils.kt.ErrorLogger
import kotlinx.coroutines.Dispatchers
import org.osmdroid.util.GeoPoint
import top.lormeren.app.NetworkConfig

class AltVM : BaseLoadingVM() {
    
    private val repo by lazy(RepoFactory)
    private val alt = MutableLiveData<Pair<Int, Position>>()
    
    fun getAlt(): LiveData<Pair<Int, Position>> = alt
    
    fun fetchAltitude(latitude: Double, longitude: Double) {
        // Runs on the IO dispatcher, so the result goes out with postValue rather than setValue;
        // any error is only logged.
        loadingLaunch(Dispatchers.IO, {
            val pair = repo.getAltByLatLng(latitude, longitude)
            // The position reuses the requested coordinates rather than any from the result.
            alt.postValue(Pair(pair.first, Position(GeoPoint(latitude, longitude), pair.second)))
            true
        }, { ErrorLogger.log(it) })
    }
    
    private object RepoFactory : () -> AltRepo {
        override fun invoke(): AltRepo {
            return AltRepo(NetworkConfig.createService(AltitudeService::class.java))
        }
    }
}
