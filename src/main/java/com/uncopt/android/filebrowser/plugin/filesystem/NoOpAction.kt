/*
 * A shared no-argument callback that does nothing, for places that require an action.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

object NoOpAction : () -> Unit {
  fun doNothing() {
  }
  override fun invoke() = doNothing()
}
