@file:Suppress("INVISIBLE_REFERENCE")
package resources

import kotlin.internal.InlineOnly

/**
 * Closes this resource if present; a failure while closing is added to [cause] as suppressed.
 */
@SinceKotlin("1.2")
@PublishedApi
internal fun AutoCloseable?.closeFinally(cause: Throwable?): Unit = when {
    this == null -> {}
    // With no earlier failure, a close() exception propagates.
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            // Keeps the block's exception primary instead of masking it.
            cause.addSuppressed(closeException)
        }
}

/**
 * Runs [block] on this resource and closes it afterwards.
 */
@SinceKotlin("1.2")
@InlineOnly
public inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        // Passed to closeFinally so close errors get suppressed.
        exception = e
        throw e
    } finally {
        this.closeFinally(exception)
    }
}
