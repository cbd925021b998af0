/*
 * Build constants for debug flag, application id, flavor, build type and version; EnvFlags reads
 * flavor and build type.
 */
package unnamed;

public final class BuildInfo {
    public static final boolean          DEBUG = false;
    public static final String APPLICATION_ID = "com.tallalia.xiaoshishengqian";
    public static final String         FLAVOR = "prod";
    public static final String     BUILD_TYPE = "release";
    public static final int       VERSION_CODE = 312;
    public static final String    VERSION_NAME = "3.1.2";
}
