/*
 * Serves as a callback that hands each runnable it receives to the held task's post method.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

private class RunnablePoster(val task: TaskObject) : (Runnable) -> Unit {
	override fun invoke(runnable: Runnable) {
		postRunnable(runnable)
	}
	
	fun postRunnable(runnable: Runnable) {
		task.post(runnable)
	}
}
