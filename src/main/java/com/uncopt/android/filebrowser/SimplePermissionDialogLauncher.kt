/*
 * Turns an [open, modify] flag pair into a SimplePermissionDialog for the given items. It posts
 * the dialog through the shared handler, with the stack id stored under STACKID.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import android.os.Message
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.dialog.SimplePermissionDialog

// 간단한 권한 설정 대화창을 시작하는 역할을 하는 클래스
internal class SimplePermissionDialogLauncher(private val plugin: Plugin, private val items: Set<FileInfo>,
                                              private val id: Int) : (Array<Any>) -> Unit {
    /**
     * This expects the order that ItemCapabilitiesProvider returns, with open at index 0 and
     * modify at index 1. A non-Boolean value or a shorter array throws.
     */
    override fun invoke(p1: Array<Any>) {
        val open = p1[0] as Boolean
        val modify = p1[1] as Boolean
        val message = Message()
        message.what = What.START_FRAGMENT_DIALOG.value
        message.obj = SimplePermissionDialog(plugin, items, open, modify, id)
        val bundle = Bundle()
        bundle.putInt("STACKID", id)
        message.data = bundle
        FileBrowserInstance.instance.handler.sendMessage(message)
    }
}
