package com.uncopt.android.filebrowser.adapters

import android.os.Bundle
import android.os.Message
import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.ui.dialog.OverwriteDialog

/**
 * UI thread task which sets the overwrite dialog and then asks the handler to show it.
 */
internal class OverwriteDialogTask(
    private val owner: PasteUiCallback,
    private val activity: FragmentActivity
) : () -> Unit {

    /**
     * Start the overwrite warning dialog for the user. This is executed in the UI thread.
     */
    private fun showOverwriteDialog() {

        // owner.lock guards the assignment of overwriteDialog. The dialog itself receives
        // paste.lock, which is a separate lock.
        owner.lock.lock()
        try {
            owner.paste.overwriteDialog = OverwriteDialog(
                activity, owner.destination, owner.paste.lock
            )
        }
        finally { owner.lock.unlock() }

        // The handler needs the dialog and the stack id under "STACKID" to show the dialog on the
        // right stack.
        val startFragmentDialog = Message()
        startFragmentDialog.what = What.START_FRAGMENT_DIALOG.value
        startFragmentDialog.obj = owner.paste.overwriteDialog
        val rsStack = Bundle()
        rsStack.putInt("STACKID", owner.adapter.getStack())
        startFragmentDialog.data = rsStack
        FileBrowserInstance.instance.handler.sendMessage(startFragmentDialog)
    }

    override fun invoke() {
        showOverwriteDialog()
    }
}
