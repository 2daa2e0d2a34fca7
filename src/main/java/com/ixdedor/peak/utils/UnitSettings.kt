/*
 * Keeps the chosen altitude and pressure units, stored as their conversion factors, plus a
 * coordinate-system flag, in the app's key-value store. Setters write raw floats, and getters map
 * them back by exact float equality, so callers should pass an enum's units value. Unset keys read
 * as metres, kPa and enabled.
 */
package com.ixdedor.peak.utils

import com.ixdedor.peak.app.App

object UnitSettings {

    private const val altitudeUnitsKey = "now_altitude_units"
    const val METRE_FACTOR = 1F
    const val FOOT_FACTOR = 3.2808F

    /**
     * Each factor is the unit's amount per mbar: 1013 mbar times 0.1 is 101.3 kPa.
     */
    const val KPA_FACTOR = 0.1F
    const val MBAR_FACTOR = 1F
    const val ATM_FACTOR = 0.00098692F
    const val MMHG_FACTOR = 0.7500617F

    private const val pressureUnitsKey = "pressure_units"

    private const val coordinateSystemKey = "coordinate_system_units"

    private val settingsMmkv by lazy { App.getKv() }

    fun getAltitudeUnit(): AltitudeUnit {
        // Any stored factor other than exactly 1 reads as FOOT, whether it is 3.2808 or even 2.0.
        return if (settingsMmkv.getFloat(altitudeUnitsKey, METRE_FACTOR) == METRE_FACTOR) {
            AltitudeUnit.METRE
        } else {
            AltitudeUnit.FOOT
        }
    }

    fun getPressureUnit(): PressureUnit {
        // A missing key or an unmatched factor falls back to KPA.
        return when (settingsMmkv.getFloat(pressureUnitsKey, KPA_FACTOR)) {
            MBAR_FACTOR -> PressureUnit.MBAR
            ATM_FACTOR -> PressureUnit.ATM
            MMHG_FACTOR -> PressureUnit.MMHG
            else -> PressureUnit.KPA
        }
    }

    fun isCoordinateSystemEnabled(): Boolean {
        return settingsMmkv.getBoolean(coordinateSystemKey, true)
    }

    fun setAltitudeFactor(factor: Float) {
        settingsMmkv.encode(altitudeUnitsKey, factor)
    }

    fun setPressureFactor(factor: Float) {
        settingsMmkv.encode(pressureUnitsKey, factor)
    }

    fun setCoordinateSystemEnabled(enabled: Boolean) {
        settingsMmkv.encode(coordinateSystemKey, enabled)
    }

    enum class AltitudeUnit(val units: Float, val unitStr: String) {
        METRE(METRE_FACTOR, "(m)"),
        FOOT(FOOT_FACTOR, "(ft)")
    }

    enum class PressureUnit(val units: Float, val unitStr: String) {
        KPA(KPA_FACTOR, "kpa"),
        MBAR(MBAR_FACTOR, "mbar"),
        ATM(ATM_FACTOR, "atm"),
        MMHG(MMHG_FACTOR, "mmHg")
    }
}
