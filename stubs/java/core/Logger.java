// Stand-in for the PK SDK's core.Logger, missing from the SDK's sources: logs only once
// PKSDK.isDebug has switched it on.
package core;

import android.util.Log;

public class Logger {
    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void log(String msg) {
        if (debug) {
            Log.d("PKSDK", msg);
        }
    }
}
