/*
 * Puts the bar's selected URIs on the clipboard in ClipboardHelper.cutMode through
 * FileActionDispatcher, then closes the bar; CopySelectionFunction differs only in using copyMode.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.adapters.ClipboardHelper

internal class MoveSelectionFunction(private val bar: SelectionBottomBar,private val context: Context) : () -> Unit {
    fun moveSelected() {
        FileActionDispatcher.copyUrisToClipboard(context,bar.selectedUris, ClipboardHelper.cutMode)
        bar.closeSelectionBar()
    }

    override fun invoke() = moveSelected()
}
