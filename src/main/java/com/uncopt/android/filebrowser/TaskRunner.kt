/*
 * Runs the held task when invoked and returns its nullable string result.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class TaskRunner(val task: TaskObject) : () -> String? {
	override fun invoke(): String? = runTask()
	
	fun runTask(): String? = task.run()
	
}
