/*
 * Turns coordinates and distances into display strings. UnitSettings decides between decimal
 * degrees and degrees-minutes-seconds, and a hemisphere letter is added from the sign.
 */
package com.ixdedor.peak.utils

import kotlin.math.abs

/**
 * Truncates toward zero at each step. For example, 12.5 gives degrees 12, minutes 30.0,
 * wholeMinutes 30 and seconds 0.00, so the result is 12°30'0.00″. Callers pass abs values, so no
 * sign shows up here.
 */
fun formatDms(x:Double):String{         // 严格来说应该是 double min
    val degrees = x.toInt()
    val minutes = (x - degrees)*60
    val wholeMinutes = minutes.toInt()
    val seconds = abs((minutes - wholeMinutes)*60)
    val strSeconds = String.format("%.2f", seconds)

    return "$degrees°${wholeMinutes}'${strSeconds}″"
}

fun formatLatitude(x:Double):String{
    val str = if( UnitSettings.isCoordinateSystemEnabled() ){
        String.format("%.4f", abs(x) ) + "°"
    }else {
        formatDms( abs(x) )
    }

    // Zero counts as N. The letter replaces the minus sign that abs removed.
    return str + if( x < 0.0 ) "S" else "N"
}

fun formatLongitude(x:Double):String{
    val str = if( UnitSettings.isCoordinateSystemEnabled() ){
        String.format("%.4f", abs(x) ) + "°"
    }else {
        formatDms( abs(x) )
    }

    return str + if( x < 0.0 ) "W" else "E"
}

fun formatDistance(distanceInMeters: Double ): String {
    val selectedUnit = UnitSettings.getAltitudeUnit()
    // The distance is multiplied by the selected unit's factor and rounded to two decimals in the
    // default locale. For example, 1234.5 m with a factor of 1 gives "1234.50" plus the unit
    // string.
    val strDistance = String.format(
        "%.2f",
        (distanceInMeters * selectedUnit.units)
    )
    return  strDistance + selectedUnit.unitStr
}
