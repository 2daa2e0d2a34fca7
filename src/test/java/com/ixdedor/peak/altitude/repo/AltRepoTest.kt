package com.ixdedor.peak.altitude.repo

import api.AltitudeService
import com.ixdedor.peak.base.data.ApiResult
import java.io.IOException
import java.util.Base64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AltRepoTest {
    private fun altFor(answer: () -> ApiResult<String>) = runBlocking {
        AltRepo(object : AltitudeService {
            override suspend fun getAltitude(lat: Double, lon: Double) = answer()
        }).getAltByLatLng(45.83, 6.86)
    }

    private fun encoded(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    @Test
    fun codeAndAltitude() {
        assertEquals(200 to 3126.84, altFor { ApiResult(200, encoded("3126.84")) })
        // server errors: a 503 answer keeps its code; a failed call reads as unavailable, not as
        // success; a cancelled one stays cancelled
        assertEquals(503 to 0.0, altFor { ApiResult(503, "") })
        assertEquals(AltRepo.HTTP_UNAVAILABLE to 0.0, altFor { throw IOException("HTTP 500") })
        assertThrows(CancellationException::class.java) { altFor { throw CancellationException("left") } }
        // bad data: not a number, not Base64, none at all
        assertEquals(200 to 0.0, altFor { ApiResult(200, encoded("n/a")) })
        assertEquals(200 to 0.0, altFor { ApiResult(200, "%%%") })
        assertEquals(200 to 0.0, altFor { ApiResult(200, null) })
    }
}
