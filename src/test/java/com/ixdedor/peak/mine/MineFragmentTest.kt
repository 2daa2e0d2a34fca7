/*
 * Drives the Mine screen under Robolectric. Each test hosts a fresh MineFragment in a
 * SimpleActivity, taps its unit labels, and checks two things: what UnitSettings saves, and how
 * the labels are painted (white for the chosen unit, black for its partner). The second test reads
 * UnitSettings directly after clearing its stored keys, which checks the defaults and that a unit
 * is matched only by an exact factor. Unit choices persist in the app's key-value store between
 * screens, so each test first sets the values it depends on.
 */
package com.ixdedor.peak.mine

import android.graphics.Color
import android.os.Looper
import com.ixdedor.peak.app.App
import com.ixdedor.peak.databinding.FragmentMineBinding
import com.ixdedor.peak.utils.UnitSettings
import com.ixdedor.peak.utils.UnitSettings.AltitudeUnit
import com.ixdedor.peak.utils.UnitSettings.PressureUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import top.lormeren.base.view.activity.SimpleActivity

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /**
     * Hosts a new MineFragment under android.R.id.content. commitNow and draining the main looper
     * make its view and binding ready before the caller touches them. The activity is returned
     * too, so intents it starts can be read from its shadow.
     */
    private fun openMine(): Pair<SimpleActivity, FragmentMineBinding> {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java).setup().get()
        val fragment = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment.binding
    }

    @Test
    fun unitTapSavesAndRepaints() {
        // A known starting point of metre, coordinate system on and kPa. Each tap below then
        // changes a saved value, and the first screen paints metre as chosen.
        UnitSettings.setAltitudeFactor(UnitSettings.METRE_FACTOR)
        UnitSettings.setCoordinateSystemEnabled(true)
        UnitSettings.setPressureFactor(UnitSettings.KPA_FACTOR)
        val (activity, b) = openMine()
        assertEquals(Color.WHITE, b.unitsMetre.currentTextColor)

        b.unitsFoot.performClick()
        // Tapping unitsDo switches the coordinate-system setting off, which
        // isCoordinateSystemEnabled reports below.
        b.unitsDo.performClick()
        b.unitsMmHg.performClick()
        assertEquals(AltitudeUnit.FOOT, UnitSettings.getAltitudeUnit())
        assertFalse(UnitSettings.isCoordinateSystemEnabled())
        assertEquals(PressureUnit.MMHG, UnitSettings.getPressureUnit())
        // Each tap repaints both labels of its pair: the tapped one white, its partner black.
        listOf(b.unitsFoot, b.unitsDo, b.unitsMmHg).forEach { assertEquals(Color.WHITE, it.currentTextColor) }
        listOf(b.unitsMetre, b.unitsFloat, b.unitsKpa).forEach { assertEquals(Color.BLACK, it.currentTextColor) }

        // A new Mine screen opens on what was saved.
        val again = openMine().second
        listOf(again.unitsFoot, again.unitsDo, again.unitsMmHg).forEach { assertEquals(Color.WHITE, it.currentTextColor) }

        // The About tap goes to the first activity's fragment, so the started intent is read from
        // that activity's queue.
        b.itemAboutUs.performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun unitSettingsReadExactFactorsWithDefaults() {
        // Writing a null String under each key clears it, so the getters fall back to their
        // defaults: METRE, KPA and the coordinate system on.
        listOf("now_altitude_units", "pressure_units", "coordinate_system_units").forEach {
            App.getKv().encode(it, null as String?)
        }
        assertEquals(AltitudeUnit.METRE, UnitSettings.getAltitudeUnit())
        assertEquals(PressureUnit.KPA, UnitSettings.getPressureUnit())
        assertEquals(true, UnitSettings.isCoordinateSystemEnabled())

        // Every PressureUnit's own factor maps back to that same unit.
        PressureUnit.values().forEach {
            UnitSettings.setPressureFactor(it.units)
            assertEquals(it, UnitSettings.getPressureUnit())
        }
        UnitSettings.setPressureFactor(0.75f) // near mmHg, not exact
        // A factor that matches no unit exactly reads as the kPa default.
        assertEquals(PressureUnit.KPA, UnitSettings.getPressureUnit())
        // Altitude, by contrast, reads 1.0001f as FOOT rather than its METRE default.
        UnitSettings.setAltitudeFactor(1.0001f)
        assertEquals(AltitudeUnit.FOOT, UnitSettings.getAltitudeUnit())
    }
}
