/*
 * Maps a heading in degrees to one of eight compass-point strings, using 60-degree sectors for the
 * diagonals and 30-degree sectors for the cardinal points.
 */
package com.ixdedor.peak.utils

object CompassUtils {
    const val NORTH = "N"
    private const val SOUTH = "S"
    private const val WEST = "W"
    private const val SOUTH_WEST = "SW"
    private const val EAST = "E"
    private const val SOUTH_EAST = "SE"
    private const val NORTH_WEST = "NW"
    private const val NORTH_EAST = "NE"

    /**
     * Each sector is open below and closed above. Anything outside 15..345 falls to NORTH,
     * including 0, 360, negatives and NaN. For example, 15f gives N, 15.5f gives NE and 345f gives
     * N.
     */
    fun getDirection(degrees: Float): String {
        return when {
            degrees > 15f && degrees <= 75f -> NORTH_EAST
            degrees > 75f && degrees <= 105f -> EAST
            degrees > 105f && degrees <= 165f -> SOUTH_EAST
            degrees > 165f && degrees <= 195f -> SOUTH
            degrees > 195f && degrees <= 255f -> SOUTH_WEST
            degrees > 255f && degrees <= 285f -> WEST
            degrees > 285f && degrees < 345f -> NORTH_WEST
            else -> NORTH  // 这个应该覆盖0
        }
    }
}
