/*
 * Moves the dialog's shared history index forward one step and shows that entry in the text view,
 * returning the resulting index.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

internal class HistoryNavigator(
    private val dialog: CommandLineDialog,
    private val textView: TextView
) : () -> Int {

    /**
     * Steps to the next history item.
     */
    override fun invoke(): Int {
        // At the last entry nothing changes, and the current index is returned as is.
        if (dialog.mHistoryIndex < dialog.mHistory.size - 1) {
            dialog.mHistoryIndex++
            if (dialog.mHistoryIndex >= 0) {
                textView.setText(dialog.mHistory[dialog.mHistoryIndex])
            } else {
                dialog.mHistoryIndex = -1
            }
        }
        return dialog.mHistoryIndex
    }
}
