/*
 * Releases the wrapped Wi-Fi lock when invoked, undoing one acquire of a reference-counted lock.
 */
package com.uncopt.android.filebrowser.sdk

import android.net.wifi.WifiManager

internal class WifiLockReleaseTask(private val wifiLock: WifiManager.WifiLock) : () -> Unit {
  fun release() {
    wifiLock.release()
  }

  override fun invoke() {
    release()
  }
}
