/*
 * Opens a Flutter page with FaradayActivity, passing the route name and its params to the intent
 * that the library builds.
 */
package org.brivivel.luoyanggonghui.utils

import android.content.Context
import com.yuxiaor.flutter.g_faraday.FaradayActivity

/**
 * Opens the Flutter pages (order list, collections, social security card) by route name.
 */
object PageRouter {

    fun nativeOpenFlutter(context: Context, route: String, params: Map<String, Any?>) {
        context.startActivity(FaradayActivity.build(context, route, params))
    }
}
