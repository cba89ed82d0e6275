/*
 * Unpacks a six-element array of owner, group, octal mode and three capability flags, then builds
 * a PermissionsDialog from them plus the plugin, items and stack id. It posts that dialog to the
 * shared handler as a START_FRAGMENT_DIALOG message.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import android.os.Message
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.dialog.PermissionsDialog

// 대상이 되는 파일의 권한 정보를 보여주는 대화상자를 시작하는 역할을 하는 클래스
internal class PermissionsDialogLauncher(private val plugin: Plugin, private val items: Set<FileInfo>,
                                         private val id: Int) : (Array<Any>) -> Unit {
    /**
     * The order must match what FilePermissionsProvider returns: indices 0 to 2 are Strings and 3
     * to 5 are Booleans. A shorter array throws an index exception and a wrong type throws
     * ClassCastException.
     */
    override fun invoke(p1: Array<Any>) {
        val owner = p1[0] as String
        val group = p1[1] as String
        val octalPermissions = p1[2] as String
        val canOwner = p1[3] as Boolean
        val canGroup = p1[4] as Boolean
        val canSuid = p1[5] as Boolean

        val message = Message()
        message.what = What.START_FRAGMENT_DIALOG.value
        message.obj = PermissionsDialog(plugin, items, octalPermissions, owner, group, canOwner, canGroup, canSuid, id)
        val bundle = Bundle()
        bundle.putInt("STACKID", id)
        message.data = bundle
        // sendMessage only queues the message, so the dialog is shown later, when the handler
        // processes it.
        FileBrowserInstance.instance.handler.sendMessage(message)
    }
}
