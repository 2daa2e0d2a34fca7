/*
 * Pairs an optional map point with an altitude, 0.0 by default.
 */
package com.ixdedor.peak.altitude.entity

import org.osmdroid.util.GeoPoint

data class Position(
    var geoPoint: GeoPoint? = null,
    var altitude: Double = 0.0
)
