/*
 * Dismissing the popup clears the dialog's field only while that field still points at this popup.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import com.uncopt.android.DismissPopupWindow

/**
 * The command history popup of the command line dialog; once dismissed, the dialog no longer
 * holds it.
 */
class HistoryPopupWindow(private val dialog: CommandLineDialog, context: Context?) : DismissPopupWindow(context, null, 0) {
    override fun dismiss() {
        super.dismiss()
        // The identity check keeps a newer popup stored in the field from being cleared by an
        // older popup's dismiss.
        if (dialog.mHistoryWindow === this) dialog.mHistoryWindow = null
    }
}
