package top.lormeren.utils

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

// 统一封装 URL 编解码逻辑。
// encode 对已编码字符串保持幂等行为，避免重复编码把 `%` 二次转义成 `%25`。

fun decodeUtf8(str: String): String = decode(str, StandardCharsets.UTF_8.name())

/**
 * Input that does not look encoded passes through unchanged, so "a+b" stays "a+b" instead of
 * becoming "a b". So does input whose later escapes are malformed, such as "a%2Fb 100%".
 */
fun decode(str: String, enc: String): String =
    if (isUrlEncoded(str)) {
        try {
            URLDecoder.decode(str, enc)
        } catch (e: IllegalArgumentException) {
            str
        }
    } else str

/**
 * 按目标字符集编码 URL 内容。
 *
 * 若字符串已经像 URL 编码结果且 [forceEncode] 为 `false`，会原样返回，避免重复编码。
 */
fun encode(str: String, enc: String, forceEncode: Boolean = false): String =
    if (forceEncode && isUrlEncoded(str)) URLEncoder.encode(str, enc)
    else if (!isUrlEncoded(str)) URLEncoder.encode(str, enc) else str

/**
 * 使用 UTF-8 编码 URL 内容，并沿用 [encode] 的幂等策略。
 */
fun encodeUtf8(str: String, forceEncode: Boolean = false): String =
    encode(str, StandardCharsets.UTF_8.name(), forceEncode)

/**
 * 用最小规则判断字符串是否已经是 URL 编码结果：
 * 第一处后面还跟着至少两个字符的 `%`，其后两位须为十六进制。
 *
 * 这里只做轻量启发式判断，不替代完整 URL 语法校验。
 */
fun isUrlEncoded(str: String): Boolean {
    for (i in str.indices) {
        // Only the first '%' with two characters after it decides. "%zz%41" is false, and a
        // trailing "50%" is skipped.
        if (str[i] == '%' && i + 2 < str.length) {
            val c1: Char = str[i + 1]
            val c2: Char = str[i + 2]
            return isHexChar(c1) && isHexChar(c2)
        }
    }
    // No qualifying '%' was found, so the string is treated as unencoded.
    return false
}

private fun isHexChar(c: Char): Boolean {
    return (c in '0'..'9') || (c in 'a'..'f') || (c in 'A'..'F')
}
