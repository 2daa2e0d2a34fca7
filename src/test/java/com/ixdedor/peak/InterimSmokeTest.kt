package com.ixdedor.peak

import com.ixdedor.peak.utils.UnitSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = InterimApp::class)
class InterimSmokeTest {
    @Test
    fun unitsRoundTrip() {
        UnitSettings.setAltitudeFactor(UnitSettings.FOOT_FACTOR)
        assertEquals(UnitSettings.AltitudeUnit.FOOT, UnitSettings.getAltitudeUnit())
        UnitSettings.setAltitudeFactor(UnitSettings.METRE_FACTOR)
        assertEquals(UnitSettings.AltitudeUnit.METRE, UnitSettings.getAltitudeUnit())
    }
}
