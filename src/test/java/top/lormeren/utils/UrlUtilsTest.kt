/*
 * Checks that encodeUtf8 leaves already-encoded input as it is, that a bare % does not count as
 * encoded, and that decodeUtf8 keeps + literal.
 */
package top.lormeren.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UrlUtilsTest {

    @Test
    fun encodedInputIsKept() {
        assertTrue(isUrlEncoded("a%2Fb"))
        assertFalse(isUrlEncoded("50%"))
        assertEquals("a%2Fb", encodeUtf8("a%2Fb"))
        assertEquals("a%2Fb", encodeUtf8("a/b"))
        assertEquals("a/b", decodeUtf8("a%2Fb"))
        assertEquals("a+b", decodeUtf8("a+b"))
    }
}
