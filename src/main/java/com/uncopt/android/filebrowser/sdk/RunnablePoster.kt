/*
 * Adapts a TaskObject to a function type: each runnable passed to invoke is handed to the task's
 * post.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

internal class RunnablePoster(private val task: TaskObject) : (Runnable) -> Unit {
  fun post(runnable: Runnable) {
    task.post(runnable)
  }

  override fun invoke(runnable: Runnable) {
    post(runnable)
  }
}
