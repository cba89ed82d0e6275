/*
 * Exposes the task's run result, which may be null, as a no-argument function.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class RunCallback(private val task: TaskObject) : () -> String? {
	override fun invoke(): String? {
		return task.run()
	}
}
