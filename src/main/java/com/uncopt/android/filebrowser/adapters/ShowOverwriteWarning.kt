/*
 * Creates an overwrite warning dialog for the pending paste and asks FileBrowserInstance.handler
 * to show it through a START_FRAGMENT_DIALOG message.
 */
package com.uncopt.android.filebrowser.adapters

import android.os.Bundle
import android.os.Message
import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.ui.dialog.OverwriteWarningDialog
import kotlin.concurrent.withLock

internal class ShowOverwriteWarning(
    private val state: PasteUiCallbackAlt,
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        // The dialog is stored on state.paste while state.lock is held, and it receives
        // paste.lock. It is then read back for the message.
        state.lock.withLock {
            state.paste.overwriteWarningDialog =
                OverwriteWarningDialog(activity, state.destination, state.paste.lock)
        }
        val msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.value
        msg.obj = state.paste.overwriteWarningDialog
        val data = Bundle()
        // The stack the adapter reports goes into the message data under STACKID.
        data.putInt("STACKID", state.adapter.getStack())
        msg.data = data
        FileBrowserInstance.handler.sendMessage(msg)
    }
}
