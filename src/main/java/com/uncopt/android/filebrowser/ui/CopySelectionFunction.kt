/*
 * Puts the bar's selected URIs on the clipboard in ClipboardHelper.copyMode through
 * FileActionDispatcher, then closes the selection bar; no stack lookup is needed here.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.adapters.ClipboardHelper

internal class CopySelectionFunction(private val bar: SelectionBottomBar,private val context: Context) : () -> Unit {
    fun copySelected() {
        FileActionDispatcher.copyUrisToClipboard(context,bar.selectedUris, ClipboardHelper.copyMode)
        bar.closeSelectionBar()
    }

    override fun invoke() = copySelected()
}
