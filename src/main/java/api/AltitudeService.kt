package api

import com.ixdedor.peak.base.data.ApiResult
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/** The altitude server: the height of a point, its data encoded (see decrypt). */
interface AltitudeService {
    @Headers("Domain-Name: APP_CONFIG_KEY")
    @GET("altitude")
    suspend fun getAltitude(@Query("lat") lat: Double, @Query("lon") lon: Double): ApiResult<String>
}
