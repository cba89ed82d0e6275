/*
 * Asks the shared handler to open a process dialog for the action bar's adapter, and does nothing
 * when no adapter is set.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.os.Bundle
import android.os.Message
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.getStack

class StartFragmentDialogAction(private val actionBar: TopActionBar, private val context: Context) : () -> Unit {
    fun startFragmentDialog() {
        val adapter = actionBar.adapter
        adapter?.let {
            // The message carries the stack id in its bundle under STACKID and the ready-made
            // dialog in obj; the handler acts on it after it is queued, not during this call.
            val msg = Message()
            msg.what = What.START_FRAGMENT_DIALOG.value
            val data = Bundle()
            val stack = it.getStack()
            data.putInt("STACKID", stack)
            msg.data = data
            msg.obj = actionBar.createProcessDialog(context, stack)
            FileBrowserInstance.handler.sendMessage(msg)
        }
    }
    override fun invoke() = startFragmentDialog()
}
