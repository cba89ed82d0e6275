/*
 * Shows a dialog either nested inside the shared FileBrowserInstance dialog fragment or at
 * activity level, each time wrapping it in a new DialogOpener handed to TaskRunner.
 */
package com.uncopt.android.filebrowser

import android.app.Dialog
import android.support.v4.app.FragmentActivity
import android.support.v4.app.DialogFragment
import com.uncopt.TaskRunner

internal class DialogToggleAction(private val dialog: Dialog, private val childMode: Boolean) : (FragmentActivity) -> Unit {
	override fun invoke(param1: FragmentActivity) {
		// Child mode needs an existing fragment to host the dialog; if none is set, nothing is
		// shown.
		if (childMode) {
			val fragment: DialogFragment? = FileBrowserInstance.mDialogFragment
			if (fragment != null) {
				val o: DialogOpener = DialogOpener()
				o.setDialog(dialog)
				TaskRunner.run(ChildDialogNavigator(fragment, o))
			}
		} else {
			// Any current fragment is dismissed before opening, so the new dialog replaces it.
			val fragment: DialogFragment? = FileBrowserInstance.mDialogFragment
			if (fragment != null) fragment.dismiss()
			val o: DialogOpener = DialogOpener()
			o.setDialog(dialog)
			TaskRunner.run(DialogNavigator(param1, o))
		}
	}
}
