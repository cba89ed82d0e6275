/*
 * Acquires the wrapped Wi-Fi lock when invoked. Such locks are reference-counted by default, so
 * each acquire needs a matching release.
 */
package com.uncopt.android.filebrowser.sdk

import android.net.wifi.WifiManager

internal class WifiLockAcquireTask(private val wifiLock: WifiManager.WifiLock) : () -> Unit {
  fun acquire() {
    wifiLock.acquire()
  }

  override fun invoke() {
    acquire()
  }
}
