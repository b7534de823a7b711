// Stand-in for g_faraday's notification call (the plugin is not served here): with no Dart side,
// the notification is kept in Faraday.notificationChannel.sent.
package com.yuxiaor.flutter.g_faraday.channels

import com.yuxiaor.flutter.g_faraday.Faraday

fun Faraday.postNotification(name: String, arguments: Any? = null) {
    notificationChannel.invokeMethod(name, arguments)
}
