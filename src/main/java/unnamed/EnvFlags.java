/*
 * Environment flags derived from build constants.
 */
package unnamed;

public class EnvFlags {

    /**
     * True only for the release type with the prod flavor, ignoring case.
     */
    public static boolean isProduction =
            BuildInfo.BUILD_TYPE.equalsIgnoreCase("release")
                    && BuildInfo.FLAVOR.equalsIgnoreCase("prod");

    public static boolean isDebug;

}
