/*
 * Delivers the result to the task, then stops the TaskLauncher entry for this browser, folder and
 * index; null throws before either.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.task.TaskObject

internal class SuccessRefreshCallback(
	private val task: TaskObject,
	private val index: Int,
	private val browser: FileBrowser,
	private val folderId: Long
) : (String?) -> Unit {
	override fun invoke(param1: String?) {
		this.task.success(param1!!)
		TaskLauncher.stop(this.browser, this.folderId, this.index)
	}
}
