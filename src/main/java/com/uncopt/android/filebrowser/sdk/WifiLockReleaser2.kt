/*
 * Wraps a WifiLock so that invoking this function value releases it.
 */
package com.uncopt.android.filebrowser.sdk

import android.net.wifi.WifiManager

internal class WifiLockReleaser(private val wifiLock: WifiManager.WifiLock) : () -> Unit {
    override fun invoke() = wifiLock.release()
}
