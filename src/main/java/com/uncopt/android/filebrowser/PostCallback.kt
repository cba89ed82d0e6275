/*
 * Hands each received Runnable to the wrapped task's post method.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class PostCallback(private val task: TaskObject) : (Runnable) -> Unit {
	override fun invoke(param1: Runnable) {
		task.post(param1)
	}
}
