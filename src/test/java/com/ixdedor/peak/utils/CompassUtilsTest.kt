/*
 * Pins the band edges of CompassUtils.getDirection and ClickThrottle's 500 ms repeat window.
 */
package com.ixdedor.peak.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CompassUtilsTest {

    @Test
    fun directionBandEdges() {
        // 15 still reads N while 15.1 is already NE; 344.9 is NW and 345 is N. Negative angles
        // also read N.
        assertEquals("N", CompassUtils.getDirection(15f))
        assertEquals("NE", CompassUtils.getDirection(15.1f))
        assertEquals("E", CompassUtils.getDirection(90f))
        assertEquals("S", CompassUtils.getDirection(180f))
        assertEquals("W", CompassUtils.getDirection(270f))
        assertEquals("NW", CompassUtils.getDirection(344.9f))
        assertEquals("N", CompassUtils.getDirection(345f))
        assertEquals("N", CompassUtils.getDirection(-1f))
    }

    @Test
    fun repeatedClickWithinAndPast500ms() {
        // Sleeps first so any click recorded earlier in the same process falls outside the window,
        // since ClickThrottle keeps its last-click time between calls.
        Thread.sleep(600)
        assertFalse(ClickThrottle.isRepeatedClick())
        assertTrue(ClickThrottle.isRepeatedClick())
        Thread.sleep(600)
        assertFalse(ClickThrottle.isRepeatedClick())
    }
}
