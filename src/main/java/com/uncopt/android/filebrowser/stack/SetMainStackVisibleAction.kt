/*
 * Ignores its Boolean argument and, when the application has a current activity, calls
 * TaskLauncher.notifyFailure for the item on the main stack.
 */
package com.uncopt.android.filebrowser.stack

import android.app.Application
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.activity

internal class SetMainStackVisibleAction(
    private val application: Application,
    private val itemId: Long,
) : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {
    val activity =
        application.activity
        ?: return
    TaskLauncher.notifyFailure(activity, itemId, Stack.MAIN.id)
  }
}
