/*
 * Sends a START_FRAGMENT_DIALOG message to the shared handler so that a create-archive dialog
 * opens with the given name, built from the held plugin, source, selection and stack id.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import android.os.Message

import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.dialog.CreateArchiveDialog

internal class ShowCreateArchiveDialog(
	val source: Any,
	val plugin: Plugin,
	val selection: Set<*>,
	val stackId: Int
) : (String) -> Unit {
	fun showArchiveDialog(name: String) {
		val message = Message()
		message.what = What.START_FRAGMENT_DIALOG.value
		message.obj = CreateArchiveDialog(plugin, name, source, selection, stackId)
		
		val bundle = Bundle()
		// The stack id also goes into the message's bundle under "STACKID", alongside the dialog
		// object.
		bundle.putInt("STACKID", stackId)
		message.data = bundle
		
		FileBrowserInstance.handler.sendMessage(message)
	}
	
	override fun invoke(name: String) {
		showArchiveDialog(name)
	}
}
