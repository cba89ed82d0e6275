/*
 * Wraps a TaskObject2 as a no-argument callback that calls its abort.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

internal class AbortCallback2(private val task: TaskObject2) : () -> Unit {
	override fun invoke() {
		task.abort()
	}
}
