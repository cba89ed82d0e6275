/*
 * Reports failure to the task first, then notifies TaskLauncher for the same browser, folder and
 * index; only the task receives the flag.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class FailureRefreshCallback(
	private val task: TaskObject,
	private val index: Int,
	private val browser: FileBrowser,
	private val folderId: Long
) : (Boolean) -> Unit {
	override fun invoke(param1: Boolean) {
		this.task.failure(param1)
		TaskLauncher.notifyFailure(this.browser, this.folderId, this.index)
	}
}
