/*
 * Holds fixed version name and build date strings as compile-time constants.
 */
package app.location;

public class BuildInfo {
    private BuildInfo() {
    }
    public static final String VERSION_NAME = "6.1.15";
    public static final String BUILD_DATE = "Tue Mar 28 20:46:50 EDT 2023";
}
