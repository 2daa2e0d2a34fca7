package app.fennozo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Under Robolectric, like every test that loads the class: a JNI library loads in one class loader only. */
@RunWith(RobolectricTestRunner::class)
class SignatureVerifierTest {

    @Test
    fun computeDigestGivesLowercaseHex() {
        // Loading the class loads the stand-in native library built from stubs/native.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignatureVerifier.computeDigest("abc".toByteArray(), "MD5"))
        assertEquals(null, SignatureVerifier.computeDigest(ByteArray(1), "NO-SUCH-ALG"))
    }
}
