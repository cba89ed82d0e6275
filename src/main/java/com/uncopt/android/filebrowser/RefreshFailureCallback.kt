/*
 * Notifies TaskLauncher of a failure for this browser, folder and index, ignoring the boolean
 * flag.
 */
package com.uncopt.android.filebrowser

internal class RefreshFailureCallback(
	private val index: Int,
	private val browser: FileBrowser,
	private val folderId: Long
) : (Boolean) -> Unit {
	override fun invoke(param1: Boolean) {
		TaskLauncher.notifyFailure(browser, folderId, index)
	}
}
