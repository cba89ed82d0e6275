/*
 * Calls TaskLauncher.stop for the item on the main stack, using the application's current
 * activity, and does nothing if there is none; the Unit overload just forwards.
 */
package com.uncopt.android.filebrowser.stack

import android.app.Application
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.activity

internal class OpenMainStackAction(
    private val application: Application,
    private val itemId: Long,
) : (Unit) -> Unit {
  fun invoke() {
    val activity =
        application.activity
        ?: return
    TaskLauncher.stop(activity, itemId, Stack.MAIN.id)
  }

  override fun invoke(p1: Unit) {
    invoke()
  }
}
