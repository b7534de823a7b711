/*
 * Keeps one location request: startLocation stops any earlier one, checks the fine location
 * permission, and asks every enabled provider for updates on the main looper. The manager and
 * listener are kept so stopLocation can remove them later.
 */
package org.brivivel.luoyanggonghui.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

import androidx.core.content.ContextCompat

/**
 * The device position: after startLocation each fix of every enabled provider goes to the
 * callback, on the main thread, until stopLocation. One request at a time.
 */
object LocationUtils {

    private var manager: LocationManager? = null
    private var listener: LocationListener? = null

    /** False, and nothing starts, without the location permission. */
    @SuppressLint("MissingPermission")
    fun startLocation(context: Context, callback: (Location) -> Unit): Boolean {
        // Any earlier request ends first, even when the permission check below then fails.
        stopLocation()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val l = LocationListener { callback(it) }
        // Only providers enabled now are asked; with none enabled this still returns true and no
        // fix ever comes.
        for (provider in lm.getProviders(true)) {
            // A fix comes at most every 5 seconds and after a move of at least 10 metres.
            lm.requestLocationUpdates(provider, 5000L, 10f, l, Looper.getMainLooper())
        }
        manager = lm
        listener = l
        return true
    }

    fun stopLocation() {
        // Calls nothing when no request is running.
        listener?.let { manager?.removeUpdates(it) }
        manager = null
        listener = null
    }
}
