/*
 * Wraps a task as a no-argument callback that aborts it.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class AbortCallback(private val task: TaskObject) : () -> Unit {
	override fun invoke() {
		task.abort()
	}
}
