// Stand-in for the PK SDK's core.SdkConfig, missing from the SDK's sources. Its backend can't be
// had, so both addresses point at this machine (the app's server setting) and the keys only tell
// the two environments apart.
package core;

public class SdkConfig {
    private static final String SERVER = System.getProperty("lygh.server", "http://127.0.0.1:8080/");

    public static String releaseBaseUrl = SERVER;
    public static String testBaseUrl = SERVER;
    public static String releaseKey = "release";
    public static String testKey = "test";

    /**
     * Chosen by PKSDK.init from the pairs above; the server until then (in this build init stops
     * at the SDK's missing native library).
     */
    public static String baseUrl = SERVER;
    public static String envKey;
    public static String deviceId;
}
