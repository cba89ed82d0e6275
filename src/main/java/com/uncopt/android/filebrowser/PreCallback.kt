/*
 * Wraps a task's pre step as a no-argument callback.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class PreCallback(private val task: TaskObject) : () -> Unit {
	override fun invoke() {
		task.pre()
	}
}
