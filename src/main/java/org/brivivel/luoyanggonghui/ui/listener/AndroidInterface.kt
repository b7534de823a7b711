/*
 * Gives the page's JavaScript two calls. getUserInfo posts an EventBus event with the stored
 * "user_token" and lets its subscriber answer the page. getLocation moves to the main thread,
 * starts LocationUtils with a callback that sends each fix to the page as JSON, and asks for the
 * fine location permission when it could not start.
 */
package org.brivivel.luoyanggonghui.ui.listener

import android.Manifest
import android.app.Activity
import android.webkit.JavascriptInterface

import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.just.agentweb.AgentWeb

import org.greenrobot.eventbus.EventBus
import org.brivivel.luoyanggonghui.base.EventBusHub
import org.brivivel.luoyanggonghui.utils.LocationUtils

/**
 * The page's "android" object (BrowserActivity). getUserInfo: the user's openid and phone go to the
 * page's userInfoCallback, through EventBusHub.OpenIdEvent; the openid is the id the app logged in
 * with ("user_token"). getLocation: each position fix goes to the page's locationCallback until the
 * page closes; without the location permission it asks for it instead.
 */
class AndroidInterface(private val agentWeb: AgentWeb, private val activity: Activity) {

    @JavascriptInterface
    fun getUserInfo() {
        // Touches no view, so it posts straight from the calling thread.
        EventBus.getDefault().post(EventBusHub.OpenIdEvent(SPUtils.getInstance().getString("user_token")))
    }

    @JavascriptInterface
    fun getLocation() {
        // Called on the page's JavaScript thread; the WebView is used on the main thread only.
        activity.runOnUiThread {
            val started = LocationUtils.startLocation(activity) {
                agentWeb.jsAccessEntrace.quickCallJs("locationCallback",
                    GsonUtils.toJson(mapOf("latitude" to it.latitude, "longitude" to it.longitude)))
            }
            if (!started) {
                // Asks only; the request code is 0 and nothing here starts location once it is
                // granted.
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 0)
            }
        }
    }
}
