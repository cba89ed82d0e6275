/*
 * Acquires the wrapped Wi-Fi lock when invoked. Under default reference counting, each acquire
 * needs a matching release.
 */
package com.uncopt.android.filebrowser.sdk

import android.net.wifi.WifiManager

internal class WifiLockAcquirer(private val wifiLock: WifiManager.WifiLock) : () -> Unit {
  fun acquireLock() {
    wifiLock.acquire()
  }

  override fun invoke() {
    acquireLock()
  }
}
