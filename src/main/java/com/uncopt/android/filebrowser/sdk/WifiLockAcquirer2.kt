/*
 * Wraps a WifiLock so that invoking this function value acquires it.
 */
package com.uncopt.android.filebrowser.sdk

import android.net.wifi.WifiManager

internal class WifiLockAcquirer(private val wifiLock: WifiManager.WifiLock) : () -> Unit {
    override fun invoke() = wifiLock.acquire()
}
