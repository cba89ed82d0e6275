/*
 * Hands each received Runnable to the wrapped TaskObject2's post method.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject2

internal class PostCallback2(private val task: TaskObject2) : (Runnable) -> Unit {
	override fun invoke(param1: Runnable) {
		task.post(param1)
	}
}
