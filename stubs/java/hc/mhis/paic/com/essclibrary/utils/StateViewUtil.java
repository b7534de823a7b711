// Stand-in for EsscSDK's utils.StateViewUtil (the SDK is an AAR no registry serves).
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StateViewUtil {

    /**
     * Paints the activity's status bar in color.
     */
    public static void setSVColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
