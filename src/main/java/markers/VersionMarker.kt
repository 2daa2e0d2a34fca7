package markers

/**
 * Opt-in marker; use without opting in gives a compile warning.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin("1.4")
public annotation class VersionMarker
