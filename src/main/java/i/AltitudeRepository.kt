package i

interface AltitudeRepository {
    /** The server's status code paired with the altitude of the point, in metres. */
    suspend fun getAltByLatLng(lat: Double, lon: Double): Pair<Int, Double>
}
