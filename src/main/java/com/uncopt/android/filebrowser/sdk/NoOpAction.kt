/*
 * Shared callback whose invoke does nothing, for places that require an action.
 */
package com.uncopt.android.filebrowser.sdk

internal object NoOpAction : () -> Unit {
  fun doNothing() {
  }

  override fun invoke() {
    doNothing()
  }
}
