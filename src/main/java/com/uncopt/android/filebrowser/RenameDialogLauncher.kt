/*
 * Builds a RenameDialog for one list entry and posts it through the shared handler as a
 * START_FRAGMENT_DIALOG message tagged with the stack id.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import android.os.Message
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.dialog.RenameDialog

// 이름변경 대화창을 시작하는 역할을 하는 클래스
internal class RenameDialogLauncher(private val fileFromList: Any,
                                    private val plugin: Plugin, private val path: String,
                                    private val id: Int, private val adapter: ListAdapter?) : (Any) -> Unit {
    /**
     * item arrives as the invoke argument, separate from fileFromList, which is fixed at
     * construction. Both are passed to the dialog, and adapter may be null.
     */
    override fun invoke(item: Any) {
        val message = Message()
        message.what = What.START_FRAGMENT_DIALOG.value
        message.obj = RenameDialog(plugin, adapter, path, fileFromList, item, id)
        val bundle = Bundle()
        bundle.putInt("STACKID", id)
        message.data = bundle
        // This only queues the message, so the dialog is created here but handled later.
        FileBrowserInstance.instance.handler.sendMessage(message)
    }

}
