/*
 * Marks the push task successful, then stops the TaskLauncher entry for this browser, folder and
 * index; the string is unused.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.PushTaskObject

internal class PushSuccessRefreshCallback(
	private val index: Int,
	private val browser: FileBrowser,
	private val pushTask: PushTaskObject,
	private val folderId: Long
) : (String) -> Unit {
	override fun invoke(param1: String) {
		pushTask.success()
		TaskLauncher.stop(browser, folderId, index)
	}
}
