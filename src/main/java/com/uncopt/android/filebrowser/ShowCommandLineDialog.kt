/*
 * Asks the shared handler to open a command-line dialog for a process id by sending a
 * START_FRAGMENT_DIALOG message that carries the dialog, which is built with the current activity.
 */
package com.uncopt.android.filebrowser

import android.os.Message

import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.ui.dialog.CommandLineDialog

private object ShowCommandLineDialog : (String) -> Unit
{
	override fun invoke(processId: String) = showCommandLine(processId)
	
	fun showCommandLine(processId: String) {
		val activity = FileBrowserInstance.activity
		val message = Message()
		message.what = What.START_FRAGMENT_DIALOG.value
		message.obj = CommandLineDialog(activity, processId.toString())
		FileBrowserInstance.handler.sendMessage(message)
	}
}
