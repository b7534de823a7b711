// Stand-in for g_faraday's Faraday (the Flutter hybrid-navigation plugin; neither it nor the Flutter
// engine is served here). No engine runs: the common channel takes the handler Dart's common calls
// would reach, notifications are kept in notificationChannel.sent, and routes open FaradayActivity.
package com.yuxiaor.flutter.g_faraday

import io.flutter.plugin.common.MethodChannel

object Faraday {
    /** Dart's common calls ("LoadingToast", "Share", ...) arrive here; App sets CommonHandler on it. */
    val commonChannel = MethodChannel("g_faraday/common")

    /** Notifications posted to Dart (channels.postNotification). */
    val notificationChannel = MethodChannel("g_faraday/notification")

    /** Routes opened with FaradayActivity.build, oldest first. */
    val openedRoutes = mutableListOf<String>()
}
