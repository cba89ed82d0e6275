/*
 * Invoking it runs the wrapped task and returns its string result.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

class TaskRunnerAction(
  val task: TaskObject
): Function0<String?> {
  override fun invoke(): String? {
    return task!!.run()
  }
}
