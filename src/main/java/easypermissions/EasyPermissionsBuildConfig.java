/*
 * Holds fixed compile-time constants for the library build: debug off, release build type, package
 * name and version values.
 */
package easypermissions;

public final class EasyPermissionsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "pub.devrel.easypermissions";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.0.0";
}
