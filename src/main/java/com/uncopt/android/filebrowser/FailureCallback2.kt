/*
 * Forwards a boolean failure flag from a callback to the wrapped TaskObject2.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

internal class FailureCallback2(private val task: TaskObject2) : (Boolean) -> Unit {
	override fun invoke(param1: Boolean) {
		task.failure(param1)
	}
}
